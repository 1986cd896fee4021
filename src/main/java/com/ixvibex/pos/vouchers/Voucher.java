/*
 * Models one voucher row: its code, amount, operator, linked document ids, timestamps in seconds
 * and a reissued flag. An instance can be created empty, issued fresh with a generated code and
 * the current time, copied field by field, or parsed from a JSON object. The generator draws
 * random eight-digit codes and checks the voucher table inside a transaction until it finds one
 * that no row holds yet.
 */
package com.ixvibex.pos.vouchers;

import com.ixvibex.pos.utils.Static;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.security.SecureRandom;

public class Voucher implements Serializable, Cloneable {

	private static final long serialVersionUID = -1836713989345922213L;
	
	public long id = 0;
	public String code = "";
	public long operatorId = 0;
	/**
	 * Zero means no document. A documentId above zero marks the voucher as used, which blocks
	 * deleting the vouchers of the document that issued it.
	 */
	public long issueDocumentId = 0, documentId = 0;
	public long issueTimestamp = 0;
	/**
	 * Zero means the voucher never expires; otherwise the value is compared in seconds against the
	 * current time.
	 */
	public long expirationTimestamp = 0;
	public double amount = 0;
	/**
	 * Zero means uncashed; lookups treat any positive value as cashed.
	 */
	public long cashedTimestamp = 0;
	public boolean reissued = false;
	
	public static final int STATUS_CASHED = 1;
	public static final int STATUS_UNCASHED = 2;
	
	public Voucher() { }

	public Voucher(double amount, long expirationTimestamp,
			long operatorId, boolean reissued) {
		// generateNewCode queries Static.dataBase, so that database must be open here. id stays 0
		// until VoucherList.insertNew stores the row.
		this.code = generateNewCode();
		this.operatorId = operatorId;
		this.issueTimestamp = System.currentTimeMillis() / 1000;
		this.expirationTimestamp = expirationTimestamp;
		this.amount = amount;
		this.reissued = reissued;
	}

	public Voucher(Voucher v) {
		this.id = v.id;
		this.code = v.code;
		this.operatorId = v.operatorId;
		this.issueDocumentId = v.issueDocumentId;
		this.documentId = v.documentId;
		this.issueTimestamp = v.issueTimestamp;
		this.expirationTimestamp = v.expirationTimestamp;
		this.amount = v.amount;
		this.cashedTimestamp = v.cashedTimestamp;
		this.reissued = v.reissued;
	}

	/**
	 * The keys id, code, operator_id, issue_document_id, issue_timestamp, amount and reissued must
	 * be present, because get returns null for a missing key. The three optional keys fall back to
	 * 0.
	 */
	public Voucher(JsonObject voucherJson) {
		this.id = voucherJson.get("id").getAsInt();
		this.code = voucherJson.get("code").getAsString();
		this.operatorId = voucherJson.get("operator_id").getAsLong();
		this.issueDocumentId = voucherJson.get("issue_document_id").getAsLong();
		this.documentId = voucherJson.get("documento_id") != null ? voucherJson.get("documento_id").getAsLong() : 0;
		this.issueTimestamp = voucherJson.get("issue_timestamp").getAsLong();
		this.expirationTimestamp = voucherJson.get("expiration_timestamp") != null ? voucherJson.get("expiration_timestamp").getAsLong() : 0;
		this.amount = voucherJson.get("amount").getAsDouble();
		this.cashedTimestamp = voucherJson.get("cached_timestamp") != null ? voucherJson.get("cached_timestamp").getAsLong() : 0;
		this.reissued = voucherJson.get("reissued").getAsBoolean();
	}

	private String generateNewCode() {	
		char letters[] = ("1234567890").toCharArray();
		String newCode = null;
		do {
			SecureRandom r = new SecureRandom();
			char voucherCode[] = new char[8];
			for(int i=0; i<8; i++) {
				voucherCode[i] = letters[r.nextInt(letters.length)];
			}
			String digits = new String(voucherCode);
			// Drawn digits 12345678 become the code 1234-5678, so there are 10^8 possible codes.
			newCode = digits.substring(0, 4).concat("-"+digits.substring(4, 8));
			
			try {
				Static.dataBase.beginTransaction();
		    	
		    	if(null != Static.selectDB("voucher",
						"voucher_code", "voucher_code='" + newCode + "'",
						null, null, null)) {
		    		// A row already holds this code, so setting null keeps the loop drawing.
		    		newCode = null;
		    	}
				Static.dataBase.setTransactionSuccessful();
			} finally {
				Static.dataBase.endTransaction();
			}
		}
		while(newCode == null);
		return newCode;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
