/*
 * Mutable record of one department's settings, held in unchecked public fields.
 */
package Rch.Prog.Java.Models.RBS;

public class Department {
    public int index;
    public String name;
    public int price;
    public int vat;
    public int halo;
    public int lalo;
    /**
     * Core.dptTypeStringToInt reads "E_DPT_GOOD" in any case as 0 and any other string as 1.
     */
    public String dpt_type;
    public boolean single;
    public boolean pay_discount;
}
