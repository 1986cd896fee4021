package com.ixvibex.pos.take_away.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One room of the table plan, by id and description, as the take-away sync sends it.
 */
public class Room {

	public Room(long id, String name) {
		this.id = id;
		this.name = name;
	}

	@SerializedName("id")
	@Expose
	private final long id;

	@SerializedName("name")
	@Expose
	private final String name;
}
