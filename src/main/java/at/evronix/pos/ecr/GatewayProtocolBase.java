/*
 * Base for the protocol handlers that GatewayConnection drives: it holds the client socket and
 * describes how requests are framed. The defaults are CR LF delimited lines, a four-character
 * length field and no stop byte. Subclasses supply processInput(String) to turn a request into a
 * response, and may override the framing hooks.
 */
package at.evronix.pos.ecr;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Abstract super class for gateway protocol classes.
 */
public abstract class GatewayProtocolBase extends Thread {

	Socket clientSocket;
	String request;

	byte[] newLineDelimiter = {0x0d, 0x0a};
	ProtocolType ptype = ProtocolType.DELIMITED;
	
	public ProtocolType getProtocolType(){
		return ptype;
	}
	protected void setProtocolType(ProtocolType t){
		this.ptype = t;
	}

	/**
	 * Returns the array itself, so a change made by a caller alters the delimiter for every later
	 * read and reply.
	 */
	public byte[] getDelimiter() {
		return newLineDelimiter;
	}

	public String getRequest() {
		return request;
	}

	protected void setRequest(String request) {
		this.request = request;
	}

	public Socket getClientSocket() {
		return clientSocket;
	}

	protected void setClientSocket(Socket clientSocket) {
		this.clientSocket = clientSocket;
	}
	
	public int getLengthField(){
		return 4;
	}
	
	/**
	 * The default never stops, so in UNTIL_STOP mode a request would only end with the stream.
	 */
	public boolean getStop(byte cmd){
		return false;
	}
	
	/**
	 * Passes the socket streams to the two hooks below, which do nothing here. A CUSTOM subclass
	 * overrides them together with processInput().
	 */
	public void setStreams(){
		try {
			setInputStream(clientSocket.getInputStream());
			setOutputStream(clientSocket.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setInputStream(InputStream inputStream){
	}

	public void setOutputStream(OutputStream outputStream){
	}

	public void processInput(){
	}

	/**
	 * The returned text is written back to the client, followed by the delimiter.
	 */
	public abstract String processInput(String requestLine);


}
