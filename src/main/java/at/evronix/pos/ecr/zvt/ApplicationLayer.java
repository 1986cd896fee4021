/*
 * Builds command APDUs as hex strings. Each one is a control field, then a one-byte length written
 * as two hex digits, then the data. The data is assembled from BMP tags, BCD amounts, the fixed
 * password, the euro currency code and optional TLV containers. Lengths come from calcLength,
 * which halves the character count, so every data part must be an even-length hex string for the
 * length byte to match. All members are static, and the config byte is read from ConfigByte's
 * shared flags each time a registration APDU is built.
 */
package at.evronix.pos.ecr.zvt;

import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

class ApplicationLayer {

	// LOG4J Logger
	private static Logger log = Logger.getLogger(ApplicationLayer.class);
	private static final String PASSWORD = "123456";
	private static final String CC = "0978"; // Currency Euro

	protected ApplicationLayer() {
		super();
	}

	protected static String getRegistrationAPDU() {

		String ret = ControlField.REGISTRATION.toString();
		// The registration data is the password, the current config byte, the currency and an
		// empty TLV container (its tag plus length "00").
		String len = PASSWORD + ConfigByte.getConfigByte();
		log.info("Config byte: 0x"+ConfigByte.getConfigByte());
		len += CC; // Currency Euro
		len += BMP.TLV_CONTAINER + calcLength("");
		ret += calcLength(len) + len;
		return ret;
	}

	protected static String getLogOffAPDU() {

		String ret = "" + ControlField.LOGOFF;
		// Log-off carries no data, so the length "00" is appended directly.
		ret += "00";
		return ret;
	}

	private static String calcLength(String s) {

		// Byte count as two uppercase hex digits; a 12-character hex string gives "06". More than
		// 255 bytes would print three digits.
		return String.format("%02X", (s.length() / 2));
	}

	protected static String getAuthorizatonAPDU(double amount, long ref) {

		String refTLV = "";
		String ret = ControlField.AUTHORIZATION.toString();
		String len = BMP.AMOUNT + Helper.getBCDAmount(amount);
		len += BMP.CC + CC; // Currency Euro
		// TLV Container
		if (ref > 1) {
			String bRef = "";
			try {
				bRef = Helper.byteArrayToHex((ref + "").getBytes("Cp437"));
			} catch (UnsupportedEncodingException e) {
				log.warn("Can't convert ref " + ref + " to CP437");
			}
			refTLV = TAG.REFERENCE + calcLength(bRef) + bRef;
			len += BMP.TLV_CONTAINER + calcLength(refTLV) + refTLV;
		}
		ret += calcLength(len) + len;
		return ret;
	}

	protected static String getReversalAPDU(String receiptNum) {

		String ret = ControlField.REVERSAL.toString();
		// receiptNum is inserted unchanged, so it must already be an even-length hex string.
		String len = PASSWORD + BMP.RECEIPT_NO + receiptNum;
		ret += calcLength(len) + len;
		return ret;
	}

	protected static String getRefundAPDU(double amount, long ref) {

		String refTLV = "";
		String ret = ControlField.REFUND.toString();
		String len = PASSWORD + BMP.AMOUNT + Helper.getBCDAmount(amount);
		len += BMP.CC + CC; // Currency Euro
		// TLV Container
		if (ref > 1) {
			String bRef = "";
			try {
				bRef = Helper.byteArrayToHex((ref + "").getBytes("Cp437"));
			} catch (UnsupportedEncodingException e) {
				log.warn("Can't convert ref " + ref + " to CP437");
			}
			refTLV = TAG.REFERENCE + calcLength(bRef) + bRef;
			len += BMP.TLV_CONTAINER + calcLength(refTLV) + refTLV;
		}
		ret += calcLength(len) + len;
		return ret;
	}

	protected static String getPreAuthorisationAPDU(double amount) {

		String ret = ControlField.PRE_AUTHORISATION.toString();
		String len = BMP.AMOUNT + Helper.getBCDAmount(amount);
		len += BMP.CC + CC; // Currency Euro
		ret += calcLength(len) + len;
		return ret;
	}

	protected static String getBookTotalAPDU(double amount, String seqId) {

		String ret = ControlField.BOOK_TOTAL.toString();
		String len = BMP.RECEIPT_NO + "0000";
		len += BMP.AMOUNT + Helper.getBCDAmount(amount);
		len += BMP.CC + CC; // Currency Euro
		// TLV_CONTAINER
		if (!seqId.isEmpty()) {
			len += BMP.TRACE + "000000";
			String traceTLV = TAG.TRACE_NUMBER_LONG + calcLength(seqId) + seqId;
			len += BMP.TLV_CONTAINER + calcLength(traceTLV) + traceTLV;
		}
		ret += calcLength(len) + len;
		return ret;
	}

	protected static String getPreAutorisationReversalAPDU(double amount, String seqId) {

		String ret = ControlField.PRE_AUTHORISATION_REVERSAL.toString();
		String len = BMP.RECEIPT_NO + "0000";
		len += BMP.AMOUNT + Helper.getBCDAmount(amount);
		len += BMP.CC + CC; // Currency Euro

		if (!seqId.isEmpty()) {
			len += BMP.TRACE + "000000";
			String traceTLV = TAG.TRACE_NUMBER_LONG + calcLength(seqId) + seqId;
			len += BMP.TLV_CONTAINER + calcLength(traceTLV) + traceTLV;
		}
		ret += calcLength(len) + len;
		return ret;
	}

	protected static String getStatusEnquiryAPDU() {

		return ControlField.STATUS_ENQUIRY.toString() + calcLength("");
	}

	protected static String getDiagnosisAPDU() {

		return ControlField.DIAGNOSIS.toString() + calcLength("");
	}

	protected static String getEndOfDayAPDU() {

		// These commands carry only the password as data.
		return ControlField.END_OF_DAY.toString() + calcLength(PASSWORD) + PASSWORD;
	}

	protected static String getTurnoverTotalsAPDU() {

		return ControlField.TURNOVER_TOTALS.toString() + calcLength(PASSWORD) + PASSWORD;
	}

	protected static String getRepeatReceiptAPDU() {

		return ControlField.REPEAT_RECEIPT.toString() + calcLength(PASSWORD) + PASSWORD;
	}

	protected static String getAbortAPDU() {

		return ControlField.ABORT.toString() + calcLength("");
	}

}
