/*
 * Document parsed by DumpDGFE: its raw rows, date, closure, number and non-fiscal flag.
 */
package Rch.Driver.Java;

import java.util.ArrayList;

public class Document {
    public ArrayList<String> rows = new ArrayList<String>();
    public String date;
    public int closure;
    public int number;
    public boolean isNotFiscal;
}
