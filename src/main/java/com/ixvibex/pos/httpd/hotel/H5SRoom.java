package com.ixvibex.pos.httpd.hotel;

/**
 * Room as returned by the rooms call.
 */
public class H5SRoom {
	public int id;
	public String room_code;
	/**
	 * This name does not match the "room_type_id" key, so it stays 0 after parsing.
	 */
	public int room_tyoe_id;
	public String room_type;
	public String description;

	public boolean ready = true;	// true by default
	public boolean virtual = false;	// false by default

/*
 * "id": 1,
      "room_code": "ssd215",
      "room_type_id": 1,
      "room_type": "Single",
      "description": "73",
      "ready": true,
      "virtual": false

 */
}
