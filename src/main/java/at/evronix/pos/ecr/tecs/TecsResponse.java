/*
 * Parses one fixed-width terminal response string into the inherited Response fields by cutting
 * character ranges in a fixed order, from the transaction id at offset 4 to the exchange fee
 * ending at offset 993. All parsing happens in the constructor, so the string must be at least 993
 * characters long or substring throws StringIndexOutOfBoundsException. Several ranges are only
 * logged and not stored. The user data and the receipt footer also decide the card number, the
 * CVM, the signature flag and the contactless flag. Most of the setters below just forward to
 * Response.
 */
package at.evronix.pos.ecr.tecs;

import at.evronix.pos.ecr.Response;
import at.evronix.pos.ecr.TransactionType;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TecsResponse extends Response {

	private String messageType;

	public TecsResponse(String response) {
		log.debug("Parsing TecsClient response");
		// Characters 0 to 3 are skipped; the 20-character transaction id sits at 4 to 23.
		setTransactionId(response.substring(4, 24));
		log.debug("TransactionId {" + getTransactionId() + "}");
		setMessageType(response.substring(24, 28));
		log.debug("MessageType {" + getMessageType() + "}");

		try {
			// Fourteen digits at 28 to 41. If parsing fails, the stack trace is printed, the
			// transaction date stays unset and parsing carries on.
			setTransactionDate(new SimpleDateFormat("yyyyMMddHHmmss").parse(response.substring(28, 42)));
			log.debug("TransactionDate {" + getTransactionDate() + "}");
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String tmpAuthCode = response.substring(42, 51).trim();
		String BLZ = "";
		// A blank auth code leaves the inherited value untouched instead of storing an empty
		// string.
		if (!"".equals(tmpAuthCode)) {
			setAuthCode(tmpAuthCode);
		}
		log.debug("AuthCode {" + getAuthCode() + "}");
		String tmpResponseCode = response.substring(51, 55);

		// Only the exact code "0000" sets ok. Nothing here ever sets it to false.
		if ("0000".equals(tmpResponseCode)) {
			setOk(true);
		}
		setResponseCode(tmpResponseCode);
		log.debug("ResponseCode {" + getResponseCode() + "}");

		setResponseText(response.substring(55, 135).trim());
		log.debug("ResponseText {" + getResponseText() + "}");
		String tmpTransactionType = response.substring(135, 137).trim();
		// Only "L" maps to PURCHASE; every other code, including a blank one, becomes UNKNOWN.
		setTransactionType(tmpTransactionType.equals("L") ? TransactionType.PURCHASE : TransactionType.UNKNOWN);
		log.debug("TransactionType {" + getTransactionType() + " " + tmpTransactionType + "}");

		// The field is split on '_'. PAN, expiry and card number are set only when a second part
		// exists. For example, a second part of "2512" gives the expiry "12/25" by swapping its
		// two halves.
		String[] pan = response.substring(137, 177).trim().split("_");
		if (pan.length > 1) {
			if (pan[1].length() == 4) {
				setExpiry(pan[1].substring(2) + '/' + pan[1].substring(0, 2));
				log.debug("Expire {" + getExpiry() + "}");
			}
			setPAN(pan[0]);
			log.debug("PAN {" + getPAN() + "}");
			// Keeps the last four characters and left-pads them to 16 with spaces, which are then
			// turned into X; "1234" becomes "XXXXXXXXXXXX1234".
			setCardNumber(String.format("%1$16s", pan[0].substring(pan[0].length() - 4)).replace(" ", "X"));
			log.debug("Card {" + getCardNumber() + "}");
		}
		// split always returns at least one element, so the acquirer is set even when the field is
		// blank. The brand is set only if a ';' part follows.
		String[] tmpAcquirer = response.substring(177, 217).trim().split(";");
		if (tmpAcquirer.length > 0) {
			setAcquirer(tmpAcquirer[0]);
		}
		log.debug("Acquirer {" + getAcquirer() + "}");
		if (tmpAcquirer.length > 1) {
			setBrand(tmpAcquirer[1]);
		}
		log.debug("Brand {" + getBrand() + "}");
		setVu(response.substring(217, 232).trim().intern());
		log.debug("VU {" + getVu() + "}");
		setOperator(response.substring(232, 244).trim());
		log.debug("Operator {" + getOperator() + "}");
		setSerialNo(response.substring(244, 253).trim());
		log.debug("Serial {" + getSerialNo() + "}");
		// Ranges 253 to 272 and 279 to 284 are skipped, and the STAN is kept untrimmed.
		setStan(response.substring(273, 279));
		log.debug("STAN {" + getStan() + "}");
		setServiceCode(response.substring(285, 288).trim());
		log.debug("ServiceCode {" + getServiceCode() + "}");

		// User data is not stored, but it drives the ELV card-number rewrite and the contactless
		// check below.
		String userData = response.substring(288, 538).trim();
		log.debug("UserData (not returned) {" + userData + "}");

		// BLZ
		if (getBrand() != "" && getBrand().toUpperCase().equals("ELV") && userData != "" && userData.toUpperCase().contains("BLZ") && userData.toUpperCase().contains("KTO")) {
			// For ELV with both keys present, each ';' entry is read after its first '='. An entry
			// without '=' yields the whole entry. Later matches overwrite earlier ones, and
			// "BLZ=123;KTO=45" gives the card number "123D45".
			String[] userDataSplit = userData.split(";");
			String KTO = "";
			for (String s : userDataSplit) {
				if (s.toUpperCase().contains("BLZ")) {
					BLZ = s.substring(s.indexOf('=') + 1);
				}
				if (s.toUpperCase().contains("KTO")) {
					KTO = s.substring(s.indexOf('=') + 1);
				}
			}
			setCardNumber(String.format("%1$sD%2$s", BLZ, KTO));
		}

		String exchangeRate = response.substring(538, 558).trim();
		log.debug("ExchangeRate {" + exchangeRate + "}");
		String transactionAmount = response.substring(558, 578).trim();
		log.debug("TransactionAmount {" + transactionAmount + "}");
		String balanceAmount = response.substring(578, 598).trim();
		log.debug("BalanceAmount {" + balanceAmount + "}");
		String merchantName = response.substring(598, 623).trim();
		log.debug("MerchantName {" + merchantName + "}");
		String merchantAddress = response.substring(623, 673).trim();
		log.debug("MerchantAddress {" + merchantAddress + "}");
		String receiptHeader = response.substring(673, 773).trim();
		log.debug("ReceiptHeader {" + receiptHeader + "}");
		String receiptFooter = response.substring(773, 873).trim();
		log.debug("ReceiptFooter {" + receiptFooter + "}");
		// The defaults are set before scanning. Later tokens win, so a SIGNATURE token after PIN
		// VERIFIED leaves SIGNATURE as the CVM.
		String[] footerSplit = receiptFooter.split(";");
		setSignature(false);
		setCVM("NO CVM");
		for (String f : footerSplit) {
			if (f.startsWith("AID")) {
				// substring(4) drops the "AID" prefix plus one separator character.
				setApplicationIdentifier(f.substring(4).trim());
			}
			if (f.startsWith("AC:")) {
				setActionCode(f.substring(3).trim());
			}
			if (f.startsWith("PIN VERIFIED")) {
				setSignature(false);
				setCVM("PIN");
			}
			if (f.startsWith("SIGNATURE")) {
				setSignature(true);
				setCVM("SIGNATURE");
			}
		}
		// Check for CTLS in receiptFooter
		if (footerSplit.length >= 5) {
			// An exact "CTLS" as the fifth footer token overrides the scan: it sets NO CVM,
			// contactless and no signature.
			if (footerSplit[4].equals("CTLS")) {
				setCVM("NO CVM");
				setContactless(true);
				setSignature(false);
			}
		}
		// "CTLS" anywhere in the user data also sets contactless and clears the signature, but it
		// leaves the CVM as the footer left it.
		if (userData.contains("CTLS")) {
			setContactless(true);
			setSignature(false);
		}
		// Print status
		log.debug("CTLS {" + isContactless() + "}");
		log.debug("SIGNATURE {" + isSignature() + "}");
		log.debug("CVM {" + getCVM() + "}");

		// These last two ranges are only logged.
		String bonusPoints = response.substring(873, 973).trim();
		log.debug("BonusPoints {" + bonusPoints + "}");
		String exchangeFee = response.substring(973, 993).trim();
		log.debug("ExchangeFee {" + exchangeFee + "}");
	}

	public void setClientId(String clientId) {
		super.setClientId(clientId);
	}

	public void setAmount(double amount) {
		super.setAmount(amount);
	}

	public void setReference(long reference) {
		super.setReference(reference);
	}

	public void setTerminal(String terminalId) {
		super.setTerminal(terminalId);
	}

	public void setCurrency(String currency) {
		super.setCurrency(currency);
	}

	public String getMessageType() {
		return messageType;
	}

	/**
	 * Private, so the message type can only come from the constructor.
	 */
	private void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setLanguage(String language) {
		super.setLanguage(language);
	}

	protected void setTransactionType(TransactionType transactionType) {
		super.setTransactionType(transactionType);
	}

}
