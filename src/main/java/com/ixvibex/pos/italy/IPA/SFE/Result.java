/*
 * Maps the cod_err, desc_err and num_items keys. The numbers decode as Float, so an item count of
 * 2 arrives as 2.0f.
 */
package com.ixvibex.pos.italy.IPA.SFE;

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
