/*
 * Carries one string payload to command observers; toString prints it quoted, as
 * CommandEvent{Data='...'}.
 */
package Rch.Driver.Java.Events;

public class CommandEvent {
    public String Data;

    public CommandEvent(String data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "CommandEvent{" +
                "Data='" + Data + '\'' +
                '}';
    }
}
