package Rch.Prog.Java.Models;

/**
 * Invoice text line read from a "C918" record that spans two fixed-width rows, parsed the same way
 * as CourtesyLine.
 */
public class InvoiceText {
    private int id;
    private String name;
    private String firstRow;
    private String secondRow;

    public InvoiceText(String firstRow, String secondRow) {
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        parse();
    }

    private void parse() {
        this.id = Integer.parseInt(this.firstRow.substring(4, 7));
        this.name = (this.firstRow.substring(7) + this.secondRow).trim();
    }
}
