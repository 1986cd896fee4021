/*
 * Gson-mapped, immutable record of one table: its id, the id of its room, and the names of the
 * table and the room. Values are stored exactly as passed, and either name may be null. equals
 * compares name, id and roomId, while hashCode folds in name, roomName, id and roomId.
 */
package com.ixvibex.pos.take_away.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Table {

	/**
	 * No checks are done, so a null name or roomName is kept; toString prints it as "<null>".
	 */
	public Table(long id, long roomId, String name, String roomName) {
		this.id = id;
		this.roomId = roomId;
		this.name = name;
		this.roomName = roomName;
	}

	/**
	 * The JSON uses snake_case keys such as room_id and room_name, while the Java fields are
	 * camelCase.
	 */
	@SerializedName("id")
	@Expose
	private final long id;
	
	@SerializedName("room_id")
	@Expose
	private final long roomId;
	
	@SerializedName("name")
	@Expose
	private final String name;

	@SerializedName("room_name")
	@Expose
	private final String roomName;

	public long getId() { return id; }
	public long getRoomId() { return roomId; }
	public String getName() { return name; }
	public String getRoomName() { return roomName; }

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(Table.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
		sb.append("id");
		sb.append('=');
		sb.append(((this.id)));
		sb.append(',');
		sb.append("roomId");
		sb.append('=');
		sb.append(((this.roomId)));
		sb.append(',');
		sb.append("name");
		sb.append('=');
		sb.append(((this.name == null)?"<null>":this.name));
		sb.append(',');
		sb.append("roomName");
		sb.append('=');
		sb.append(((this.roomName == null)?"<null>":this.roomName));
		sb.append(',');
		// The last append is always ',', so it is replaced with the closing bracket.
		if (sb.charAt((sb.length()- 1)) == ',') {
			sb.setCharAt((sb.length()- 1), ']');
		} else {
			sb.append(']');
		}
		return sb.toString();
	}

	@Override
	public int hashCode() {
		int result = 1;
		result = ((result* 31)+((this.name == null)? 0 :this.name.hashCode()));
		result = ((result* 31)+((this.roomName == null)? 0 : this.roomName.hashCode()));
		// Each long id is folded into an int by XOR-ing its upper and lower 32 bits.
		result = ((result* 31)+((int)(this.id ^ (this.id >>> 32))));
		result = ((result* 31)+((int)(this.roomId ^ (this.roomId >>> 32))));
		return result;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if ((other instanceof Table) == false) {
			return false;
		}
		Table rhs = ((Table) other);
		// The ids are primitives compared with ==. Only name can be null, so it goes through
		// Objects.equals.
		return (((Objects.equals(this.name, rhs.name) && (this.id == rhs.id)) && (this.roomId == rhs.roomId))? true : false);
	}
}
