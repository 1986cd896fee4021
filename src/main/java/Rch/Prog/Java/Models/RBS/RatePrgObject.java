/*
 * One rate entry with its index, rate type, ateco code and integer value.
 */
package Rch.Prog.Java.Models.RBS;

public class RatePrgObject {
    public int index;
    public String rate_type;
    public String ateco_code;
    public int value;
}
