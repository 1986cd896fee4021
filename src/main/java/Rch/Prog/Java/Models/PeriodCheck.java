/*
 * Pairs an enabled flag with an integer value; both start as false and 0 and change only through
 * the setters.
 */
package Rch.Prog.Java.Models;

public class PeriodCheck {
    private boolean enabled;
    private int value;

    public final boolean getEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

}
