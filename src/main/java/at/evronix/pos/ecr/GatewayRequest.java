/*
 * Answers one framed request on its own thread. The protocol turns the text into a response, which
 * is written to the socket followed by the protocol's delimiter bytes.
 */
package at.evronix.pos.ecr;

import java.io.IOException;
import java.io.PrintWriter;

import org.apache.log4j.Logger;

/**
 * Thread to process ECR or test request.
 */
class GatewayRequest extends Thread 
{
	Logger log = Logger.getLogger(GatewayRequest.class);
	
	GatewayProtocolBase protocol;
	String requestLine = "";
	
	PrintWriter out;

	public GatewayRequest(GatewayProtocolBase protocol, String request) 
	{
		this.protocol = protocol;
		this.requestLine = request;

		try 
		{
			// If getting the stream fails, the error is printed and out stays null.
			this.out = new PrintWriter(protocol.getClientSocket().getOutputStream());
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}

	}

	@Override
	public void run() 
	{
		log.debug("Processing request...");

		String response = this.protocol.processInput(requestLine);
		
		out.write(response);
		
		log.debug("SEND [" + response + "]");
		log.trace("Writing delimiters for request.");
		
		// Each delimiter byte is written as a char, so by default the response ends with CR LF.
		for (byte b : protocol.getDelimiter()) 
		{
			out.write(b);
		}

		// This PrintWriter has no auto-flush, so nothing reaches the socket until this call.
		out.flush();

		log.debug("Request completed.");
	}

}
