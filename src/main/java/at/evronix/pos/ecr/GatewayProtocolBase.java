package at.evronix.pos.ecr;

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
	
	public boolean getStop(byte cmd){
		return false;
	}
	
	public void setStreams(){		
	}

	public void processInput(){
	}

	public abstract String processInput(String requestLine);


}
