/*
 * Driver whose reply holds one or two text rows, each starting after a 0x0a byte and ending at the
 * next 0x0d. read sends bytes 87 and 13, waits up to one second for the ETX-triggered notify, then
 * parseResponse splits the rows and returns the weight only when the status row parses to 0.
 */
package com.ixvibex.pos.hw.scale;

import java.io.IOException;

public class ScaleNci extends ScaleStxEtx {
	
	static ScaleNci instance = null;
	public static final String SCALE_NCI = "scale_nci";
	
	/**
	 * Counts 0x0a bytes; parseResponse treats one as a status-only reply and two as a weight row
	 * followed by a status row.
	 */
	int countRows() {
		int c=0;
		for(Byte b : message)
			if(b==0xa)
				c++;
		return c;
	}
	
	/**
	 * Row r (1 or 2) is the bytes after the r-th 0x0a up to, but not including, the next 0x0d. For
	 * example, with 0x0a "1.25kg" 0x0d 0x0a "x00" 0x0d, row 1 is "1.25kg" and row 2 is "x00".
	 */
	byte[] getRow(int r) {
		int offset = 0;
		while(offset < message.size()) {
			if(message.get(offset++) == 0xa)
				break;
		}
		
		if(r==2) {
			while (offset < message.size()) {
				if(message.get(offset++) == 0xa)
					break;
			}
		}
		
		int end = offset;
		
		while (end < message.size()) {
			if(message.get(end++) == 0xd)
				break;
		}

		byte[] row = new byte[end-offset-1];
		
		for(int i = offset; i<end-1; i++) {
			row[i-offset] = message.get(i); 
		}
		
		return row;
	}
	
	private class ScaleReading {
		/**
		 * -1 marks a status that was never parsed, which read() treats as a failure.
		 */
		int status = -1;
		double val = 0;
	}
	
	ScaleReading parseResponse() {
		ScaleReading sr = new ScaleReading();
		int rows = countRows();
		if(rows == 1) {
			byte statusBytes[] = getRow(1);
			String statusText = new String(statusBytes);
			try {
				// The first character of the status row is skipped and the rest is parsed as an
				// int; a parse failure leaves -1.
				sr.status = Integer.parseInt(statusText.substring(1));
			} catch (NumberFormatException e) {
				
			}			
		} else if(rows == 2) {
			byte weightBytes[] = getRow(1);
			byte statusBytes[] = getRow(2);
			String statusText = new String(statusBytes);
			try {
				sr.status = Integer.parseInt(statusText.substring(1));
				String weightText = new String(weightBytes);
				// For example "1.25kg" becomes "1.25" and so 1.25.
				sr.val = Double.parseDouble(weightText.substring(0, weightText.length()-2)); // omit the two-character unit
			} catch (NumberFormatException e) {
				
			}
		}		
		return sr;
	}
	
	@Override
	public double read() throws IOException {
		if(serialOutputStream==null)
			return 0;
		boolean timeout = false;
		synchronized (message) {
			serialOutputStream.write(87);
			serialOutputStream.write(13);
			message.clear();
			serialOutputStream.flush();
		}
		
		while(!timeout) {
			try {
				synchronized (message) {
					// No bytes after one second gives -1, as does any status other than 0.
					message.wait( 1000 ); // Timeout in case of no response.
					if (message.size() == 0) {
						return -1; // no response from the scale.
					}
					ScaleReading sr = parseResponse();
					if (sr.status == 0) {
						return sr.val;
					} else {
						return -1;
					}
				}
			} catch (InterruptedException e) {
			}
			timeout = true;
		}
		return 0;
	}
	
	@Override
	public String getScaleType() {
		return SCALE_NCI;
	}

}
