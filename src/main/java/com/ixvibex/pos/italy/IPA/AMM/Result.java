/*
 * Maps the cod_err, desc_err and num_items reply keys. The numeric ones decode as Float, so 3
 * becomes 3.0f.
 */
package com.ixvibex.pos.italy.IPA.AMM;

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
