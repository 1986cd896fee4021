package com.ixvibex.pos.take_away.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A production unit (kitchen station) with how many orders it can prepare per time band, as the
 * take-away sync sends it.
 */
public class ProductionUnit {

	public ProductionUnit(int id, int capacity) {
		this.id = id;
		this.capacity = capacity;
	}

	@SerializedName("id")
	@Expose
	private final int id;

	@SerializedName("capacity")
	@Expose
	private final int capacity;
}
