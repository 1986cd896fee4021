/*
 * Copies a Customer record into a plain payload for the GetYourBill service; the no-argument
 * constructor leaves every field at its default.
 */
package com.ixvibex.pos.italy.GetYourBill;

import com.lorlarix.ats.persistence.models.Customer;

public class GYBCustomer {

    public int id;
    public String code;
    public String intermediaryCode;
    public String vatNumber;
    public String taxCode;
    public String description;
    public String firstName;
    public String familyName;
    public String address;
    public String city;
    public String zipCode;
    public String province;
    public String country;
    public String pec;

    public int invoiceDocType;
    public String invoiceDocIdDocumento;
    public String invoiceDocDate;
    public String invoiceDocCommessaConvenzione;
    public String invoiceDocCodiceCup;
    public String invoiceDocCodiceCIG;
    public boolean splitPayment;

    public GYBCustomer() {
    }

    /**
     * Text fields are copied exactly as the getters return them, nulls included.
     */
    public GYBCustomer(Customer c) {
        // z holds each boxed Integer so null is checked before unboxing; a null gybId, docType or
        // splitPayment leaves id 0, invoiceDocType 0 or splitPayment false.
        Integer z;
        if ((z=c.getGybId()) != null) id = z;
        code = c.getGybCode();
        intermediaryCode = c.getDestinationCode();
        vatNumber = c.getPIva();
        taxCode = c.getCodFisc();
        description = c.getName();
        firstName = c.getFirstName();
        familyName = c.getFamilyName();
        address = c.getAddressStreet();
        city = c.getAddressCity();
        zipCode = c.getAddressZip();
        province = c.getAddressProv();
        country = c.getAddressCountry();
        pec = c.getPec();

        if ((z=c.getDocType()) != null) invoiceDocType = z;
        invoiceDocIdDocumento = c.getDocIdDocumento();
        invoiceDocDate = c.getDocDate();
        invoiceDocCommessaConvenzione = c.getDocCodiceCommessaConvenzione();
        invoiceDocCodiceCup = c.getDocCodiceCup();
        invoiceDocCodiceCIG = c.getDocCodiceCig();

        // Any value above zero means true, e.g. 1 gives true while 0 or -1 gives false.
        if ((z=c.getSplitPayment()) != null) splitPayment = z>0;
    }
}
