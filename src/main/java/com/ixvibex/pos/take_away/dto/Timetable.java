/*
 * Opening hours by weekday: each of the seven days holds one DaySlot, stored under the JSON key of
 * the lowercase day name. One constructor gives every day the same slot and the other takes a slot
 * per day. No setters are shown, so the days are fixed once built. toString, hashCode and equals
 * each walk all seven days, printing, hashing or comparing a null day as a distinct value.
 */
package com.ixvibex.pos.take_away.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Timetable {
	
	/**
	 * Text that toString prints for a day with no slot.
	 */
	public static final String NULL = "<null>";
	/**
	 * Day keys serve as the JSON names and as labels in toString. They are private, unlike NULL.
	 */
	private static final String MONDAY = "monday";
	private static final String TUESDAY = "tuesday";
	private static final String WEDNESDAY = "wednesday";
	private static final String THURSDAY = "thursday";
	private static final String FRIDAY = "friday";
	private static final String SATURDAY = "saturday";
	private static final String SUNDAY = "sunday";

	@SerializedName(MONDAY)
	@Expose
	private DaySlot monday;
	@SerializedName(TUESDAY)
	@Expose
	private DaySlot tuesday;
	@SerializedName(WEDNESDAY)
	@Expose
	private DaySlot wednesday;
	@SerializedName(THURSDAY)
	@Expose
	private DaySlot thursday;
	@SerializedName(FRIDAY)
	@Expose
	private DaySlot friday;
	@SerializedName(SATURDAY)
	@Expose
	private DaySlot saturday;
	@SerializedName(SUNDAY)
	@Expose
	private DaySlot sunday;

	/**
	 * Assigns the same DaySlot instance to all seven days, so every getter returns that one
	 * object. A null argument leaves every day null.
	 */
	public Timetable(DaySlot daySlot) {
		monday = daySlot;
		tuesday = daySlot;
		wednesday = daySlot;
		thursday = daySlot;
		friday = daySlot;
		saturday = daySlot;
		sunday = daySlot;
	}

	/**
	 * Each day takes its own argument, and any of them may be null. The explicit super() only
	 * calls Object's constructor.
	 */
	public Timetable(DaySlot monday, DaySlot tuesday, DaySlot wednesday, DaySlot thursday, DaySlot friday, DaySlot saturday, DaySlot sunday) {
		super();
		this.monday = monday;
		this.tuesday = tuesday;
		this.wednesday = wednesday;
		this.thursday = thursday;
		this.friday = friday;
		this.saturday = saturday;
		this.sunday = sunday;
	}

	/**
	 * 
	 * @return
	 *     The monday
	 */
	public DaySlot getMonday() {
		return monday;
	}

	/**
	 * 
	 * @return
	 *     The tuesday
	 */
	public DaySlot getTuesday() {
		return tuesday;
	}

	/**
	 * 
	 * @return
	 *     The wednesday
	 */
	public DaySlot getWednesday() {
		return wednesday;
	}

	/**
	 * 
	 * @return
	 *     The thursday
	 */
	public DaySlot getThursday() {
		return thursday;
	}

	/**
	 * 
	 * @return
	 *     The friday
	 */
	public DaySlot getFriday() {
		return friday;
	}

	/**
	 * 
	 * @return
	 *     The saturday
	 */
	public DaySlot getSaturday() {
		return saturday;
	}

	/**
	 * 
	 * @return
	 *     The sunday
	 */
	public DaySlot getSunday() {
		return sunday;
	}

	@Override
	public String toString() {
		// Builds text such as "...Timetable@1b6d3586[monday=...,sunday=<null>]", with days in
		// calendar order.
		StringBuilder sb = new StringBuilder();
		sb.append(Timetable.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
		sb.append(MONDAY);
		sb.append('=');
		sb.append((((this.monday == null)?NULL:this.monday)));
		sb.append(',');
		sb.append(TUESDAY);
		sb.append('=');
		sb.append((((this.tuesday == null)?NULL:this.tuesday)));
		sb.append(',');
		sb.append(WEDNESDAY);
		sb.append('=');
		sb.append((((this.wednesday == null)?NULL:this.wednesday)));
		sb.append(',');
		sb.append(THURSDAY);
		sb.append('=');
		sb.append((((this.thursday == null)?NULL:this.thursday)));
		sb.append(',');
		sb.append(FRIDAY);
		sb.append('=');
		sb.append((((this.friday == null)?NULL:this.friday)));
		sb.append(',');
		sb.append(SATURDAY);
		sb.append('=');
		sb.append((((this.saturday == null)?NULL:this.saturday)));
		sb.append(',');
		sb.append(SUNDAY);
		sb.append('=');
		sb.append(((this.sunday == null)?NULL:this.sunday));
		sb.append(',');
		// The last append is always ',', so it is turned into the closing ']'.
		if (sb.charAt((sb.length()- 1)) == ',') {
			sb.setCharAt((sb.length()- 1), ']');
		} else {
			sb.append(']');
		}
		return sb.toString();
	}

	@Override
	public int hashCode() {
		// Days are folded in the order sunday, saturday, tuesday to friday, then monday, which is
		// not calendar order. Changing the order changes the hash values but not which objects are
		// equal.
		int result = 1;
		result = ((result* 31)+((this.sunday == null)? 0 :this.sunday.hashCode()));
		result = ((result* 31)+((this.saturday == null)? 0 :this.saturday.hashCode()));
		result = ((result* 31)+((this.tuesday == null)? 0 :this.tuesday.hashCode()));
		result = ((result* 31)+((this.wednesday == null)? 0 :this.wednesday.hashCode()));
		result = ((result* 31)+((this.thursday == null)? 0 :this.thursday.hashCode()));
		result = ((result* 31)+((this.friday == null)? 0 :this.friday.hashCode()));
		result = ((result* 31)+((this.monday == null)? 0 :this.monday.hashCode()));
		return result;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if ((other instanceof Timetable) == false) {
			return false;
		}
		Timetable rhs = ((Timetable) other);
		// Two timetables are equal when every day's slot matches by Objects.equals. A null day
		// only matches another null day.
		return (((((((((Objects.equals(this.monday, rhs.monday) && Objects.equals(this.sunday,rhs.sunday))&&(Objects.equals(this.tuesday, rhs.tuesday)))&&(Objects.equals(this.wednesday, rhs.wednesday)))&&(Objects.equals(this.thursday, rhs.thursday)))&&(Objects.equals(this.friday, rhs.friday)))&&(Objects.equals(this.saturday, rhs.saturday)))&&(Objects.equals(this.sunday, rhs.sunday))))? true : false);
	}

}
