package Rch.Prog.Java.Models;

/**
 * Department group read from a "C137" row: characters 4-5 hold the id, the rest the name.
 */
public class Group {
    private int id;
    private String name;

    public Group(String row) {
        this.id = Integer.parseInt(row.substring(4, 6));
        this.name = row.substring(6).trim();
    }
}
