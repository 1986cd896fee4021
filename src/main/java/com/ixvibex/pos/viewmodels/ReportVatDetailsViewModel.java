/*
 * Holds VAT breakdown values (two indices, rate, gross, net, taxes and AtecoCode) as public
 * fields.
 */
package com.ixvibex.pos.viewmodels;

public class ReportVatDetailsViewModel {
    public int NaturaIndex;
    public int VatIndex;
    public int VatRate;
    public double Gross;
    public double Net;
    public double Taxes;
    public String AtecoCode;
}
