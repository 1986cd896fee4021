/*
 * Wraps one integer status value, returned by getStatus; the first constructor argument is not
 * kept.
 */
package com.ixvibex.pos.fiscal.italy;

public class StatusUpdateEvent {
    private int state;

    public StatusUpdateEvent(final Object statusUpdatePrinter, int stato) {
        this.state = stato;
    }
    public int getStatus() {
        return state;
    }
}
