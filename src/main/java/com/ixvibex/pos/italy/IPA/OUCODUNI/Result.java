/*
 * Maps the cod_err, desc_err and num_items reply keys. Both numbers decode as Float, so a count of
 * 5 reads 5.0f.
 */
package com.ixvibex.pos.italy.IPA.OUCODUNI;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result{

	@SerializedName("cod_err")
	@Expose
	public Float codErr;

	@SerializedName("desc_err")
	@Expose
	public String descErr;

	@SerializedName("num_items")
	@Expose
	public Float numItems;
}
