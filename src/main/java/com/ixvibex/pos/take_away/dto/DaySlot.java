/*
 * Holds the morning and night opening windows of one day as "HH:mm" strings, converting each from
 * a count of minutes since midnight at construction so that Gson writes the formatted text under
 * morning_from, morning_to, night_from and night_to. A null input stays null, and the formatted
 * strings are what toString, hashCode and equals work on.
 */
package com.ixvibex.pos.take_away.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;
import java.util.Objects;

public class DaySlot {
    @SerializedName(value = "morning_from")
    @Expose
    private final String morningFrom;
    @SerializedName(value = "morning_to")
    @Expose
    private final String morningTo;
    @SerializedName(value = "night_from")
    @Expose
    private final String nightFrom;
    @SerializedName(value = "night_to")
    @Expose
    private final String nightTo;

    /**
     * Each of the four arguments is converted on its own, so any window end can be absent without
     * affecting the others.
     */
    public DaySlot(Long morningFrom, Long morningTo, Long nightFrom, Long nightTo) {
        this.morningFrom = convertTimestampToHour(morningFrom);
        this.morningTo = convertTimestampToHour(morningTo);
        this.nightFrom = convertTimestampToHour(nightFrom);
        this.nightTo = convertTimestampToHour(nightTo);
    }

    /**
     * @param unixTimestamp is in minutes of the day (ie: 630 -> 10:30)
     * @return the string representing the hour and minutes of the day
     */
    private static String convertTimestampToHour(Long unixTimestamp) {
        // Hours come from integer division and minutes from the remainder: 1290 gives 21 and 30,
        // printed as "21:30", and 5 gives "00:05" thanks to the %02d padding. The hour is not
        // wrapped at 24, so 1500 gives "25:00". The explicit locale keeps the output independent
        // of the JVM default locale.
        return unixTimestamp == null ? null : String.format(Locale.ITALIAN, "%02d:%02d",
                unixTimestamp / 60, unixTimestamp % 60);
    }

    public String getMorningFrom() {
        return morningFrom;
    }

    public String getMorningTo() {
        return morningTo;
    }

    public String getNightFrom() {
        return nightFrom;
    }

    public String getNightTo() {
        return nightTo;
    }

    /**
     * Lists all four windows after the identity hash, absent ones as <null>, e.g.
     * ...DaySlot@...[morningFrom=10:30,morningTo=14:00,nightFrom=<null>,nightTo=<null>].
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(DaySlot.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this)))
                .append('[');
        builder.append("morningFrom");
        builder.append('=');
        builder.append(((this.morningFrom == null) ? "<null>" : this.morningFrom));
        builder.append(',');
        builder.append("morningTo");
        builder.append('=');
        builder.append(((this.morningTo == null) ? "<null>" : this.morningTo));
        builder.append(',');
        builder.append("nightFrom");
        builder.append('=');
        builder.append(((this.nightFrom == null) ? "<null>" : this.nightFrom));
        builder.append(',');
        builder.append("nightTo");
        builder.append('=');
        builder.append(((this.nightTo == null) ? "<null>" : this.nightTo));
        builder.append(',');
        if (builder.charAt((builder.length() - 1)) == ',') {
            builder.setCharAt((builder.length() - 1), ']');
        } else {
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Combines the four strings with the 31 multiplier, a null string counting as 0; equals checks
     * the same four strings, so the two stay consistent.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = ((31 * result) + ((this.morningTo == null) ? 0 : this.morningTo.hashCode()));
        result = ((31 * result) + ((this.nightFrom == null) ? 0 : this.nightFrom.hashCode()));
        result = ((31 * result) + ((this.morningFrom == null) ? 0 : this.morningFrom.hashCode()));
        result = ((31 * result) + ((this.nightTo == null) ? 0 : this.nightTo.hashCode()));
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof DaySlot) == false) {
            return false;
        }
        DaySlot rhs = ((DaySlot) other);
        return ((((Objects.equals(this.morningTo, rhs.morningTo) && Objects.equals(this.nightFrom, rhs.nightFrom))
                && Objects.equals(this.morningFrom, rhs.morningFrom))) && Objects.equals(this.nightTo, rhs.nightTo));
    }
}
