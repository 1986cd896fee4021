/*
 * Turns an incoming JSON chat message into display text as soon as the object is built. parseMsg
 * reads optional operator, message and table strings. It composes a block of lines separated by
 * CRLF: the current date and time, the sender, an optional table line, then the text. On malformed
 * JSON the stack trace is printed and getReadableMsg returns null.
 */
package com.ixvibex.pos.utils.log;

import android.util.Log;

import com.ixvibex.pos.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class POSMsg {
	
	private static final String JSON_PARAM_TIMESTAMP = "timestamp";
    private static final String JSON_PARAM_TABLE = "tavolo";
    private static final String JSON_PARAM_OPERATOR= "operatore";
    private static final String JSON_PARAM_MESSAGE = "msg";
    
    public static final String SEND_MSG = "SM";
	
	Msg msg = null;
	String jsonString = null;
	
	private String readableMessage;
	
	public POSMsg(String jsonString) {
		this.jsonString = jsonString;
		parseMsg();
	}
	
	public void parseMsg() {
		try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String operatore = null;
            String msg = null;
            String tavolo = null;
            
            if(jsonObject.has(JSON_PARAM_OPERATOR))
            	operatore = jsonObject.getString(JSON_PARAM_OPERATOR);
	          	
	        if(jsonObject.has(JSON_PARAM_MESSAGE))
	          	msg = jsonObject.getString(JSON_PARAM_MESSAGE);
	        
	        if(jsonObject.has(JSON_PARAM_TABLE))
	        	tavolo = jsonObject.getString(JSON_PARAM_TABLE);
	        
	        Log.d("POSMsg", "MSG received " + msg + "(" + operatore + ")");

	        		
	        // Missing keys stay null, and string concatenation prints them as "null". Without a
	        // table the table text is left out, but its CRLF is still added, which leaves a blank
	        // line.
	        readableMessage = Utils.getDateTimeString(System.currentTimeMillis() / 1000);
	        readableMessage += "\r\n";
	        readableMessage += "messaggio da: " + operatore;
	        readableMessage += "\r\n";
	        if(tavolo != null)
	        	readableMessage += "tavolo " + tavolo;
	        readableMessage += "\r\n";
	        readableMessage += msg;
	        readableMessage += "\r\n";

        } catch (JSONException e) {
            e.printStackTrace();
            
        }
	}
	
	public String getReadableMsg() {
		return readableMessage;
	}
	
}
