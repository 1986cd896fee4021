/*
 * Sorts a customer code into one of three fields: a valid VAT number first, then a valid tax code,
 * else the plain Code, leaving the other two as empty strings.
 */
package com.ixvibex.pos.italy.GetYourBill;

import com.ixvibex.pos.utils.CF;
import com.ixvibex.pos.utils.PI;

public class GYBCustomerCode {

    String Code;
    String VatNumber;
    String TaxCode;

    public GYBCustomerCode(String customerCode) {
        Code = "";
        VatNumber = "";
        TaxCode = "";

        PI p = new PI();
        if (p.check(customerCode)) {
            VatNumber = customerCode;
            return;
        }

        CF cf = new CF();
        if (cf.check(customerCode)) {
            TaxCode = customerCode;
            return;
        }

        Code = customerCode;
    }
}
