/*
 * Maps one element of the Referenti list in AMM Data, taking the cogn_ref and nome_ref keys.
 */
package com.ixvibex.pos.italy.IPA.AMM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Referentus{

	@SerializedName("cogn_ref")
	@Expose
	public String cognRef;

	@SerializedName("nome_ref")
	@Expose
	public String nomeRef;
}
