package Rch.Prog.Java.Models;

/**
 * Sliding message shown on the device display.
 */
public class SlidingMsg {
    private String text;
    private int id;

    public SlidingMsg(String text, int id) {
        this.text = text;
        this.id = id;
    }
}
