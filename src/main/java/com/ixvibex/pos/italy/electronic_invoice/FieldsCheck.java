/*
 * Validates customer and invoice fields for electronic invoicing, one static method per field,
 * each returning null when the value is accepted or a localized error message from the app's
 * string resources when it is not. Most checks first return null when the "_FAT" vertical is
 * inactive, so nothing is enforced then; checkFiscalCodeOrVatNumber, checkDescription and
 * checkTaxAndDestinationCode run regardless. Many checks take a CustomerTypeEnum and choose rules
 * per type, while the deprecated overloads pass null, which selects a looser type-independent
 * path. Some checks delegate: checkVatNumberForCustomer to checkVatNumber,
 * checkCodiceDestinatarioPEC to checkPEC, and text checks to the XSD check of
 * ElectronicInvoiceXML.
 */
package com.ixvibex.pos.italy.electronic_invoice;

import android.text.TextUtils;
import android.util.Patterns;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.italy.Province;
import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.italy.admin.customers.CustomerTypeEnum;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.utils.CF;
import com.ixvibex.pos.utils.PI;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.neovisionaries.i18n.CountryCode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class FieldsCheck {

    public static final int COD_DEST_PEC_OK = 0;
    public static final int COD_DEST_PEC_BOTH_ERROR = 1;

    /**
     * True when the "_FAT" vertical is active in VerticalsManager; each gated check asks this on
     * every call, so toggling the vertical changes results at once.
     */
    static boolean fatElModuleEnabled() {
        return VerticalsManager.getInstance().isActive("_FAT");
    }

    //controlla il campo Codice destinatario
    @Deprecated
    public static String checkDestination(String cod_dest) {
        // A null customer type takes only the generic 6-7 character rule below.
        return checkDestination(null, cod_dest);
    }

    public static String checkDestination(CustomerTypeEnum customerType, String cod_dest) {
        if(!fatElModuleEnabled()) return null;

        // For every type except PA, null or empty codes are accepted here, so with a null type
        // cod_dest is never null further down; a PA code goes on to the blank check instead.
        if(customerType != CustomerTypeEnum.PA) { // PA destination code is checked even if blank
            if (cod_dest == null) return null;
            if (cod_dest.length() == 0) return null;
        }

        if (customerType == null) {
            // Generic rule: 6 or 7 upper-case letters or digits, e.g. "ABC1234" passes while
            // "abc123" fails on case.
            if (!cod_dest.matches("[A-Z0-9]{6,7}")) {
                return PosApplication.getInstance().getString(R.string.formato_cod_destinatario_errato);
            }
        } else {
            switch (customerType) {
                case PRIVATE:
                    // PRIVATE and FOREIGN accept only the exact default code that their enum
                    // constant supplies.
                    if (!cod_dest.equals(customerType.getDefaultDestinationCode())) {
                        return PosApplication.getInstance().getString(R.string.formato_cod_destinatario_errato_per_persona_fisica);
                    }
                    break;
                case COMPANY:
                    if (!cod_dest.matches("[A-Z0-9]{6,7}")) {
                        return PosApplication.getInstance().getString(R.string.formato_cod_destinatario_errato_per_persona_giuridica);
                    }
                    break;
                case PA:
                    if (StringUtils.isBlank(cod_dest)) {
                        return PosApplication.getInstance().getString(R.string.cod_destinatario_obbligatorio_per_pa);
                    }

                    // PA codes must be exactly 6 characters, so a 7-character code accepted for
                    // COMPANY is rejected here.
                    if (!cod_dest.matches("[A-Z0-9]{6}")) {
                        return PosApplication.getInstance().getString(R.string.formato_cod_destinatario_errato_per_pa);
                    }
                    break;
                case FOREIGN:
                    if (!cod_dest.equals(customerType.getDefaultDestinationCode())) {
                        return PosApplication.getInstance().getString(R.string.formato_cod_destinatario_errato_per_estero);
                    }
                    break;
            }
        }

        return null;
    }


    //controlla il campo Nazione
    public static String checkCountry(String nazione) {
        if(!fatElModuleEnabled()) return null;

        if(nazione==null)
            return PosApplication.getInstance().getString(R.string.formato_country_errato);
        // Upper-casing lets "it" match as "IT"; any code that CountryCode.getByCode resolves is
        // accepted, and null is an error.
        if(CountryCode.getByCode(nazione.toUpperCase())!=null)
            return null;

        return PosApplication.getInstance().getString(R.string.formato_country_errato);
    }

    //controlla il campo Provincia
    public static String checkProvincia(String provincia, String nazione) {
        if(!fatElModuleEnabled()) return null;

        // Only Italy, matched case-insensitively, requires a province; the code is upper-cased
        // before the Province lookup, so "mi" is looked up as "MI".
        if (nazione != null && nazione.equalsIgnoreCase("IT")) {
            if (provincia == null) return PosApplication.getInstance().getString(R.string.codice_provincia_obbligatorio_per_italia);
            if (Province.getInstance().get(provincia.toUpperCase()) == null) return PosApplication.getInstance().getString(R.string.codice_provincia_non_valido);
            //il codice è valido
            return null;
        } else {
            //nel caso di cliente estero il campo deve essere in bianco
            if (provincia == null || provincia.length() == 0) return null;
            else return PosApplication.getInstance().getString(R.string.codice_provincia_deve_essere_vuoto_per_estero);
        }
    }

    //controlla il campo Provincia rea
    public static String checkUfficioRea(String provincia) {
        if(!fatElModuleEnabled()) return null;

        // Null is accepted; any other value, empty included, must be found in Province exactly as
        // given, without upper-casing.
        if(provincia==null)return null;

        if (Province.getInstance().get(provincia) == null) {
            return PosApplication.getInstance().getString(R.string.codice_ufficio_rea_non_valido);
        }

        return null;
    }

    //controlla il campo CAP
    @Deprecated
    public static String checkCAP(String cap, String nazione) {
        return checkCAP(null, cap, nazione);
    }

    public static String checkCAP(CustomerTypeEnum customerType, String cap, String nazione) {
        if(!fatElModuleEnabled()) return null;

        // FOREIGN customers must carry exactly "00000", whatever nazione says.
        if (customerType == CustomerTypeEnum.FOREIGN) {
            if (!"00000".equals(cap))
                return PosApplication.getInstance().getString(R.string.formato_CAP_estero_non_valido);
        } else if ("IT".equalsIgnoreCase(nazione)) {
            // For Italy the CAP must be exactly five digits: "20121" passes, "2012" fails on
            // length and "2012A" fails isDigitsOnly.
            if (cap == null) return PosApplication.getInstance().getString(R.string.formato_CAP_non_valido);
            if (cap.length() != 5) return PosApplication.getInstance().getString(R.string.formato_CAP_non_valido);
            //I cap possono contenere solo numeri
            if (TextUtils.isDigitsOnly(cap))
                return null;
            else return PosApplication.getInstance().getString(R.string.formato_CAP_non_valido);
        } else if (cap == null || cap.length() <= 0){
            // Any other nazione, null included, only requires a non-empty value.
            return PosApplication.getInstance().getString(R.string.formato_CAP_non_valido);
        }

        return null;
    }

    /**
     * At least one of Tax Code and VAT Number must be set.
     */
    @Deprecated
    public static String checkFiscalCodeOrVatNumber(String cod_fisc, String vat_code) {
        return checkFiscalCodeOrVatNumber(null, cod_fisc, vat_code);
    }

    public static String checkFiscalCodeOrVatNumber(CustomerTypeEnum customerType, String cod_fisc, String vat_code) {
        // Only a null or PRIVATE type requires one of the two codes; COMPANY, PA and FOREIGN
        // always pass, and the _FAT vertical is not consulted.
        if (customerType == null || customerType == CustomerTypeEnum.PRIVATE) {
            if ((cod_fisc == null || cod_fisc.length() <= 0) && (vat_code == null || vat_code.length() <= 0))
                return PosApplication.getInstance().getString(R.string.specificare_uno_tra_cod_fisc_e_vat_code);
        }

        return null;
    }

    //controlla il campo Partita iva
    public static String checkVatNumber(String vat_number, String nazione) {
        if(!fatElModuleEnabled()) return null;

        // An empty number is accepted; only Italian numbers go through PI.check, and any other
        // country passes as is.
        if (vat_number == null || vat_number.isEmpty()) return null;

        if (nazione != null && nazione.equalsIgnoreCase("IT")) {
            // PI italiana
            PI pi = new PI();
            if (pi.check(vat_number))
                return null;
            else return PosApplication.getInstance().getString(R.string.formato_partita_iva_non_valido);
        }

        return null;
    }

    public static String checkVatNumberForCustomer(CustomerTypeEnum customerType, String vat_number, String nazione) {
        if(!fatElModuleEnabled()) return null;

        // A null type falls back to the country-based rule alone.
        if (customerType == null)
            return checkVatNumber(vat_number, nazione);

        switch (customerType) {
            // PRIVATE falls through to PA: an empty value is accepted, a filled one is checked by
            // checkVatNumber after the switch.
            case PRIVATE:
                // private customers don't need VAT Number
            case PA:
                if (vat_number == null || vat_number.isEmpty())
                    return null;
                break;
            case COMPANY:
                // COMPANY requires a value, which then gets the same country-based check.
                if (vat_number == null || vat_number.isEmpty())
                    return PosApplication.getInstance().getString(R.string.specificare_vat_code_per_aziende);
                break;
            case FOREIGN:
                // FOREIGN returns from inside the switch, so its number is checked only for
                // presence and length, never by checkVatNumber: 28 characters pass, 29 fail.
                if (vat_number == null || vat_number.isEmpty())
                    return PosApplication.getInstance().getString(R.string.vat_number_cannot_be_blank_for_foreign_customers);

                // max length = 28
                if (vat_number.length() > 28)
                    return PosApplication.getInstance().getString(R.string.vat_number_cannot_foreign_max_length_exceeded);
                return null;
        }

        return checkVatNumber(vat_number, nazione);
    }

    //controlla il campo Codice Fiscale
    public static String checkFiscalCode(String cod_fisc) {
        return checkFiscalCode(cod_fisc, true);
    }

    public static String checkFiscalCode(String cod_fisc, boolean check_disclosed) {
        return checkFiscalCode(null, cod_fisc, check_disclosed);
    }

    /**
     * With a type the rules differ per customer; with a null type the value is optional and, when
     * present, must pass CF.check with check_disclosed.
     */
    public static String checkFiscalCode(CustomerTypeEnum customerType, String cod_fisc, boolean check_disclosed) {
        if(!fatElModuleEnabled()) return null;

        if (customerType != null) {
            boolean cf_ok=true;
            boolean pi_ok=true;

            switch (customerType) {
                case PA:
                    // For PA only PI.check with "IT" can succeed, since cf_ok is forced false; an
                    // empty value therefore gives the error.
                    cf_ok = false;

                    if(cod_fisc == null || cod_fisc.length() == 0) {
                        pi_ok = false;
                    } else if(!new PI().check(cod_fisc, "IT")) {
                        pi_ok = false;
                    }

                    if (!cf_ok && !pi_ok)
                        return PosApplication.getInstance().getString(R.string.invalid_tax_code_for_pa_customer);

                    break;
                case COMPANY: {

                    // COMPANY allows an empty value; a filled one must pass CF.check with true.
                    if(cod_fisc==null || cod_fisc.length()<=0) break;

                    CF cf = new CF();

                    if (!cf.check(cod_fisc, true)) {
                        return PosApplication.getInstance().getString(R.string.formato_codice_fiscale_non_valido);
                    }
                    break;
                }
                case PRIVATE: {

                    CF cf = new CF();
                    PI pi = new PI();

                    // The value is accepted when either CF.check with false or PI.check with "IT"
                    // succeeds; an empty value breaks out before the error is returned.
                    cf_ok = cf.check(cod_fisc, false);

                    // a value that is not a valid fiscal code may still be a valid VAT number
                    pi_ok = pi.check(cod_fisc, "IT");

                    if(cod_fisc == null || cod_fisc.length()<= 0) break;

                    if (!cf_ok && !pi_ok)
                        return PosApplication.getInstance().getString(R.string.formato_codice_fiscale_non_valido);

                    break;
                }
                case FOREIGN:

                    // FOREIGN customers must leave this field empty.
                    if(cod_fisc != null && cod_fisc.length() > 0)
                        return PosApplication.getInstance().getString(R.string.invalid_tax_code_for_foreign_customer);

                    break;
            }
        } else {
            if(cod_fisc==null || cod_fisc.length()==0) return null;
            CF cf = new CF();
            if(cf.check(cod_fisc, check_disclosed))
                return null;
            else return PosApplication.getInstance().getString(R.string.formato_codice_fiscale_non_valido);
        }

        return null;
    }

    //controlla il campo Pec
    public static String checkPEC(String email) {
        if(!fatElModuleEnabled()) return null;

        if(email==null) return null;
        if(email.length()==0) return null;
        // Null and empty were accepted above; any other value must match Android's
        // Patterns.EMAIL_ADDRESS.
        if(!Patterns.EMAIL_ADDRESS.matcher(email).matches())
            return PosApplication.getInstance().getString(R.string.formato_PEC_non_valido);

        return null;
    }

    //controlla il campo Email
    public static String checkEMAIL(String email) {
        if(!fatElModuleEnabled()) return null;

        if(email==null) return null;
        if(email.length()==0) return null;
        // Same test as checkPEC, differing only in the error message returned.
        if(!Patterns.EMAIL_ADDRESS.matcher(email).matches())
            return PosApplication.getInstance().getString(R.string.formato_EMAIL_non_valido);

        return null;
    }

    public static String checkGYBCode(String gybCode) {
        if(!fatElModuleEnabled()) return null;

        if (gybCode==null) return null;
        if (gybCode.length()==0) return null;

        return null;
    }

    //controlla il campo Strada
    public static String checkAddressStreet(String address) {
        if(!fatElModuleEnabled()) return null;

        // Unlike most checks, an empty street is an error; a filled one must pass the
        // String60LatinType XSD check.
        if(address!=null && address.length()!=0 && (new ElectronicInvoiceXML()).xsdCheck(address, "String60LatinType"))
            return null;
        else return PosApplication.getInstance().getString(R.string.formato_indirizzo_non_valido);
    }

    //controlla il campo Citta
    public static String checkAddressCity(String address_city) {
        if(!fatElModuleEnabled()) return null;

        // Same rule as checkAddressStreet, with the city error message.
        if(address_city!=null && address_city.length()!=0 && (new ElectronicInvoiceXML()).xsdCheck(address_city, "String60LatinType"))
            return null;
        else return PosApplication.getInstance().getString(R.string.formato_indirizzo_citta_valido);
    }


    //controlla il campo descrizione/denominazione
    public static String checkDescription(String descr) {
        // Not gated on the _FAT vertical: a denomination is always required and then limited by
        // String80LatinType.
        if(descr==null || descr.length()<=0)
            return PosApplication.getInstance().getString(R.string.il_campo_denominazione_nun_puo_essere_vuoto);

        if(!(new ElectronicInvoiceXML()).xsdCheck(descr, "String80LatinType"))
            return PosApplication.getInstance().getString(R.string.formato_campo_denominazione_non_valido);

        return null;
    }

    public static String checkCodiceDestinatarioPEC(String cod_dest, String pec) {
        return checkCodiceDestinatarioPEC(null, cod_dest, pec);
    }

    public static String checkCodiceDestinatarioPEC(CustomerTypeEnum customerType, String cod_dest, String pec) {

        // The current API type decides first: DISABLED and GYB accept anything, and only RBS
        // applies the module gate and the per-type rules.
        switch (ElectronicInvoiceApiType.getCurrent()) {
            case DISABLED:
                return null;
            case RBS:
                if(!fatElModuleEnabled()) return null;

                if (customerType != null) {
                    switch (customerType) {
                        case PRIVATE:
                            // PRIVATE accepts a blank PEC; a filled one goes on to checkPEC.
                            if (StringUtils.isBlank(pec)) return null;
                            break;
                        case COMPANY:
                            // COMPANY accepts a blank PEC when its destination code equals the
                            // PRIVATE default code; otherwise the PEC goes on to checkPEC.
                            if (cod_dest != null && cod_dest.equals(CustomerTypeEnum.PRIVATE.getDefaultDestinationCode())
                                    && StringUtils.isBlank(pec)) return null;
                            break;
                        case PA:
                            // PA and FOREIGN return directly, and for both a PEC must be left
                            // blank.
                            if(!StringUtils.isBlank(pec))
                                return PosApplication.getInstance().getString(R.string.invalid_pec_for_pa);
                            else return null;
                        case FOREIGN:
                            if(!StringUtils.isBlank(pec))
                                return PosApplication.getInstance().getString(R.string.invalid_pec_for_foreign);
                            else return null;
                    }
                }
                break;
            case GYB:
                return null;
        }

        // Reached for RBS when the per-type rules did not decide, a null customer type included.
        return checkPEC(pec);
    }

    public static String checkCausale(String ausale) {
        if(!fatElModuleEnabled()) return null;

        // Empty is accepted; otherwise the text must pass String200LatinType.
        if(ausale==null || ausale.length()==0 || (new ElectronicInvoiceXML()).xsdCheck(ausale, "String200LatinType"))
            return null;
        else return PosApplication.getInstance().getString(R.string.formato_causale_non_valido);
    }

    public static String checkTitle(String title) {
        if(!fatElModuleEnabled()) return null;

        // Empty, any length from 2 to 10, or anything passing String20Type is accepted; a
        // 1-character title passes only if String20Type accepts it.
        if(title==null || title.length()==0 || (title.length()>=2 && title.length()<=10) || ((new ElectronicInvoiceXML()).xsdCheck(title, "String20Type")))
            return null;
        else return PosApplication.getInstance().getString(R.string.formato_titolo_non_valido);
    }

    public static String checkEORI(String eori) {
        if(!fatElModuleEnabled()) return null;

        // Empty or 13 to 17 characters is accepted and the content is not examined, so 12 or 18
        // characters fail.
        if(eori==null || eori.length()==0 || (eori.length()>=13 && eori.length()<=17))
            return null;
        else return PosApplication.getInstance().getString(R.string.formato_eori_non_valido);
    }

    public static String checkTaxAndDestinationCode(CustomerTypeEnum customerType, String taxCode, String destination_code) {

        // Not gated on the _FAT vertical: a COMPANY with a blank tax code may not use the
        // destination code "0000000".
        if (customerType == CustomerTypeEnum.COMPANY
                && StringUtils.isBlank(taxCode) && "0000000".equals(destination_code)) {
            return PosApplication.getInstance().getString(R.string.invalid_tax_code_with_sdi);
        }
        return null;
    }

    public static String checkSplitPayment(CustomerTypeEnum customerType, Integer splitPaymentFlag) {
        if(!fatElModuleEnabled()) return null;

        if (customerType != null) {
            switch (customerType) {
                case PRIVATE:
                    if (splitPaymentFlag == null)
                        return PosApplication.getInstance().getString(R.string.missing_split_payment_field_for_private);

                    break;
                case COMPANY:
                    if (splitPaymentFlag == null)
                        return PosApplication.getInstance().getString(R.string.missing_split_payment_field_for_company);

                    break;
                case PA:
                    // PA requires the flag to be exactly 1, so 0 fails; the other types only
                    // require it to be non-null, and a null type always passes.
                    if (splitPaymentFlag == null || splitPaymentFlag != 1)
                        return PosApplication.getInstance().getString(R.string.missing_split_payment_field_for_pa);

                    break;
                case FOREIGN:
                    if (splitPaymentFlag == null)
                        return PosApplication.getInstance().getString(R.string.missing_split_payment_field_for_foreign);

                    break;
            }
        }

        return null;
    }

    public static boolean checkString(String type, String value) {
        // Boolean form: true when the four-argument check returns null, with empty values
        // rejected; it is also true whenever the _FAT vertical is inactive.
        return (null == checkString(type, "", value, false));
    }

    public static String checkString(String type, String fieldName, String value, boolean allowEmpty) {
        if(!fatElModuleEnabled()) return null;

        if (((value == null || value.length() == 0)) && allowEmpty) return null;
        // The type name carries the rules: "String60LatinType" gives a maximum of 60 characters
        // from Latin-1, "String20Type" gives 20 ASCII characters; find() lets the pattern sit
        // inside a longer name.
        Pattern pattern = Pattern.compile("String([0-9]+)(Latin)*Type");
        Matcher matcher = pattern.matcher(type);
        // An unparseable type returns a non-localized message, e.g. "invalid type: Foo".
        if(!matcher.find()) return "invalid type: " + type;
        String len = matcher.group(1);
        String latin = matcher.group(2);

        String check = "[\\x00-\\x7F]";
        // group(2) is null when "Latin" is absent, which keeps the ASCII-only range.
        if(latin!=null && "latin".equalsIgnoreCase(latin)) {
            check = "[\\x00-\\x7F\\x80-\\xFF]";
        }
        // For "String60LatinType" this yields [\x00-\x7F\x80-\xFF]{1,60}; at least one character
        // is needed, so a null or empty value fails when allowEmpty is false.
        String regexp = check+"{1," + len + "}";
        if(value!=null && value.matches(regexp)) return null;
        else return fieldName+" "+PosApplication.getInstance().getString(R.string.non_valido);
    }
}
