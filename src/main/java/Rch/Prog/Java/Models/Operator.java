package Rch.Prog.Java.Models;

/**
 * Operator read from one fixed-width row: characters 1-3 hold the id, the rest the name.
 */
public class Operator {
    private int id;
    private String name;

    public final void setId(int value) {
        id = value;
    }

    public final void setName(String value) {
        name = value;
    }

    public Operator() {

    }

    public Operator(String row) {
        this.setId(Integer.parseInt(row.substring(1, 4)));
        this.setName(row.substring(4).trim());
    }
}
