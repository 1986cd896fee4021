/*
 * Builds a numbered courtesy line either from its fields or by slicing two fixed-width rows: the
 * id comes from characters 1-3 of the first row, and the name joins characters 4-27 of both rows,
 * trimmed.
 */
package Rch.Prog.Java.Models;

public class CourtesyLine {
    private int id;
    private String name;
    private String firstRow;
    private String secondRow;

    public final int getId() {
        return id;
    }

    public final void setId(int value) {
        id = value;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public CourtesyLine() {

    }

    public CourtesyLine(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public CourtesyLine(String firstRow, String secondRow) {
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        parse();
    }

    /**
     * Both rows need at least 28 characters, or substring throws; a non-digit id throws
     * NumberFormatException.
     */
    private void parse() {
        this.setId(Integer.parseInt(this.firstRow.substring(1, 4)));
        this.setName((this.firstRow.substring(4, 28) + this.secondRow.substring(4, 28)).trim());
    }
}
