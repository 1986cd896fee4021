/*
 * Tender settings kept as public boolean flags plus a credit type string.
 */
package Rch.Prog.Java.Models.RBS;

public class Tender {
    public int index;
    public String name;
    public boolean opendrawer;
    public boolean input_total_amount;
    public boolean change;
    public boolean ticket;
    public boolean cash;
    public boolean credit;
    /**
     * Core.creditStringToInt turns such strings into numeric codes, and any unknown string gives
     * 0.
     */
    public String tender_credit_type; // es. "E_CREDIT_FAT_DC"
    public boolean other_type;
    public boolean pay_discount;
}
