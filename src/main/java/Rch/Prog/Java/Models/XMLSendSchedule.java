/*
 * Holds an enabled flag and five integer timing values (hours, minutes, start hour, end hour,
 * stand-by), set through the constructors or the setters. Prog either creates one with defaults or
 * parses one from a C808 record.
 */
package Rch.Prog.Java.Models;

public class XMLSendSchedule {
    private boolean enabled;
    private int hours;
    private int minutes;
    private int startHour;
    private int endHour;
    private int standBy;

    public final boolean getEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final int getHours() {
        return hours;
    }

    public final void setHours(int hours) {
        this.hours = hours;
    }

    public final int getMinutes() {
        return minutes;
    }

    public final void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public final int getStartHour() {
        return startHour;
    }

    public final void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public final int getEndHour() {
        return endHour;
    }

    public final void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public final int getStandBy() {
        return standBy;
    }

    public final void setStandBy(int standBy) {
        this.standBy = standBy;
    }

    public XMLSendSchedule() {
    }

    /**
     * Parameters come in the order enabled, endHour, hours, minutes, startHour, standBy, which
     * differs from the field order, so callers must pass endHour second.
     */
    public XMLSendSchedule(boolean enabled, int endHour, int hours, int minutes, int startHour, int standBy) {
        this.enabled = enabled;
        this.hours = hours;
        this.minutes = minutes;
        this.endHour = endHour;
        this.startHour = startHour;
        this.standBy = standBy;
    }

    /**
     * Position 4 is '1' to enable. Five two-digit numbers at 5-6, 7-8, 9-10, 11-12 and 13-14 go to
     * hours, minutes, startHour, endHour and standBy. A source shorter than 15 characters, or with
     * non-digits in those spans, makes the constructor throw.
     */
    public XMLSendSchedule(String source) {
        setEnabled(source.charAt(4) == '1');
        setHours(Integer.parseInt(source.substring(5, 7)));
        setMinutes(Integer.parseInt(source.substring(7, 9)));
        setStartHour(Integer.parseInt(source.substring(9, 11)));
        setEndHour(Integer.parseInt(source.substring(11, 13)));
        setStandBy(Integer.parseInt(source.substring(13, 15)));
    }
}
