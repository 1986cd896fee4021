/*
 * Checked exception whose message is the given description in both constructors.
 */
package com.ixvibex.pos.fiscal.italy;

public class FiscalPrinterException extends Exception
{
    public FiscalPrinterException(int state,String descr)
        { super(descr); }
    public FiscalPrinterException(String descr)
        { super(descr); }
}
