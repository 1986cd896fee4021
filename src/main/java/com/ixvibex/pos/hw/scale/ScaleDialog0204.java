/*
 * Driver for a scale using STX/ETX framing: read sends EOT EOT ENQ and decodes a 26-byte weight
 * reply, and setUnitPrice sends a framed price and expects ACK. Both wait up to one second on the
 * message list that the ScaleStxEtx reader thread fills and signals when ETX arrives.
 */
package com.ixvibex.pos.hw.scale;

import java.io.IOException;

public class ScaleDialog0204 extends ScaleStxEtx {
	
	static ScaleDialog0204 instance = null; 
	public static final String SCALE_DIALOG_02_04 = "scale_dialog_02_04";
	
	@Override
	public boolean setUnitPrice(int unitPriceCent) throws IOException, InterruptedException  {
		if(serialOutputStream==null)
			return false;
		synchronized (message) {
			serialOutputStream.write(EOT);
			serialOutputStream.write(STX);
			// Fixed bytes 48 and 49 come before the escaped price field.
			serialOutputStream.write(48);
			serialOutputStream.write(49);
			serialOutputStream.write(ESC);
			// The price is sent as six zero-padded digits, e.g. 1250 cents becomes "001250".
			serialOutputStream.write(String.format("%06d", unitPriceCent).getBytes());
			serialOutputStream.write(ESC);
			serialOutputStream.write(ETX);
			message.clear();
			serialOutputStream.flush();
		}
		
		synchronized (message) {
			message.wait( 1000 ); // Timeout in case of no response.
			// True only when the first byte received before the wait ends is ACK; a timeout leaves
			// the list empty and gives false.
			if(message.size()>0 && message.get(0) == ACK) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	@Override
	public double read() throws IOException, InterruptedException {
		if(serialOutputStream==null)
			return 0;
		synchronized (message) {
			serialOutputStream.write(EOT);
			serialOutputStream.write(EOT);
			serialOutputStream.write(ENQ);
			message.clear();
			serialOutputStream.flush();
		}

		synchronized (message) {
			message.wait( 1000 ); // Timeout in case of no response.
			if(message.size()>0 && message.get(0) != NAK &&  message.size() == 26) {
				// a valid response is 26 bytes long, the weight is 5 digits starting at offset 6
				if(message.get(1)!=0x30)
					return -1;
				if(message.get(2)!=0x32)
					return -1;
				if(message.get(4)!=0x33) // get weight
					return -1;
				
				byte[] readBuffer = new byte[5];
				for(int i=0; i<5; i++) {
					readBuffer[i] = message.get(i+6);
				}
				// The five digits are divided by 1000, e.g. "01250" gives 1.25.
				return Integer.parseInt(new String(readBuffer))/1000.0;
			} else if(message.size() == 1 && message.get(0) == NAK) {
				// on error we get a NAK
				return 0.0;
			}
			// Any other reply, including no reply after the timeout, throws.
			throw new IOException();
		}
	}
	
	@Override
	public String getScaleType() {
		return SCALE_DIALOG_02_04;
	}
}
