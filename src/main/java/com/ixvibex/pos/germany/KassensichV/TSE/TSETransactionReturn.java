/*
 * Carries one TSE transaction result as strings: start and end time, transaction number, signature
 * counter, signature and serial number. saveBon in TSEHardwareManagerForBon_FAKE fills it and then
 * reads its getters to build the QR string, and toMap turns the same fields into a string map.
 */
package com.ixvibex.pos.germany.KassensichV.TSE;

import java.util.HashMap;
import java.util.Map;

public class TSETransactionReturn {
	
	private String transactionStartTime;
	private String transactionEndTime;
	private String transactionNumber;
	private String signatureNumber;
	private String signature;
	private String TSESerialNumber;
	
	public String getTransactionStartTime() {
		return transactionStartTime;
	}
	public void setTransactionStartTime(String transactionStartTime) {
		this.transactionStartTime = transactionStartTime;
	}
	public String getTransactionEndTime() {
		return transactionEndTime;
	}
	public void setTransactionEndTime(String transactionEndTime) {
		this.transactionEndTime = transactionEndTime;
	}
	public String getTransactionNumber() {
		return transactionNumber;
	}
	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}
	public String getSignatureNumber() {
		return signatureNumber;
	}
	public void setSignatureNumber(String signatureNumber) {
		this.signatureNumber = signatureNumber;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getTSESerialNumber() {
		return TSESerialNumber;
	}
	/**
	 * The parameter name differs from the field only in case, so the assignment needs no this
	 * prefix.
	 */
	public void setTSESerialNumber(String tSESerialNumber) {
		TSESerialNumber = tSESerialNumber;
	}
	
	/**
	 * Keys are the field names with a leading capital; unset fields map to null, which HashMap
	 * allows, so callers must expect null values.
	 */
	public Map<String, String> toMap() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("TransactionStartTime", getTransactionStartTime());
		params.put("TransactionEndTime", getTransactionEndTime());
		params.put("TransactionNumber", getTransactionNumber());
		params.put("SignatureNumber", getSignatureNumber());
		params.put("TSESerialNumber", getTSESerialNumber());
		params.put("Signature", getSignature());
		return params;
	}

}
