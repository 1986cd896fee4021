package com.ixvibex.pos.httpd.hotel;

/**
 * The field is named "products", so the key matching it is "products".
 */
public class H5SProducts {

	  public H5SProduct[] products;
	/*
	 * "Products": [  
    {  
      "id": 1,  
      "description": "Room service 1",  
      "ext_code": "RS1",  
      "net_price": 12.5  
    },  
    {  
      Product Object type ...  
    }  
  ] 

	 */
}
