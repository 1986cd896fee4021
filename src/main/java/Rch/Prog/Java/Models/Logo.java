package Rch.Prog.Java.Models;

/**
 * Graphic logo slot: id 0 is the header graphic, id 1 the footer graphic.
 */
public class Logo {
    private int id;
    private int value;

    public final void setId(int value) {
        id = value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
