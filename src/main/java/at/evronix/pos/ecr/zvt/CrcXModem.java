/*
 * Computes a reflected CRC-16 with polynomial 0x8408 from a 256-entry table built once at class
 * load. update_crc folds in one byte at a time from a start value the caller chooses, and getCrc
 * appends the finished value to the stream.
 */
package at.evronix.pos.ecr.zvt;

import java.io.ByteArrayOutputStream;

class CrcXModem {
	private static final int POLYNOMIAL = 0x8408;
	private static int[] tab = new int[256];

	static {
		for (int i = 0; i < 256; i++)
			tab[i] = initial((byte) i);
	}

	protected CrcXModem() {
		super();
	}

	protected static int update_crc(int crc, byte c) {
		int cc = 0xff & c;
		int tmp = (crc ^ cc) & 0xff;
		crc = (crc >> 8) ^ tab[tmp];
		return crc;
	}

	protected static byte[] getCrc(ByteArrayOutputStream out, int tmpCrc) {
		// swab swaps the two bytes, so writing the high byte and then the low byte of the swapped
		// value emits the CRC's low byte first.
		int swap = swab(tmpCrc);
		out.write((byte) ((swap & 0xff00) >> 8));
		out.write((byte) (swap & 0xff));
		return out.toByteArray();
	}

	private static int initial(byte c) {

		int crc = 0;
		int c_tmp = c;

		for (int i = 0; i < 8; i++) {
			if (((crc ^ c_tmp) & 0x01) == 1)
				crc = (crc >> 1) ^ POLYNOMIAL;
			else
				crc = crc >> 1;
			c_tmp = c_tmp >> 1;
		}
		return (crc);
	}

	private static int swab(int a) {
		return ((0xff00 & a) >> 8) + ((a & 0xff) << 8);
	}
}
