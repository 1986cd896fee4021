/*
 * Holds a numbered heading line, parsed from two fixed-width rows the same way as a courtesy line:
 * id from characters 1-3 of the first row, name from characters 4-27 of both, joined and trimmed.
 */
package Rch.Prog.Java.Models;

public class HeadingRow {
    /**
     * Starts empty, so the id-only and empty constructors report "" rather than null.
     */
    private String name = "";
    private int id;
    private String firstRow;
    private String secondRow;

    public final int getId() {
        return id;
    }

    public final void setId(int value) {
        id = value;
    }

    public HeadingRow() {

    }

    public HeadingRow(int id) {
        this.id = id;
    }

    public HeadingRow(String firstRow, String secondRow) {
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        parse();
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    private void parse() {
        this.setId(Integer.parseInt(this.firstRow.substring(1, 4)));
        this.setName((this.firstRow.substring(4, 28) + this.secondRow.substring(4, 28)).trim());
    }
}
