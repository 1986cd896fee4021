/*
 * Pairs a Timetable with a long timeSlot value, mapped by Gson under timetable and time_slot, both
 * final and set once by the constructor.
 */
package com.ixvibex.pos.take_away.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SetupInfo {
    /**
     * Equality and hashing of the whole object rely on Timetable's own equals and hashCode.
     */
    @SerializedName(value = "timetable")
    @Expose
    private final Timetable timetable;
    @SerializedName(value = "time_slot")
    @Expose
    private final long timeSlot;

    public Timetable getTimetable() {
        return timetable;
    }

    public long getTimeSlot() {
        return timeSlot;
    }

    public SetupInfo(Timetable timetable, long timeSlot) {
        this.timetable = timetable;
        this.timeSlot = timeSlot;
    }

    /**
     * Prints the nested timetable through its own toString, or <null> when absent, then timeSlot,
     * and closes with ']' in place of the last comma.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(SetupInfo.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this)))
                .append('[');
        builder.append("timetable");
        builder.append('=');
        builder.append(((this.timetable == null) ? "<null>" : this.timetable));
        builder.append(',');
        builder.append("timeSlot");
        builder.append('=');
        builder.append(((this.timeSlot)));
        builder.append(',');
        if (builder.charAt((builder.length() - 1)) == ',') {
            builder.setCharAt((builder.length() - 1), ']');
        } else {
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Folds timeSlot by XOR of its upper and lower 32 bits, then mixes in the timetable hash with
     * the 31 multiplier, a null timetable counting as 0.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = ((31 * result) + ((int) ((this.timeSlot) ^ ((this.timeSlot) >>> 32))));
        result = ((31 * result) + ((this.timetable == null) ? 0 : this.timetable.hashCode()));
        return result;
    }

    /**
     * Equal when timeSlot matches and the timetables are both null or equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof SetupInfo) == false) {
            return false;
        }
        SetupInfo rhs = ((SetupInfo) other);
        return ((this.timeSlot == rhs.timeSlot) && Objects.equals(this.timetable, rhs.timetable));
    }
}
