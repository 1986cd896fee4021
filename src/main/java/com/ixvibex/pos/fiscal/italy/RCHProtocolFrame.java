package com.ixvibex.pos.fiscal.italy;

/**
 * Builds an outgoing request frame and parses a reply frame: STX, 2-byte address, 3-digit length,
 * protocol byte, data, packet id, 2 hex checksum digits, ETX.
 */
public class RCHProtocolFrame {

	public static final byte SOH = 0x01;
	public static final byte STX = 0x02;
	public static final byte ETX = 0x03;
	public static final byte EOT = 0x04;
	public static final byte ACK = 0x06;
	public static final byte LF = 0x0A;
	public static final byte DLE = 0x10;
	public static final byte NAK = 0x15;

	static final boolean PRINTF_DEBUG = false;
	
	public byte[] buffer = null;
	public byte stx = 0;
	public byte[] address = null;
	public int length = 0;
	public byte protocol = 0;
	public byte[] data = null;
	public int packet_id = 0;
	public int checksum = 0;
	public byte etx = 0;
	public boolean valid = false;
	public int dataAnswerType = 1; // 1 == ACK; 2 == STRING_RESPONSE; 0 == NACK
	public String payload = null;
	public char command;

	/***************************************
	 * protocol application elements
	 *******************************************/
	public int cmdResult = 1; // 201-299==CINEH_ERROR_xx; 3 == fi_printer error
	public char errorFamily = 'N'; // FF == N
	public String errorCode; // 0000 == ACK

	public int statoScontrino = 0; // 00 == chiuso; 01 == main aperto; 02 ==
									// non fiscale aperto; 03 == fiscale aperto
	public int flagSegue = 0;
	
	public boolean isFollow = false;

	/*
	 * protocol element separators
	 * -------------------------------------------- error_code_start 2
	 * error_code_len 4 stato_scontrino_start 6 flag_segue_field 8
	 */
	static final int ERROR_FAMILY_FIELD = 1;
	static final int ERROR_CODE_START = 2;
	static final int ERROR_CODE_LEN = 4;
	static final int STATO_SCONTRINO_START = 6;
	static final int FLAG_SEGUE_FIELD = 8;

	public RCHProtocolFrame() {
		address= new byte[2];
	}

	public RCHProtocolFrame(boolean follow) {
		address= new byte[2];
		isFollow = follow;
	}
	
	/***********************************************************************************************
	 * 
	 *  chk_sum( buffer )
	 *  
	 *  BUFFER must start with STX and end BEFORE ETX (excluded)
	 *  
	 ***********************************************************************************************/
	String chkSum(byte[] buf) {
		int i;
		int chksum = 0;

		for (i = 0; i < buf.length; i++) {
			// Masking to 0..255 keeps a negative byte from sign-extending into the upper bits of
			// the running XOR.
			chksum ^= (0x00FF & (int) buf[i]);
		}

		chksum = 0x00FF & chksum;

		// Emits exactly two uppercase hex digits, e.g. chksum 0x0A gives "0A", never "A".
		return String.format("%X%X", ((chksum & 0xF0) >> 4), (chksum & 0x0F));

	}

	public byte[] cat(byte a[], byte b[]) {

		byte[] c = new byte[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	public byte[] cat(byte a[], byte b) {

		byte[] c = new byte[a.length + 1];
		System.arraycopy(a, 0, c, 0, a.length);
		c[a.length] = b;
		return c;
	}

	/***********************************************************************************************
	 * 
	 * buildRequest( data, id )
	 * 
	 ***********************************************************************************************/
	public void buildRequest(byte data[], int id) {

		byte[] temp = new byte[0];

		temp = cat(temp, (byte) 0x02);
		address = "01".getBytes(); // optional address (2 bytes)
		temp = cat(temp, address);
		length = data.length; // length of data ('N') to send

		String lengthDigits;
		lengthDigits = Integer.toString(data.length);
		// Zero-pads the length to three digits, e.g. 7 gives "007"; data longer than 999 bytes
		// would widen the field and shift every following byte.
		while (lengthDigits.length() < 3) {
			lengthDigits = "0" + lengthDigits;
		}

		temp = cat(temp, lengthDigits.getBytes());
		temp = cat(temp, (byte) 'N');
		temp = cat(temp, data);
		// The id is written in decimal with no padding, so only ids 0..9 keep it to the one digit
		// that parseBytes reads back.
		temp = cat(temp, ("" + id).getBytes());
		packet_id = id; // il client registra il packet_id memorizzato

		String chksum;
		// The checksum covers everything from STX through the packet id, and ETX is added after
		// it.
		chksum = chkSum(temp);
		temp = cat(temp, chksum.getBytes());
		temp = cat(temp, (byte) 0x03);
		buffer = temp;

	}

	/***********************************************************************************************
	 * 
	 * parse_response( )
	 * 
	 **********************************************************************************************/
	public void parseBytes(byte[] b) {

		if (b.length == 0) {
			return;
		}

		int i = 0;
		// Skips any bytes before the first STX; if none is found, i stops on the last byte and the
		// length check below rejects the frame.
		while ((b[i] != 0x02) && (i + 1 < b.length)) {
			i++;
		}

		/* stx + address + length + protocol */
		if (b.length - i < 7) {
			valid = false;
			return;
		}

		stx = b[i++];
		address[0] = b[i++];
		address[1] = b[i++];

		/* recupero length di data */
		length = 100 * Character.digit((char) b[i++], 16);
		length += 10 * Character.digit((char) b[i++], 16);
		length += Character.digit((char) b[i++], 16);

		/* protocol + data + packet_id + checksum + etx */
		if (length < 0 || b.length - i < length + 5) {
			valid = false;
			return;
		}

		/* recupero protocol */
		protocol = b[i++];

		/* recupero data di lunghezza length */
		data = new byte[length];
		for (int counter = 0; counter < length; counter++) {
			data[counter] = b[i++];
		}

		/* recupero packet_id del pacchetto */
		packet_id += Character.digit((char) b[i++], 16);

		/* verifica checksum su tutto il frame precedente */
		byte[] frame = new byte[length + 8];
		for (int fc = 0; fc < frame.length; fc++) {
			frame[fc] = b[i - frame.length + fc];
		}
		// Two hex digits form the byte value, e.g. "3F" gives 63.
		checksum = Character.digit((char) b[i++], 16) * 16;
		checksum += Character.digit((char) b[i++], 16);

		/* recupera lo STOP byte */
		etx = b[i++];

		if (etx == 0x03) {
			verify(frame);
			buffer = b;
		} else {
			valid = false;
		}

		// Data is interpreted only after both ETX and checksum pass.
		if (valid) {
			checkResponse();
		}
	}

	/***********************************************************************************************
	 * 
	 * check_response( )
	 * 
	 * if this is not called the response is valid but the <data> field is not
	 * interpreted and the errors status is not extracted.
	 * 
	 ***********************************************************************************************/
	public void checkResponse() {
		int j;

		// An error reply needs at least 9 data bytes so that the flag field at index 8 exists.
		if (data == null || data.length == 0
				|| (data[0] == 'E' && data.length <= FLAG_SEGUE_FIELD)) {
			valid = false;
			return;
		}

		cmdResult = 0;
		if (data[0] == 'O') {
			dataAnswerType = 1; // si tratta di una stringa ACK di risposta
			errorFamily = 'N';
		} else if (data[0] == 'E') {
			dataAnswerType = 0; // si tratta di un NACK
			errorFamily = (char) data[1];
			errorCode = "";
			j = ERROR_CODE_START;
			while ((j < ERROR_CODE_LEN + ERROR_CODE_START)) {
				errorCode += (char) data[j];
				j++;
			}
			// The next line overwrites this value, so only the second digit is kept.
			statoScontrino = 10 * Character.digit((char) data[STATO_SCONTRINO_START], 10);
			statoScontrino = Character.digit((char) data[STATO_SCONTRINO_START+1], 10);
			flagSegue = Character.digit((char) data[FLAG_SEGUE_FIELD], 10);

			// Maps the family letter to the cmdResult codes listed at the field declaration.
			switch (errorFamily) { // errorFamily
			case 'G': // fi_printer general error --> printer problems
				cmdResult = 3;
				break;
			case 'C': // client error
				cmdResult = 201;
				break;
			case 'P': // printer error
				cmdResult = 203;
				break;
			default: // unknown error
				cmdResult = 202;
				break;
			}
		} else { // vero valore di risposta
			dataAnswerType = 2; // si tratta di una stringa vera di risposta
			// tipica del comando URI per la richiesta delle info sull'apparato
			payload = "";
			j = 0;
			// Skips data[0], the type byte, and copies the rest, e.g. data "X123" gives payload
			// "123".
			while (j < length - 1) {
				payload += (char) (data[++j] & 0xFF);
			}
		}
	}

	public void debugPrint() {
		System.out.println( "buffer = " + buffer);
		System.out.println( "dataAnswerType = " + dataAnswerType);
		System.out.println( "errorFamily = " + errorFamily);
		System.out.println( "errorCode = " + errorCode);
		System.out.println( "statoScontrino = " + statoScontrino);
		System.out.println( "flagSegue = " + flagSegue);
	}
	
	/***********************************************************************************************
	 * 
	 * VERIFY CHECKSUM THROUGH XOR
	 * 
	 ***********************************************************************************************/
	void verify(byte xbm[]) {
		int i, sum = 0;

		for (i = 0; i < xbm.length; i++) {
			sum ^= (0x00FF & (int) xbm[i]);
		}

		try {
			if (checksum == sum) {
				valid = true;
			} else {
				valid = false;
			}
		} catch (Exception e) {
			valid = false;
		}

	}
	
	public static void debugBuffer(String from, byte[] buffer) {
	}

}
