package com.ixvibex.pos.wsClient;

/**
 * Risposta JSON del webservice dei messaggi
 */

public class MESresponse {

	/**
	 * The field is static, so every parsed response shares one array.
	 */
	public static Messages_data[] messages_data;
	
	public class Messages_data
	{
		public String message, title;
		public long id;
	}
	
}
