/*
 * Maps a reply element holding cod_amm, des_amm and an OU list. The list stays null when the OU
 * key is absent.
 */
package com.ixvibex.pos.italy.IPA.SFECF;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.ixvibex.IPA.SFECF.OU;

import java.util.List;

public class Datum{

	@SerializedName("cod_amm")
	@Expose
	public String codAmm;

	@SerializedName("des_amm")
	@Expose
	public String desAmm;

	@SerializedName("OU")
	@Expose
	public List<OU> oU = null;
}
