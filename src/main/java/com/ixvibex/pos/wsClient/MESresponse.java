package com.ixvibex.pos.wsClient;

/**
 * Risposta JSON del webservice dei messaggi
 */

public class MESresponse {

	/**
	 * Filled from the body of each parsed response.
	 */
	public Messages_data[] messages_data;
	
	public class Messages_data
	{
		public String message, title;
		public long id;
	}
	
}
