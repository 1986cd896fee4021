/*
 * Collects the fields of one terminal request and serialises them into a fixed-width record with
 * generate. The constructor fills defaults, including a 20-digit transaction id taken from the
 * current time, and the setters override them before generate runs. TecsResponse wraps the
 * terminal's reply.
 */
package at.evronix.pos.ecr.tecs;

import at.evronix.pos.ecr.Response;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

class TecsECR
{
	double 				amount;
	/**
	 * generate does not write this field.
	 */
	double 				tip;		// already contained in amount
	String 				currency;
	TecsMessageType 	msgType;	// type of tecs transaction
	TecsTxOriginIdentifier txoriginidentifier;
	String 				transactionId;
	String 				originalTransactionId;
	long 				terminal;
	long 				receiptNumber;
	String 				paymentReason;
	String 				transactionPlace;
	String 				authorizationNumber;
	String 				ecrData = "";
	Date 				transactionDate;
	String 				password;
	String 				srcid; 	// customer/pos system identification
	String				language;

	/**
	 * The defaults make a face-to-face, source "01", English request dated now, with empty reason,
	 * place and authorization fields.
	 */
	public TecsECR()
	{
		srcid = "01";
		txoriginidentifier = TecsTxOriginIdentifier.FACE2FACE;
		paymentReason       = "";
		transactionPlace    = "";
		authorizationNumber = "";
		// The literal six zeros plus a 14-digit timestamp give a numeric id of exactly 20
		// characters.
		SimpleDateFormat sdf 	= new SimpleDateFormat("000000yyyyMMddHHmmss");
		transactionDate		= new Date();
		transactionId		= sdf.format(transactionDate);
		language            = "EN";
	}


	public String getSrcid() {
		return srcid;
	}

	public void setSrcid(String srcid) {
		this.srcid = srcid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Response getResponse(String tecsResponse) {
		return new TecsResponse(tecsResponse);
	}

	/**
	 * Padding formats never truncate, so a value longer than its width shifts every later field.
	 * Any exception stops the build at the point where it is thrown.
	 */
	public String generate() 
	{
		String 		theString = "";
		String 		digit_amount;
		String 		transactionStatus = "0"; // open

		try {
			// The transaction id must parse as a long, and it is zero-padded to 20 digits.
			theString += String.format("%020d", Long.parseLong(this.transactionId));

			theString += msgType.getCode();

			SimpleDateFormat sdf 	= new SimpleDateFormat("yyyyMMddHHmmss");
			theString += sdf.format(this.transactionDate);

			// srcid must be numeric, and it is written as two digits.
			theString += String.format("%02d", Integer.parseInt(this.getSrcid()));

			// align the TXID position conditionally based on message type
			switch(msgType)
			{
				// Capture, cancellation and gratuity refer back to the original transaction as
				// "TXID" plus its id, and they mark the state closed.
				case CAPTURE: theString += String.format("%1$-40s", "TXID"+this.originalTransactionId); transactionStatus = "2";break;
				case CANCELLATION:
				case GRATUITY: theString += String.format("%1$-40s" , "TXID"+this.originalTransactionId); transactionStatus = "2";break;
				// All other types leave the reference blank and the state open.
				default: 
					theString += String.format("%-40s" , "");
					break;

			}
			// After four blank characters, the amount is scaled to minor units and zero-padded to
			// eleven digits. For example, 12.5 becomes 00000001250.
			theString += String.format("%-4s" , "");

			// round amount by decimal format
			digit_amount = new DecimalFormat("00000000000").format(this.amount*100);

			// always eleven digits
			theString += digit_amount; 

			// A currency that is not three characters, or is null, ends generation here.
			if (3 != currency.length())
				throw new Exception("Invalid length for currency field! Must be 3 chars.");

			theString += currency;

			// terminal, 8 digits
			theString += new DecimalFormat("00000000").format(this.terminal);
			
			// receipt number, 20 digits
			theString += new DecimalFormat("00000000000000000000").format(this.receiptNumber);

			// payment reason, 39 chars
			theString += String.format("%-39s" , this.paymentReason);

			// transaction place, 13 chars
			theString += String.format("%-13s" , this.transactionPlace);

			// auth code, 9 chars
			theString += String.format("%-9s" , this.authorizationNumber);

			// TRANSACTION_STATE Description: 0 = open, 1 = cancelled, 2 = closed
			theString += transactionStatus;

			// MERCHANT_PAS
			theString += String.format("%-8s" , this.password);

			// ecrdata with 250 chars
			theString += String.format("%-250s", this.ecrData);

			// language
			theString += this.language;

			// currency code
			theString += this.currency;
			
			// CurrencyExponent
			theString += "01";
			
			// Tx origin identifier
			theString += txoriginidentifier.getCode();

			// filler
			theString += String.format("%-50s","");

			// message delimiter
			theString += (char)  0x00;

			// Never remove the delimiter!
			Format formatter = new DecimalFormat("0000");
			// The header just below counts the body and the trailing NUL but not its own four
			// characters.
			Logger.getLogger(TecsECR.class);

			// Finally add the length of the delimited message as four decimal digits
			theString = formatter.format(theString.length()) + theString;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		// On failure, the string holds only what was appended before the exception, with no length
		// header.
		return theString;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public TecsMessageType getMsgType() {
		return msgType;
	}


	public TecsTxOriginIdentifier getTxOriginIdentifier() {
		return txoriginidentifier;
	}

	public void setTxOriginIdentifier(TecsTxOriginIdentifier txoriginidentifier) {
		this.txoriginidentifier = txoriginidentifier;
	}

	public void setMsgType(TecsMessageType msgType) {
		this.msgType = msgType;
	}

	public Date getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(Date transactionDate) {
		this.transactionDate = transactionDate;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setTip(double tip) {
		this.tip = tip;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public long getTerminal() {
		return terminal;
	}

	public void setTerminal(long terminal) {
		this.terminal = terminal;
	}

	public long getReceiptNumber() {
		return receiptNumber;
	}

	public void setReceiptNumber(long receiptNumber) {
		this.receiptNumber = receiptNumber;
	}

	public String getPaymentReason() {
		return paymentReason;
	}

	public void setPaymentReason(String paymentReason) {
		this.paymentReason = paymentReason;
	}

	public String getTransactionPlace() {
		return transactionPlace;
	}

	public void setTransactionPlace(String transactionPlace) {
		this.transactionPlace = transactionPlace;
	}

	public String getAuthorizationNumber() {
		return authorizationNumber;
	}

	public void setAuthorizationNumber(String authorizationNumber) {
		this.authorizationNumber = authorizationNumber;
	}

	public String getEcrData() {
		return ecrData;
	}

	public void setEcrData(String ecrData) {
		this.ecrData = ecrData;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getOriginalTransactionId() {
		return originalTransactionId;
	}

	public void setOriginalTransactionId(String originalTransactionId) {
		this.originalTransactionId = originalTransactionId;
	}


	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
