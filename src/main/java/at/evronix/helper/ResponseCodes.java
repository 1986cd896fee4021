package at.evronix.helper;

/**
 * Results the terminal simulator answers with: the ZVT result code (BMP 27), the result code of
 * the authorisation system (BMP A0, none when the terminal itself ends the transaction), the code
 * printed on the receipt and the receipt text.
 */
public enum ResponseCodes {
	NO_ERROR(0x00, "00", "000", "APPROVED"),
	DIAGNOSIS_NO_ERROR(0x00, null, "000", "DIAGNOSIS OK"),
	ERROR_DECLINED(0x05, "05", "005", "DECLINED"),
	ABORTKEY_OR_TIMEOUT(0x6C, null, "108", "ABORTED"),
	REVERSAL_NOT_POSSIBLE(0xB5, null, "181", "REVERSAL NOT POSSIBLE"),
	ERROR_SYSTEMERROR(0xFF, null, "255", "SYSTEM ERROR");

	public final int RC;
	public final String RC_FROM_AS;
	public final String RC_FOR_RECEIPT;
	public final String RESPONSE_TEXT;

	ResponseCodes(int rc, String rcFromAS, String rcForReceipt, String responseText) {
		RC = rc;
		RC_FROM_AS = rcFromAS;
		RC_FOR_RECEIPT = rcForReceipt;
		RESPONSE_TEXT = responseText;
	}

	/**
	 * The ZVT result code as two hex digits, e.g. "6C".
	 */
	public String getRC() {
		return String.format("%02X", RC);
	}

	public String getRCfromAS() {
		return RC_FROM_AS;
	}
}
