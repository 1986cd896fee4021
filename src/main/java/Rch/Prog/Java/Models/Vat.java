/*
 * Models one VAT rate entry with an id, a type code, an ATECO code and an integer value. It is
 * built either field by field or by parsing a 'V' record at fixed positions.
 */
package Rch.Prog.Java.Models;

public class Vat extends AbstractParser {
    private int id;
    private String type;
    private String ateco;
    private int value;

    public Vat(int id, String type, String ateco, int value) {
        this.id = id;
        this.type = type;
        this.ateco = ateco;
        this.value = value;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getAteco() {
        return ateco;
    }

    public final void setAteco(String ateco) {
        this.ateco = ateco;
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public Vat() {
        super();
    }

    /**
     * Reads the id from characters 1 to 3, the value from 4 to 7, a type digit at 8 and the ATECO
     * code from 9 to 14, so the source needs at least 15 characters. Digit 2 gives "VI", and any
     * digit other than 1 or 2 gives "VAT". Digit 1 maps values 1 to 6 to two-letter codes; for
     * example, value 0003 gives "NI", and any other value leaves the type null.
     */
    public Vat(String source) {
        super();
        setId(Integer.parseInt(source.substring(1, 4)));
        setValue(Integer.parseInt(source.substring(4, 8)));
        int type = Integer.parseInt(source.substring(8, 9));
        switch (type) {
            case 2:
                setType("VI");
                break;
            case 1:
                switch (getValue()) {
                    case 1:
                        setType("EE");
                        break;
                    case 2:
                        setType("NS");
                        break;
                    case 3:
                        setType("NI");
                        break;
                    case 4:
                        setType("ES");
                        break;
                    case 5:
                        setType("RM");
                        break;
                    case 6:
                        setType("AL");
                        break;
                }
                break;
            default:
                setType("VAT");
                break;
        }
        setAteco(source.substring(9, 15));
    }
}
