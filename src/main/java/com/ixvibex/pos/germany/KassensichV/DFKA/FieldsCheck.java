/*
 * Validation helpers that each return a localized error message naming the bad input, or null when
 * the input passes. checkUSTCode requires two uppercase letters followed by 1 to 13 characters of
 * any kind. checkCountryDFKA accepts only values that Address_strict.Country_code.fromValue
 * recognizes. checkValidInputString rejects null and empty strings.
 */
package com.ixvibex.pos.germany.KassensichV.DFKA;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.germany.dfka.Address_optional;
import com.ixvibex.pos.germany.dfka.Address_strict;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FieldsCheck {

    public static String checkUSTCode(String ustCode) {

        // Both anchors make find() match the whole string: "DE123456789" passes (2 letters plus
        // 9), while "de123" and a lone "DE" fail.
        Pattern p = Pattern.compile("^[A-Z]{2}.{1,13}$");
        Matcher m = p.matcher(ustCode);

        if(!m.find()) {
            return PosApplication.getInstance().getString(R.string.ust_code_incorrectly) + " " + ustCode;

        }

        return null;

    }

    public static String checkCountryDFKA(String codeDFKA) {

        try
        {
            Address_optional a = new Address_optional();
            a.getCountry_code();
            // fromValue throws IllegalArgumentException for an unknown value, which the catch
            // below turns into the error message.
            Address_strict.Country_code country_code = Address_strict.Country_code.fromValue(codeDFKA);
        }
        catch (IllegalArgumentException e)
        {
            //no enum constant
            return PosApplication.getInstance().getString(R.string.illegal_country_code) + " " + codeDFKA;

        }

        return null;

    }

    public static String checkValidInputString(String inputString, String fieldName) {

        // Null is tested before length() so that a null input yields the message instead of a
        // NullPointerException.
        if(inputString == null) {
            return PosApplication.getInstance().getString(R.string.string_field_must_not_be_empty, fieldName);
        }
        if(inputString.length() == 0) {
            return PosApplication.getInstance().getString(R.string.string_field_must_not_be_empty, fieldName);
        }

        return null;

    }

}
