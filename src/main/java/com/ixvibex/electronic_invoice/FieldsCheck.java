package com.ixvibex.electronic_invoice;

import android.text.TextUtils;
import android.util.Patterns;

import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.customers.CustomerTypeEnum;
import com.ixvibex.pos.utils.CF;
import com.ixvibex.pos.utils.PI;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.neovisionaries.i18n.CountryCode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Field validators for customer and invoice data; each returns null when the value is accepted or
 * a localized error text. Most checks accept everything while the "_FAT" vertical is inactive.
 */
public class FieldsCheck {

    static boolean fatElModuleEnabled() {
        return VerticalsManager.getInstance().isActive("_FAT");
    }

    public static final int COD_DEST_PEC_OK = 0;
    public static final int COD_DEST_PEC_BOTH_ERROR = 1;

    /**
     * Check if admin has entered a valid destination code.
     *
     * @param destination the destination code
     * @return null if valid or a String explaining the error
     * @deprecated instead use {@link #checkDestination(CustomerTypeEnum, String)}
     */
    @Deprecated
    public static String checkDestination(String destination) {
        return checkDestination(null, destination);
    }

    /**
     * A null customer type applies the generic 6–7 character rule; non-PA types accept a null or
     * empty code, but PA requires one.
     */
    public static String checkDestination(final CustomerTypeEnum customerType, final String destination) {
        if (!fatElModuleEnabled())
            return null;

        if (customerType != CustomerTypeEnum.PA) {
            if (destination == null) return null;
            if (destination.length() == 0) return null;
        }

        if (customerType == null) {

            // Uppercase letters and digits only, length 6 or 7; for example "ABC1234" passes and
            // "abc1234" fails.
            if (!destination.matches("[A-Z0-9]{6,7}")) {
                return PosApplication.getInstance().getString(R.string.formato_cod_destinatario_errato);
            }

        } else {

            switch (customerType) {
                case PRIVATE:
                    // Private and foreign customers must use exactly their type's default
                    // destination code.
                    if (!destination.equals(customerType.getDefaultDestinationCode())) {
                        return PosApplication.getInstance().getString(R.string.formato_cod_destinatario_errato_per_persona_fisica);
                    }
                    break;

                case COMPANY:
                    // Companies need exactly 7 characters, PA exactly 6.
                    if (!destination.matches("[A-Z0-9]{7}")) {
                        return PosApplication.getInstance().getString(R.string.formato_cod_destinatario_errato_per_persona_giuridica);
                    }
                    break;

                case PA:
                    if (StringUtils.isBlank(destination)) {
                        return PosApplication.getInstance().getString(R.string.cod_destinatario_obbligatorio_per_pa);
                    }

                    if (!destination.matches("[A-Z0-9]{6}")) {
                        return PosApplication.getInstance().getString(R.string.formato_cod_destinatario_errato_per_pa);
                    }
                    break;

                case FOREIGN:
                    if (!destination.equals(customerType.getDefaultDestinationCode())) {
                        return PosApplication.getInstance().getString(R.string.formato_cod_destinatario_errato_per_estero);
                    }
                    break;
            }

        }

        return null;
    }

    /**
     * check if an entered country code is valid in the @param code
     *
     * @param code the country code to be checked
     * @return null if valid or a String explaining the error
     */
    public static String checkCountry(String code) {
        if (!fatElModuleEnabled())
            return null;

        // A null code is rejected; case is ignored because the code is uppercased before the
        // lookup.
        if (code == null)
            return PosApplication.getInstance().getString(R.string.formato_country_errato);

        // la lista dei nazioni e' presa dalla libreria Neovisionaries
        CountryCode countryCode = CountryCode.getByCode(code.toUpperCase());
        if (countryCode == null)
            return PosApplication.getInstance().getString(R.string.formato_country_errato);

        return null;
    }

    /**
     * check if an entered region code is valid in the @param code depending on given @param country
     *
     * @param code    the region code
     * @param country the country where the region is,
     * @return null if valid or a String explaining the error
     */
    public static String checkProvincia(String code, String country) {
        if (!fatElModuleEnabled())
            return null;

        // Italy requires a known province code; any other or null country requires an empty code.
        if (country != null && country.equalsIgnoreCase("IT")) {

            // se country == IT devo specificare una provincia italiana
            if (code == null)
                return PosApplication.getInstance().getString(R.string.codice_provincia_obbligatorio_per_italia);

            if (Province.getInstance().get(code.toUpperCase()) == null)
                return PosApplication.getInstance().getString(R.string.codice_provincia_non_valido);

        } else {

            // se country != IT non devo specificare nessuna provincia
            if (code != null && code.length() != 0)
                return PosApplication.getInstance().getString(R.string.codice_provincia_deve_essere_vuoto_per_estero);

        }

        return null;
    }

    /**
     * Check if the REA office is a valid Italian province
     *
     * @param ufficio the province
     * @return null if valid or a String explaining the error
     */
    public static String checkUfficioRea(String ufficio) {
        if (!fatElModuleEnabled())
            return null;

        // A null office is accepted; the lookup is case-sensitive, unlike checkProvincia.
        if (ufficio == null)
            return null;

        if (Province.getInstance().get(ufficio) == null)
            return PosApplication.getInstance().getString(R.string.codice_ufficio_rea_non_valido);

        return null;
    }

    /**
     * Check if the cap is valid, consider that the check currently used is valid for italy cap
     *
     * @param cap     the cap to be checked
     * @param country the nation from which the cap comes from
     * @return null if valid or a String explaining the error
     * @deprecated instead use {@link #checkCAP(CustomerTypeEnum, String, String)}
     */
    @Deprecated
    public static String checkCAP(String cap, String country) {
        return checkCAP(null, cap, country);
    }

    /**
     * Foreign customers must use "00000", CUSTOM skips the check, and other types need 5 digits
     * for IT or any non-empty value elsewhere.
     */
    public static String checkCAP(final CustomerTypeEnum customerType, final String cap, final String country) {
        if (!fatElModuleEnabled())
            return null;


        if (customerType == CustomerTypeEnum.FOREIGN) {
            if (!"00000".equals(cap)) {
                return PosApplication.getInstance().getString(R.string.formato_CAP_estero_non_valido);
            }

            return null;
        } else if (customerType == CustomerTypeEnum.CUSTOM) {
            return null;
        }

        // A null country is checked as a foreign one.
        if ("IT".equalsIgnoreCase(country)) {
            if (cap != null && cap.length() == 5 && TextUtils.isDigitsOnly(cap)) {
                return null;
            }

            return PosApplication.getInstance().getString(R.string.formato_CAP_non_valido);
        } else {

            if (cap != null && cap.length() > 0)
                return null;
            else
                return PosApplication.getInstance().getString(R.string.formato_CAP_non_valido);

        }
    }

    /**
     * Check if the fiscalCode and/or vatNumber were entered.
     * Basically one of them must be filled while other can be anything.
     *
     * @param fc the fiscal code
     * @param vn the vat number
     * @return null if valid or a String explaining the error
     * @deprecated instead use {@link #checkFiscalCodeOrVatNumber(CustomerTypeEnum, String, String)}
     */
    @Deprecated
    public static String checkFiscalCodeOrVatNumber(String fc, String vn) {
        return checkFiscalCodeOrVatNumber(null, fc, vn);
    }

    /**
     * Only private or untyped customers must give at least one of the two codes; other types
     * always pass.
     */
    public static String checkFiscalCodeOrVatNumber(final CustomerTypeEnum customerType, final String fc, final String vn) {
        if ((customerType == null || customerType == CustomerTypeEnum.PRIVATE) &&
                (fc == null || fc.length() <= 0) &&
                (vn == null || vn.length() <= 0))
            return PosApplication.getInstance().getString(R.string.specificare_uno_tra_cod_fisc_e_vat_code);

        return null;
    }

    /**
     * Check if the entered vat number is valid
     *
     * @param pi the vat number to be checked
     * @return null if valid or a String explaining the error
     */
    public static String checkVatNumber(String pi, String country) {
        if (!fatElModuleEnabled())
            return null;

        // The digit check runs only for Italian numbers; empty or foreign numbers pass.
        if (pi != null && !pi.isEmpty() && country != null && country.equalsIgnoreCase("IT")) {
            PI checker = new PI();
            if (!checker.check(pi))
                return PosApplication.getInstance().getString(R.string.formato_partita_iva_non_valido);
        }

        return null;
    }

    /**
     * Check vat number validity (different for customer type).
     *
     * @see #checkVatNumber(String, String)
     */
    public static String checkVatNumberForCustomer(final CustomerTypeEnum customerType, final String pi, final String country) {
        if (!fatElModuleEnabled()) {
            return null;
        }

        if (customerType == null) {
            return checkVatNumber(pi, country);
        }

        switch (customerType) {
            case PRIVATE:
                if (pi == null || pi.isEmpty()) {
                    // Private can leave it empty
                    return null;
                }

                break;

            case COMPANY:
                if (pi == null || pi.isEmpty()) {
                    return PosApplication.getInstance().getString(R.string.specificare_vat_code_per_aziende);
                }

                break;

            case PA:
            case CUSTOM:
                if (pi == null || pi.isEmpty()) {
                    // PA and CUSTOM can leave it empty
                    return null;
                }

                break;

            case FOREIGN:
                if (pi != null && !pi.isEmpty()) {
                    // Foreign VAT numbers are required, limited to 28 characters and not checked
                    // further.
                    if (pi.length() > 28) {
                        return PosApplication.getInstance().getString(R.string.vat_number_cannot_foreign_max_length_exceeded);
                    }

                    return null;
                } else {
                    return PosApplication.getInstance().getString(R.string.vat_number_cannot_be_blank_for_foreign_customers);
                }
        }

        return checkVatNumber(pi, country);
    }

    /**
     * Check if the entered fiscal code is valid
     *
     * @param cf the fiscal code to be checked
     * @return null if valid or a String explaining the error
     */
    public static String checkFiscalCode(String cf) {
        return FieldsCheck.checkFiscalCode(cf, true);
    }

    /**
     * Check if the entered fiscal code is valid
     *
     * @param cf the fiscal code to be checked
     * @return null if valid or a String explaining the error
     */
    public static String checkFiscalCode(String cf, boolean allowPI) {
        return checkFiscalCode(null, cf, allowPI);
    }

    /**
     * PRIVATE accepts either a valid fiscal code or an Italian VAT number in the same field; PA
     * requires a valid Italian VAT number; FOREIGN must leave it empty. This check runs even when
     * the module is inactive.
     */
    public static String checkFiscalCode(final CustomerTypeEnum customerType, final String cf, final boolean allowPI) {
        if (customerType != null) {
            switch (customerType) {
                case PRIVATE:
                    CF fCodePrivateChecker = new CF();
                    PI viceVatPrivateChecker = new PI();

                    boolean correctFiscalCodePrivate = fCodePrivateChecker.check(cf, false);
                    boolean correctVatNumberPrivate = viceVatPrivateChecker.check(cf, "IT");

                    if (cf != null && cf.length() > 0 && !correctFiscalCodePrivate && !correctVatNumberPrivate)
                        return PosApplication.getInstance().getString(R.string.formato_codice_fiscale_non_valido);

                    break;

                case COMPANY:
                    CF fCodeCompanyChecker = new CF();
                    boolean correctFiscalCodeCompany = fCodeCompanyChecker.check(cf, true);

                    if (cf != null && cf.length() > 0 && !correctFiscalCodeCompany)
                        return PosApplication.getInstance().getString(R.string.formato_codice_fiscale_non_valido);

                    break;

                case PA:
                    PI viceVatPACompanyChecker = new PI();

                    if (cf == null || cf.length() == 0 || !viceVatPACompanyChecker.check(cf, "IT"))
                        return PosApplication.getInstance().getString(R.string.invalid_tax_code_for_pa_customer);

                    break;

                case FOREIGN:
                    if (cf != null && cf.length() > 0) {
                        return PosApplication.getInstance().getString(R.string.invalid_tax_code_for_foreign_customer);
                    }

                    break;

                case CUSTOM:
                    if (cf != null && cf.length() > 0) {
                        // Nothing for now
                    }

                    break;
            }
        } else {
            // Without a type, allowPI decides whether a VAT-number form is accepted as a fiscal
            // code.
            CF fCodeChecker = new CF();

            if (cf != null && cf.length() != 0 && !fCodeChecker.check(cf, allowPI)) {
                return PosApplication.getInstance().getString(R.string.formato_codice_fiscale_non_valido);
            }
        }

        return null;
    }

    /**
     * Check if the entered Certified Mail (PEC) mail address is valid
     *
     * @param pec the PEC to be checked
     * @return null if the field has passed all the checks otherwise the error
     */
    public static String checkPEC(String pec) {
        if (!fatElModuleEnabled())
            return null;

        if (pec == null)
            return null;

        if (pec.length() == 0)
            return null;

        if (!Patterns.EMAIL_ADDRESS.matcher(pec).matches())
            return PosApplication.getInstance().getString(R.string.formato_PEC_non_valido);

        return null;
    }

    /**
     * Check if the entered email address is valid
     *
     * @param email the email to be checked
     * @return null if the field has passed all the checks otherwise the error
     */
    public static String checkEMAIL(String email) {
        if (!fatElModuleEnabled())
            return null;

        if (email == null)
            return null;

        if (email.length() == 0)
            return null;

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
            return PosApplication.getInstance().getString(R.string.formato_EMAIL_non_valido);

        return null;
    }

    /**
     * Check if the entered gyb code (cf o piva) is valid
     *
     * @param code the code to be checked
     * @return null if valid or a String explaining the error
     */
    public static String checkGYBCode(String code) {

        if (!fatElModuleEnabled())
            return null;

        if (code == null)
            return null;

        if (code.length() == 0) {
        }

        return null;

    }

    /**
     * Check if the entered street address is valid, should not exceed 60 characters
     *
     * @param address the address to be checked
     * @return null if valid or a String explaining the error
     */
    public static String checkAddressStreet(String address) {
        if (!fatElModuleEnabled())
            return null;

        // Controllo che lo standard impone. Non posso lasciare vuoto questo campo
        if (address == null || address.length() == 0
                || !new ElectronicInvoiceXML().xsdCheck(address, "String60LatinType"))
            return PosApplication.getInstance().getString(R.string.formato_indirizzo_non_valido);

        return null;
    }

    /**
     * Check if the entered city address is valid, should not exceed 60 characters (as well as "String60LatinType")
     *
     * @param city the city to be checked
     * @return null if valid or a String explaining the error
     */
    public static String checkAddressCity(String city) {
        if (!fatElModuleEnabled())
            return null;

        if (city == null || city.length() == 0
                || !new ElectronicInvoiceXML().xsdCheck(city, "String60LatinType"))
            return PosApplication.getInstance().getString(R.string.formato_indirizzo_citta_valido);

        return null;
    }

    /**
     * Runs even when the module is inactive: the name is mandatory and limited to the 80-character
     * Latin type.
     */
    public static String checkDescription(String desc) {
        // Controllo che lo standard impone. Non posso lasciare vuoto questo campo
        if (desc == null || desc.length() <= 0)
            return PosApplication.getInstance().getString(R.string.il_campo_denominazione_nun_puo_essere_vuoto);
        else if (!new ElectronicInvoiceXML().xsdCheck(desc, "String80LatinType"))
            return PosApplication.getInstance().getString(R.string.formato_campo_denominazione_non_valido);

        return null;
    }

    /**
     * Check if the admin has entered valid destination code and CertifiedMail mail address
     *
     * @param code the destination code
     * @param pec  the pec address
     * @return null if the fields are valid otherwise the error
     */
    public static String checkCodiceDestinatarioPEC(String code, String pec) {
        return checkCodiceDestinatarioPEC(null, code, pec);
    }

    /**
     * Check PEC related fields.
     *
     * @param customerType the customer type
     * @param code         the destination code
     * @param pec          the pec address
     * @return null if the field is valid otherwise the error
     */
    public static String checkCodiceDestinatarioPEC(final CustomerTypeEnum customerType, final String code, final String pec) {
        switch (ElectronicInvoiceApiType.getCurrent()) {
            case DISABLED:
                return null;

            case RBS:
                if (!fatElModuleEnabled())
                    return null;

                if (customerType != null) {
                    switch (customerType) {
                        case PRIVATE:
                            if (StringUtils.isBlank(pec))
                                return null;

                            break;

                        case COMPANY:
                            if (code != null && code.equals(CustomerTypeEnum.PRIVATE.getDefaultDestinationCode())) {
                                if (StringUtils.isBlank(pec)) {
                                    return null;
                                }
                            }

                            break;

                        case PA:
                            if (StringUtils.isBlank(pec)) {
                                return null;
                            }

                            return PosApplication.getInstance().getString(R.string.invalid_pec_for_pa);

                        case FOREIGN:
                            if (StringUtils.isBlank(pec)) {
                                return null;
                            }

                            return PosApplication.getInstance().getString(R.string.invalid_pec_for_foreign);
                    }
                }

                return checkPEC(pec);

            case GYB:
                return null;
        }

        return checkPEC(pec);
    }

    public static String checkCausale(String causale) {
        if (!fatElModuleEnabled())
            return null;

        // Empty is accepted; otherwise the text must fit the 200-character Latin type.
        if (causale == null || causale.length() == 0 || new ElectronicInvoiceXML().xsdCheck(causale, "String200LatinType"))
            return null;

        return PosApplication.getInstance().getString(R.string.formato_causale_non_valido);
    }

    public static String checkTitle(String title) {
        if (!fatElModuleEnabled())
            return null;

        // Fails only when the length is outside 2–10 and the schema check also fails, so either
        // condition alone is enough to pass.
        if (title != null && title.length() != 0
                && (title.length() < 2 || title.length() > 10) && !new ElectronicInvoiceXML().xsdCheck(title, "String20Type")) {
            return PosApplication.getInstance().getString(R.string.formato_titolo_non_valido);
        }

        return null;
    }

    /**
     * Check if EORI's code is valid
     * EORI is to be specified in case of extra UE
     *
     * @param eori the EORI string to be checked
     * @return null if valid or a String explaining the error
     */
    public static String checkEORI(String eori) {
        if (!fatElModuleEnabled())
            return null;

        // Controllo che lo standard impone in base alla lughezza
        if (eori != null && eori.length() != 0 && (eori.length() < 13 || eori.length() > 17))
            return PosApplication.getInstance().getString(R.string.formato_eori_non_valido);

        return null;
    }

    public static String checkTaxAndDestinationCode(final CustomerTypeEnum customerType, final String taxCode, final String destinationCode) {
        // A company with no tax code cannot use the all-zero destination code. This check runs
        // even when the module is inactive.
        if (customerType == CustomerTypeEnum.COMPANY) {
            if (StringUtils.isBlank(taxCode) && "0000000".equals(destinationCode)) {
                return PosApplication.getInstance().getString(R.string.invalid_tax_code_with_sdi);
            }
        }

        return null;
    }

    public static String checkSplitPayment(final CustomerTypeEnum customerType, final Integer splitPayment) {
        if (!fatElModuleEnabled())
            return null;

        if (customerType != null) {
            switch (customerType) {
                case PRIVATE:
                    if (splitPayment == null) {
                        return PosApplication.getInstance().getString(R.string.missing_split_payment_field_for_private);
                    }

                    break;

                case COMPANY:
                    if (splitPayment == null) {
                        return PosApplication.getInstance().getString(R.string.missing_split_payment_field_for_company);
                    }

                    break;

                // PA must have split payment set to 1; the other types only need a value, and
                // CUSTOM or a null type need nothing.
                case PA:
                    if (splitPayment == null || splitPayment != 1) {
                        return PosApplication.getInstance().getString(R.string.missing_split_payment_field_for_pa);
                    }

                    break;

                case FOREIGN:
                    if (splitPayment == null) {
                        return PosApplication.getInstance().getString(R.string.missing_split_payment_field_for_foreign);
                    }

                    break;
            }
        }

        return null;
    }


    /**
     * The first argument is the schema type name, not the value; the field name is empty because
     * only the pass or fail result is used.
     */
    public static boolean checkString(final String str, final String val) {
        return checkString(str, "", val, false) == null;
    }

    public static String checkString(final String type, final String fieldRecName, final String val, final boolean canBeEmpty) {
        if (!fatElModuleEnabled())
            return null;

        if ((val == null || val.length() == 0) && canBeEmpty) {
            return null;
        }

        // Derives the limit from the type name; for example "String60LatinType" gives
        // "[\x00-\x7F\x80-\xFF]{1,60}" and "String20Type" gives "[\x00-\x7F]{1,20}".
        final Pattern stringPattern = Pattern.compile("String([0-9]+)(Latin)*Type");
        final Matcher matcher = stringPattern.matcher(type);

        if (matcher.find()) {
            final String stringLength = matcher.group(1);
            final String latinType = matcher.group(2);
            String regex = "latin".equalsIgnoreCase(latinType) ? "[\\x00-\\x7F\\x80-\\xFF]" : "[\\x00-\\x7F]";
            regex = regex + "{1," + stringLength + "}";

            // A null or empty value fails here when canBeEmpty is false, because the length is at
            // least 1.
            if (val != null && val.matches(regex)) {
                return null;
            }

            return fieldRecName + " " + PosApplication.getInstance().getString(R.string.non_valido);
        }

        // A type name that does not match the pattern is returned as an error instead of being
        // accepted.
        return "invalid type: " + type;
    }

}
