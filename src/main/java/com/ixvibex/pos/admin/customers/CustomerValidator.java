package com.ixvibex.pos.admin.customers;

import com.ixvibex.electronic_invoice.FieldsCheck;
import com.ixvibex.pos.Injector;
import com.lorlarix.ats.persistence.models.Customer;

import java.util.ArrayList;

/**
 * Checks a customer's data for electronic invoicing; an empty list means the customer passed. The
 * class the Injector maps (the Italian CustomerValidator_C) may check more.
 */
public class CustomerValidator {

    public CustomerValidator() {}

    public static CustomerValidator C() {
        CustomerValidator validator = null;
        try {
            validator = Injector.I().getActualClass(CustomerValidator.class).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return validator;
    }

    /**
     * Every check runs, even after a failure, so the user sees all problems at once; each entry is
     * the message of one failed check.
     */
    public ArrayList<String> getCustomerValidation(Customer mCustomerData) {
        ArrayList<String> unsatisfiedFields = new ArrayList<>();
        CustomerTypeEnum customerType = CustomerTypeEnum.getById(mCustomerData.getType());

        String[] messages = {
                FieldsCheck.checkDescription(mCustomerData.getName()),
                FieldsCheck.checkVatNumberForCustomer(customerType, mCustomerData.getPIva(), mCustomerData.getAddressCountry()),
                FieldsCheck.checkFiscalCode(customerType, mCustomerData.getCodFisc(), true),
                FieldsCheck.checkFiscalCodeOrVatNumber(customerType, mCustomerData.getCodFisc(), mCustomerData.getPIva()),
                FieldsCheck.checkAddressStreet(mCustomerData.getAddressStreet()),
                FieldsCheck.checkAddressCity(mCustomerData.getAddressCity()),
                FieldsCheck.checkProvincia(mCustomerData.getAddressProv(), mCustomerData.getAddressCountry()),
                FieldsCheck.checkCountry(mCustomerData.getAddressCountry()),
                FieldsCheck.checkCAP(customerType, mCustomerData.getAddressZip(), mCustomerData.getAddressCountry()),
                FieldsCheck.checkPEC(mCustomerData.getPec()),
                FieldsCheck.checkDestination(customerType, mCustomerData.getDestinationCode()),
                FieldsCheck.checkCodiceDestinatarioPEC(customerType, mCustomerData.getDestinationCode(), mCustomerData.getPec())
        };
        for (String msg : messages)
            if (msg != null)
                unsatisfiedFields.add(msg);
        return unsatisfiedFields;
    }
}
