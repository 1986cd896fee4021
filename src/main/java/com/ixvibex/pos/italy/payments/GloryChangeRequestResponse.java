/*
 * The constructor copies the SOAP reply into public fields. The result attribute picks one of four
 * outcomes, and the Amount and Change properties are parsed as floats. The two format methods
 * divide by 100 and show two decimals in the default locale.
 */
package com.ixvibex.pos.italy.payments;

import org.ksoap2.serialization.SoapObject;

import java.util.Locale;

/**
 * Reply of the BrueBox ChangeOperation: the result code and the amounts, in cents, of the money
 * put in and of the change still owed.
 */
public class GloryChangeRequestResponse {

    public enum Result {
        Success,
        Cancel,
        ChangeShortage,
        Error
    }

    public Result result;
    public float moneyEntered;
    public float changeShortage;

    public GloryChangeRequestResponse(SoapObject response) {
        Object code = response.getAttribute("result");
        // Codes are compared as strings, so any value other than 0, 1 or 10 becomes Error.
        if ("0".equals(code))
            result = Result.Success;
        else if ("1".equals(code))
            result = Result.Cancel;
        else if ("10".equals(code))
            result = Result.ChangeShortage;
        else
            result = Result.Error;
        moneyEntered = cents(response, "Amount");
        changeShortage = cents(response, "Change");
    }

    public String prettyMoneyEntered() {
        return String.format(Locale.getDefault(), "%.2f", moneyEntered / 100);
    }

    public String changeToGetBack() {
        return String.format(Locale.getDefault(), "%.2f", changeShortage / 100);
    }

    /**
     * A missing or unparsable property counts as 0. A value of "1250" gives 1250 cents, shown as
     * 12.50, or 12,50 where the default locale uses a decimal comma.
     */
    private static float cents(SoapObject response, String name) {
        if (!response.hasProperty(name))
            return 0;
        try {
            return Float.parseFloat(response.getProperty(name).toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
