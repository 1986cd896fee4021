/*
 * Holds one printer command as text and as raw bytes, with an acknowledgement flag, a timeout and
 * an identifier.
 */
package com.ixvibex.pos.fiscal.italy;

public class RCHFiscalPrinterCommandParameters {
	public String cmd; 
	byte[] byteCmd; 
	public boolean waitForAck; 
	public long timeout;
	public String uuid;
	
	public RCHFiscalPrinterCommandParameters(String command, byte[] p_byteCmd,
			boolean waitAck, long to, String UUID) {
		this.cmd = command;
		this.byteCmd = p_byteCmd;
		this.waitForAck = waitAck;
		this.timeout = to;
		this.uuid = UUID;
	}
}
