/*
 * Holds the room list and looks up a room code by its description.
 */
package com.ixvibex.pos.httpd.hotel;

public class H5SRooms {

	public H5SRoom[] rooms;
	
	public H5SRooms(){};
	
	public void setRooms(H5SRoom[] r)
	{
		rooms = r;
	}
	
	public String getRoomCode(String description)
	{
		for(int i=0; i<rooms.length; i++)
		{
			// The match ignores case and the first match wins; the method returns null when
			// nothing matches. rooms must be set first.
			if(rooms[i].description.equalsIgnoreCase(description))
				return rooms[i].room_code;
		}
		return null;
	}
}
