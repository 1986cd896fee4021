package at.evronix.pos.ecr.fdi;

import java.nio.charset.Charset;

import org.apache.log4j.Logger;

public class OpenProt {

	static Logger log = Logger.getLogger(OpenProt.class);

	// Fill constants with necessary values
	private static byte STX = 2; // Indicating start of text
	private static byte ETX = 3; // Indicating end of text

	// init message "B1D" followed by the device id, terminated by CR
	public static byte[] GetInitMessage(String device) {

		// build a specific byte array to save necessary values of the received
		// string
		byte[] result = new byte[10];

		// get length of device ID to ensure there will be a "clean" last 0D byte
		// inserted.
		int length = device.length() + 3;

		// string to give the first three bytes "B1D". -> message type and
		// "length" of result.
		String newRes = "B1D";

		newRes += (device);

		String RES = newRes;
		
		Charset charPage = Charset.forName("US-ASCII");  
		byte[] byteArray = RES.getBytes(charPage);

		for (int i = 0; i < byteArray.length; i++) {
			result[i] = byteArray[i];
		}

		// ensures that byte array will end with CR.
		result[length] = 13;

		return result;

	}

	// The byte returned is a numeric representation of the end result of the
	// XOR operation performed on the text
	public static byte CalcLRC(byte[] txt, int length) {

		int lrc = 0;

		// Starts at index 1 to skip STX and includes index length, which holds ETX in
		// GetOCPMessage.
		for (int i = 1; i <= length; i++) {
			lrc = lrc ^ txt[i];
		}

		return (byte) lrc;

	}

	// message type "01" with respect to result for firstData implementation
	public static byte[] GetPurchaseMessage(double amount, boolean receipt, String ClientID) {

		return GetOCPMessage("01", amount, receipt, ClientID);

	}

	public static byte[] GetPurchaseMessage(double amount) {

		return GetPurchaseMessage(amount, false, String.valueOf(1));

	}

	// message type "05" with respect to result for firstData implementation
	public static byte[] GetRefundMessage(double amount, boolean receipt, String ClientID) {
		return GetOCPMessage("05", amount, receipt, ClientID);
	}

	public static byte[] GetRefundMessage(double amount) {

		return GetRefundMessage(amount, false, String.valueOf(1));

	}

	// message type "11" with respect to result for firstData implementation
	public static byte[] GetVoidMessage(double amount, boolean receipt) {
		return GetOCPMessage("11", amount, receipt, String.valueOf(1));
	}

	public static byte[] GetVoidMessage(double amount) {

		return GetVoidMessage(amount, false);

	}

	// Administrative message type "2" with response type "98" for firstData
	// implementation
	public static byte[] GetBatchTotals() {
		return GetOCPMessage("2", "98", 0.0, true, "");
	}

	// Administrative message type "2" with response type "99" for firstData
	// implementation
	public static byte[] CloseBatch() {
		return GetOCPMessage("2", "99", 0.0, true, "");
	}

	// private function for message creation if request-type parameter is not set
	private static byte[] GetOCPMessage(String Messagetype, double amount, boolean receipt, String ClientID) {
		return GetOCPMessage("1", Messagetype, amount, receipt, ClientID);

	}

	// private function to prepare byte array that will result in the
	// for firstData conform return message structure.
	private static byte[] GetOCPMessage(String RequestType, String Messagetype, double amount, boolean receipt, String ClientID) {

		// Converts to cents by rounding to the nearest cent, e.g. 0.29 gives 29.
		int amountint= ((int) Math.round(amount*100));
		
		String newRes = "";
		if (receipt) {
			// With receipt the header is "RQ" plus request type ("RQ1" or "RQ2"), otherwise always
			// "REQ".
			newRes = "RQ" + RequestType; // request type only follows "RQ"
		} else {
			newRes = "REQ";
		}

		newRes += Messagetype;
		newRes += "0000";// Voucher
		// Amount in cents, zero-padded to 12 digits, e.g. 1234 gives "000000001234".
		newRes += String.format("%1$012d", amountint);
		// Client id right-aligned in 12 characters, padded with leading spaces.
		newRes += String.format("%1$12s", ClientID);

		// final solution with issuer copy receipt
		if (receipt) {
			newRes += String.format("%1$39s", ""); // spaces (TerminalCapabilities,
													// Prompt, Report Option,
													// AutoConfirm)
			newRes += "01.30";// Version number
		}

		// Frame layout is STX, text, ETX, LRC, hence text length plus 3.
		byte[] fdTerminalResult = new byte[newRes.length() + 3];

		fdTerminalResult[0] = STX; // STX = start of text
		
		Charset charPage = Charset.forName("US-ASCII");  
		byte[] byteArray = newRes.getBytes(charPage);
		
		for (int i = 0; i < byteArray.length; i++) {
			fdTerminalResult[i + 1] = byteArray[i];
		}
		
		fdTerminalResult[newRes.length() + 1] = ETX; // ETX = end of text
														// adding byte to
														// result field

		byte lrcbyte = CalcLRC(fdTerminalResult, newRes.length() + 1); // calculate
																		// LRC
																		// byte

		fdTerminalResult[newRes.length() + 2] = lrcbyte;

		return fdTerminalResult;

	}

	// ENQ response to firstData protocol; sent by firstdata as ACK in return
	// message
	public static byte[] GetAcknowledgeMessage() {

		byte[] result = new byte[1];
		// 6 is the same ACK value the terminal sends.
		result[0] = 6;
		return result;

	}

	public static byte[] GetClosingMessage() {

		byte[] result = new byte[1];
		result[0] = 4;
		return result;

	}

}
