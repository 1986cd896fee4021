/*
 * Models a department record, either filled directly or parsed from two fixed-width rows by the
 * row constructor, which calls parse once. The inherited AbstractParser helpers turn digit runs
 * into integers and single code characters into table positions. Getters and setters expose each
 * parsed field.
 */
package Rch.Prog.Java.Models;

public class Department extends AbstractParser {
    private String firstRow;
    private String secondRow;

    private int id;
    private String name;
    private int departmentType;
    private int price;
    private int halo;
    private int lalo;
    private boolean single;
    private int vatCode;
    private int groupCode;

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

    public final int getDepartmentType() {
        return departmentType;
    }

    public final void setDepartmentType(int value) {
        departmentType = value;
    }

    public final int getPrice() {
        return price;
    }

    public final void setPrice(int value) {
        price = value;
    }

    public final int getHalo() {
        return halo;
    }

    public final void setHalo(int value) {
        halo = value;
    }

    public final int getLalo() {
        return lalo;
    }

    public final void setLalo(int value) {
        lalo = value;
    }

    public final boolean getSingle() {
        return single;
    }

    public final void setSingle(boolean value) {
        single = value;
    }

    public final int getVatCode() {
        return vatCode;
    }

    public final void setVatCode(int value) {
        this.vatCode = value;
    }

    public final int getGroupCode() {
        return groupCode;
    }

    public final void setGroupCode(int value) {
        this.groupCode = value;
    }

    public Department() {

    }

    public Department(int departmentType, int groupCode, int halo, int lalo, int id, String name, int price, boolean single, int vatCode) {
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.id = id;
        this.name = name;
        this.departmentType = departmentType;
        this.price = price;
        this.halo = halo;
        this.lalo = lalo;
        this.single = single;
        this.vatCode = vatCode;
        this.groupCode = groupCode;
    }

    public Department(String firstRow, String secondRow) {
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        parse();
    }

    /**
     * The first row needs at least 34 characters and the second at least 29; shorter rows make
     * substring or charAt throw, and non-digit numeric fields throw NumberFormatException.
     */
    private void parse() {
        this.setId(Integer.parseInt(this.firstRow.substring(1, 4)));
        this.setName(this.firstRow.substring(4, 24).trim());
        // Characters 24-33 are exactly ten, so parseIntWithDecimal reads them whole: "0000001250"
        // gives 1250.
        this.setPrice(parseIntWithDecimal(this.firstRow.substring(24, 34)));
        this.setHalo(parseIntWithDecimal(this.secondRow.substring(4, 14)));
        this.setLalo(parseIntWithDecimal(this.secondRow.substring(14, 24)));
        // A code character maps to its table position, e.g. 'A' gives 10; a character outside the
        // table gives -1.
        this.setVatCode(indexChartToInt(this.secondRow.charAt(24)));
        // Only '1' sets single; any other character clears it.
        this.setSingle(this.secondRow.charAt(25) == '1');
        // Reads a two-character digit field, e.g. "07" gives 7.
        this.setGroupCode(Integer.parseInt(this.secondRow.substring(26, 28)));
        this.setDepartmentType(indexChartToInt(this.secondRow.charAt(28)));
    }
}
