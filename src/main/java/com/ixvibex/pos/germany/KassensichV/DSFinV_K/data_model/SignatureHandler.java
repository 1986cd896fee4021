package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

/**
 * Implementers supply the text that is signed.
 */
public interface SignatureHandler {
	
	// returns a string to be signed
	public String getSignatureString();
}
