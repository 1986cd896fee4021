package com.ixvibex.pos.httpd.hotel;

/**
 * An extra charged on a movement; field names match the JSON keys.
 */
public class H5SExtra {

	
	public String description;
	public double totale_price;
	public String date;
	public int quantity;
	public String extra_type;
	public String notes;
	
	/*
	 * 	"description": "string",
  	"totale_price": 0,
  	"date": "2016-02-23",
  	"quantity": 0,
  	"extra_type": "string",
  	"notes": "string"
	 */
}
