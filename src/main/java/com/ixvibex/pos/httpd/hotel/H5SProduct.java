package com.ixvibex.pos.httpd.hotel;

/**
 * Product as returned by the products call.
 */
public class H5SProduct {

	 public int id;
	 public String description;
	 public String ext_code;
	 public double net_price;

	/*
	 * "id": 1,  
  "description": "Room service 1",  
  "ext_code": "RS1",  
  "net_price": 12.5 
	 */
}
