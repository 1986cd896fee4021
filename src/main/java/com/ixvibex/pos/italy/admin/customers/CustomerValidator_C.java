/*
 * Checks a customer against the Italian electronic-invoice field rules and returns one message per
 * failed check. An empty list means every check passed. Many checks take the customer type
 * resolved from the stored id, so the same data can pass for one type and fail for another. Every
 * check always runs, so the caller sees all problems at once, not just the first.
 */
package com.ixvibex.pos.italy.admin.customers;

import com.ixvibex.pos.admin.customers.CustomerValidator;
import com.ixvibex.pos.italy.electronic_invoice.FieldsCheck;
import com.lorlarix.ats.persistence.models.Customer;

import java.util.ArrayList;

public class CustomerValidator_C extends CustomerValidator {
    public CustomerValidator_C(){}

    @Override
    public ArrayList<String> getCustomerValidation(Customer mCustomerData) {
        ArrayList<String> unsatisfiedFields = new ArrayList<>();
        // An unknown or null stored type becomes a null type, which is passed on to each
        // type-aware check.
        CustomerTypeEnum customerType = CustomerTypeEnum.getById(mCustomerData.getType());

        // collect the specific error message of each failed check
        String msg;
        msg = FieldsCheck.checkDescription(mCustomerData.getName());
        if (msg != null)
            unsatisfiedFields.add(msg);

        msg = FieldsCheck.checkVatNumberForCustomer(customerType, mCustomerData.getPIva(), mCustomerData.getAddressCountry());
        if (msg != null)
            unsatisfiedFields.add(msg);

        // The final true argument is passed through to `FieldsCheck` as given.
        msg = FieldsCheck.checkFiscalCode(customerType, mCustomerData.getCodFisc(), true);
        if (msg != null)
            unsatisfiedFields.add(msg);

        // This runs alongside the separate fiscal-code and VAT-number checks, so a single missing
        // value can add more than one message.
        msg = FieldsCheck.checkFiscalCodeOrVatNumber(customerType, mCustomerData.getCodFisc(), mCustomerData.getPIva());
        if (msg != null)
            unsatisfiedFields.add(msg);

        msg = FieldsCheck.checkAddressStreet(mCustomerData.getAddressStreet());
        if (msg != null)
            unsatisfiedFields.add(msg);

        msg = FieldsCheck.checkAddressCity(mCustomerData.getAddressCity());
        if (msg != null)
            unsatisfiedFields.add(msg);

        // The province and zip checks also receive the country, so their rules can depend on where
        // the customer is.
        msg = FieldsCheck.checkProvincia(mCustomerData.getAddressProv(), mCustomerData.getAddressCountry());
        if (msg != null)
            unsatisfiedFields.add(msg);

        msg = FieldsCheck.checkCountry(mCustomerData.getAddressCountry());
        if (msg != null)
            unsatisfiedFields.add(msg);

        msg = FieldsCheck.checkCAP(customerType, mCustomerData.getAddressZip(), mCustomerData.getAddressCountry());
        if (msg != null)
            unsatisfiedFields.add(msg);

        msg = FieldsCheck.checkPEC(mCustomerData.getPec());
        if (msg != null)
            unsatisfiedFields.add(msg);

        msg = FieldsCheck.checkDestination(customerType, mCustomerData.getDestinationCode());
        if (msg != null)
            unsatisfiedFields.add(msg);

        // This check gets both the PEC and the destination code and is run after the checks on
        // each one alone.
        msg = FieldsCheck.checkCodiceDestinatarioPEC(customerType, mCustomerData.getPec(), mCustomerData.getDestinationCode());
        if (msg != null)
            unsatisfiedFields.add(msg);

        // The messages are in the order the checks ran, which is also the order they appear in the
        // list.
        return unsatisfiedFields;
    }
}
