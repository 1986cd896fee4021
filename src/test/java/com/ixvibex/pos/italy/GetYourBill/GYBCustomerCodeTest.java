package com.ixvibex.pos.italy.GetYourBill;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The customer code a GetYourBill customer lookup sends goes out as VAT number, tax code or plain
 * code by the Italian check rules: the partita IVA's check digit, the codice fiscale's check letter
 * (omocodia letters in place of digits included).
 */
public class GYBCustomerCodeTest {

    private static String sent(String customerCode) {
        GYBCustomerCode c = new GYBCustomerCode(customerCode);
        return "VatNumber=" + c.VatNumber + " TaxCode=" + c.TaxCode + " Code=" + c.Code;
    }

    @Test
    public void vatNumbersGoOutByTheirCheckDigit() {
        assertEquals("VatNumber=07643520567 TaxCode= Code=", sent("07643520567"));
        assertEquals("VatNumber=IT01234567897 TaxCode= Code=", sent("IT01234567897"));
        assertEquals("VatNumber= TaxCode= Code=07643520568", sent("07643520568"));
        assertEquals("VatNumber= TaxCode= Code=0764352056", sent("0764352056"));
    }

    @Test
    public void taxCodesGoOutByTheirCheckLetter() {
        assertEquals("VatNumber= TaxCode=RSSMRA80A01H501U Code=", sent("RSSMRA80A01H501U"));
        assertEquals("VatNumber= TaxCode=RSSMRA80A01H50MM Code=", sent("RSSMRA80A01H50MM"));
        assertEquals("VatNumber= TaxCode=bnclra85t45f205l Code=", sent("bnclra85t45f205l"));
        assertEquals("VatNumber= TaxCode= Code=RSSMRA80A01H501V", sent("RSSMRA80A01H501V"));
        assertEquals("VatNumber= TaxCode= Code=RSSMRA80Z01H501U", sent("RSSMRA80Z01H501U"));
    }
}
