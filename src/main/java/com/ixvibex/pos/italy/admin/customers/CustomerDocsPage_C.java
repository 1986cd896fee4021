/*
 * Adds Italian e-invoicing behaviour to the customer documents page. When the invoice button is
 * pressed, the customer edit dialog may open first so the data can be completed before
 * `afterOnClickFatturaBtnHook` continues. When a tender is chosen for a split-payment or PA
 * customer, the payment is divided between that tender and the split-payment tender, which takes
 * the VAT share.
 */
package com.ixvibex.pos.italy.admin.customers;

import com.ixvibex.pos.admin.customers.CustomerDocsPage;
import com.ixvibex.pos.admin.customers.CustomerValidator;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.italy.electronic_invoice.ElectronicInvoicePreferences;
import com.ixvibex.pos.payments.PaymentCustomerSelectDlg;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.utils.data.DocumentList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Customer;

import java.util.ArrayList;

public class CustomerDocsPage_C extends CustomerDocsPage {

    @Override
    protected void onClickFatturaBtnHook() {
        ElectronicInvoicePreferences electronicInvoicePreferences = ElectronicInvoicePreferences.newInstance();
        String token = electronicInvoicePreferences.getAccessToken();
        ArrayList<String> validateCustomerErrors = CustomerValidator.C().getCustomerValidation(customer);

        // The edit dialog opens only if the "_FAT" vertical is active and the e-invoice preference
        // is non-zero, and then only if either condition holds: an access token exists and the
        // automatic registry request is not set to 1, or the customer has validation errors.
        if (	VerticalsManager.getInstance().isActive("_FAT") &&
                PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0 &&
                (
                        (token != null && token.length() > 0 && electronicInvoicePreferences.getAutomaticRegistryRequestOff() != 1) ||
                                (validateCustomerErrors != null && validateCustomerErrors.size() > 0)
                )
                ) {
            PaymentCustomerSelectDlg csd = PaymentCustomerSelectDlg.C(ctx, 1);
            csd.setCustomerModificationMode(customer);
            csd.setDialogResult(new PaymentCustomerSelectDlg.OnCustomerDialogResult() {
                @Override
                public void select(Customer customer) {
                    // The edited customer replaces the page's customer before the invoice flow
                    // goes on. If the dialog is dismissed through `unselect`, the flow simply
                    // stops.
                    CustomerDocsPage_C.this.customer = customer;
                    CustomerDocsPage_C.this.afterOnClickFatturaBtnHook();
                }

                @Override
                public void unselect() {
                    // do nothing
                }
            });
        } else {
            afterOnClickFatturaBtnHook();
        }
    }

    /**
     * Treats a customer as public administration by its destination code length alone: a
     * 6-character code is PA, a 7-character code is not.
     */
    boolean isCustomerPA(Customer customer) {
        return customer != null &&
                customer.getDestinationCode() != null &&
                customer.getDestinationCode().length() == 6;
    }

    @Override
    protected void setPayment(TenderItem payment) {
        // Split is used when the customer has a positive split-payment flag or counts as PA. This
        // reads `customer` without a null check, so a customer must be set.
        if (
                (customer.getSplitPayment() != null && customer.getSplitPayment() > 0) ||
                isCustomerPA(customer)
        ) {
            VatTable vatTable = VatTable.C();
            float imponibile = 0;
            for (int i = 0; i < documentList.size(); ++i) {
                DocumentList.Document doc = documentList.getDoc(i);
                if (doc.selected) {
                    double totale = doc.totale;
                    // these document types reduce the total
                    if (doc.type == PaymentDocCore.DOC_ANNULLO_RESO || doc.type == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA)
                        totale = -totale;
                    imponibile += totale;
                }
            }

            float iva;
            if (customer.getVat() != null && customer.getVat() > 0) {
                // The VAT is taken out of a gross amount. With a rate of 22 and a total of 122:
                // 122 × 22 / 122 = 22.
                iva = imponibile * ((float) customer.getVat() / (customer.getVat()+100));
            } else {
                iva = 0;
                // With no positive customer rate, the VAT comes from the document VAT summary
                // instead, adding the tax of each programmable VAT slot whose net value is
                // non-zero.
                for (int i = 0; i < vatTable.getMaxProgrammableVats(); ++i) {
                    int vatindex = vatTable.getVatIndexByPosition(i);
                    DocumentList.DocVATSummaryItem docVatSum = documentList.getVATSummaryItemForDoc(vatindex);
                    if (docVatSum.netValue != 0)
                        iva += docVatSum.taxValue;
                }
            }

            TenderTable tt = new TenderTable(false);
            TenderItem tenderPT = tt.getScissionePagamentiTender();

            // Without a split-payment tender configured, the base payment runs unsplit.
            if (tenderPT == null) {
                super.setPayment(payment);
                return;
            }

            // The chosen tender gets the documents' total minus the VAT, and the split-payment
            // tender gets the VAT itself.
            currentPayments.put(payment, documentList.getTotaleDocumenti() - iva);
            currentPayments.put(tenderPT, iva);

            doPayment(payment);
        } else
            super.setPayment(payment);
    }

}
