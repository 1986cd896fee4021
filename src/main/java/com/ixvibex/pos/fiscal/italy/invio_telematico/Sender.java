/*
 * Output channel through which the protocol writes complete byte frames.
 */
package com.ixvibex.pos.fiscal.italy.invio_telematico;

public interface Sender {
	public int send(byte[] data);
}
