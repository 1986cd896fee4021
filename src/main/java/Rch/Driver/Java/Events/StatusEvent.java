/*
 * Wraps a PrinterStatus for status observers; toString embeds the status through string
 * concatenation, so a null status prints as null.
 */
package Rch.Driver.Java.Events;

import Rch.Utils.PrinterStatus;

public class StatusEvent {
    public PrinterStatus Status;

    public StatusEvent(PrinterStatus status) {
        Status = status;
    }

    @Override
    public String toString() {
        return "StatusEvent{" +
                "Status=" + Status +
                '}';
    }
}
