/*
 * Sets up the Italian customer detail form. It adds a customer-type picker and uses the chosen
 * type to decide which fiscal fields are shown, cleared or filled. `initUIHook` wires the picker
 * to `updateUiWithCustomerType`, `showDetailsHook` and `clearFields` reapply a type after loading
 * or resetting data, and `getFormValues` adds the extra fields to the base form before it is
 * saved. `updateUiWithCustomerType` reads the `customerData` field, so for COMPANY and PA the
 * destination code and split payment come from the loaded customer, not from what is currently
 * typed.
 */
package com.ixvibex.pos.italy.admin.customers;

import android.content.ContentValues;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixvibex.pos.admin.customers.CustomerDetailPage;
import com.ixvibex.pos.admin.customers.CustomerTypeAdapter;
import com.ixvibex.pos.admin.customers.CustomerTypeEnum;
import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.italy.fiscalprinter.VatTable_C;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Customer;
import com.pellevel.commons.persistence.SimpleSavePref;

public class CustomerDetailPage_C extends CustomerDetailPage {

    /**
     * Applies one customer type to the layout and returns early on null, leaving every view as it
     * was. Each case sets every view it cares about, so switching types never leaves a previous
     * type's layout half applied.
     */
    private void updateUiWithCustomerType(CustomerTypeEnum cte) {
        if (cte == null)
            return;

        View codFiscContainer = rootView.findViewById(R.id.cod_fisc_container),
                pecLayout = rootView.findViewById(R.id.pecLayout),
                destinationLayout = rootView.findViewById(R.id.destinatarioLayout);
        EditText codFiscEditText = rootView.findViewById(R.id.edit_cod_fisc),
                 pecEditText = rootView.findViewById(R.id.edit_pec),
                 destinationEditText = rootView.findViewById(R.id.edit_destinationCode);
        View addressZipContainer = rootView.findViewById(R.id.address_zip_container);
        CheckBox splitPaymentCheckBox = rootView.findViewById(R.id.split_payment_check_box);
        View customerDocLayout = rootView.findViewById(R.id.customer_doc_layout);
        Spinner spinner = rootView.findViewById(R.id.customer_type_picker);

        // The type's id is used directly as the spinner position, so ids must match the adapter's
        // item order. Passing false selects the item without animation.
        spinner.setSelection(cte.getId(), false);

        switch (cte) {
            case PRIVATE:
                codFiscContainer.setVisibility(View.VISIBLE);
                // The PEC text is cleared as well as hidden, so `getFormValues`, which reads the
                // field whatever its visibility, saves an empty PEC for this type.
                pecEditText.setText(null);
                pecLayout.setVisibility(View.GONE);
                destinationLayout.setVisibility(View.GONE);
                // A hidden field still gets saved, so the type's default destination code is
                // written in place of anything the user typed.
                destinationEditText.setText(cte.getDefaultDestinationCode());
                addressZipContainer.setVisibility(View.VISIBLE);
                splitPaymentCheckBox.setChecked(false);
                splitPaymentCheckBox.setEnabled(false);
                splitPaymentCheckBox.setVisibility(View.GONE);
                customerDocLayout.setVisibility(View.GONE);
                break;
            case COMPANY:
                codFiscContainer.setVisibility(View.VISIBLE);
                pecLayout.setVisibility(View.VISIBLE);
                destinationLayout.setVisibility(View.VISIBLE);
                // The stored destination code is restored here because switching to PRIVATE or
                // FOREIGN overwrote the text field with that type's default.
                if (customerData != null && customerData.getDestinationCode() != null)
                    destinationEditText.setText(customerData.getDestinationCode());
                else
                    destinationEditText.setText(null);
                addressZipContainer.setVisibility(View.VISIBLE);
                // Checked only when a customer is loaded and its split-payment value is non-null
                // and non-zero. For a new customer it starts unchecked.
                splitPaymentCheckBox.setChecked((customerData != null) && (customerData.getSplitPayment() != null) && (customerData.getSplitPayment() != 0));
                splitPaymentCheckBox.setEnabled(true);
                splitPaymentCheckBox.setVisibility(View.VISIBLE);
                customerDocLayout.setVisibility(View.GONE);
                break;
            case PA:
                codFiscContainer.setVisibility(View.VISIBLE);
                pecEditText.setText(null);
                pecLayout.setVisibility(View.GONE);
                destinationLayout.setVisibility(View.VISIBLE);
                if (customerData != null && customerData.getDestinationCode() != null)
                    destinationEditText.setText(customerData.getDestinationCode());
                else
                    destinationEditText.setText(null);
                addressZipContainer.setVisibility(View.VISIBLE);
                // PA is always split payment: the box is forced on and locked, so `getFormValues`
                // saves true.
                splitPaymentCheckBox.setChecked(true);
                splitPaymentCheckBox.setEnabled(false);
                splitPaymentCheckBox.setVisibility(View.VISIBLE);
                customerDocLayout.setVisibility(View.VISIBLE);
                break;
            case FOREIGN:
                codFiscEditText.setText(null);
                codFiscContainer.setVisibility(View.GONE);
                pecEditText.setText(null);
                pecLayout.setVisibility(View.GONE);
                destinationLayout.setVisibility(View.GONE);
                destinationEditText.setText(cte.getDefaultDestinationCode());
                splitPaymentCheckBox.setChecked(false);
                splitPaymentCheckBox.setEnabled(false);
                splitPaymentCheckBox.setVisibility(View.GONE);
                customerDocLayout.setVisibility(View.GONE);

                EditText addressZip = rootView.findViewById(R.id.edit_address_zip);
                // A missing zip, or the "00000" placeholder, is replaced by the placeholder and
                // its container is hidden. A real stored zip, such as a foreign postcode, stays
                // visible so it can still be edited.
                if (customerData == null || customerData.getAddressZip() == null ||
                        customerData.getAddressZip().equals("00000")) {
                    addressZip.setText("00000");
                    addressZipContainer.setVisibility(View.GONE);
                }
                else {
                    addressZipContainer.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Maps the spinner's selected position back to a type through the adapter. It returns null
     * when the position is not below the adapter count or the item has no entry.
     */
    private CustomerTypeEnum getSelectedCustomerType() {
        Spinner spinner = rootView.findViewById(R.id.customer_type_picker);
        int position = spinner.getSelectedItemPosition();
        CustomerTypeAdapter adapter = (CustomerTypeAdapter) spinner.getAdapter();
        if (adapter.getCount() > position) {
            CustomerTypeAdapter.CustomerType type = adapter.getItem(position);
            return type != null ? type.getEnum() : null;
        } else
            return null;
    }

    @Override
    protected ContentValues getFormValues() {
        ContentValues form = super.getFormValues();
        // A null base form is passed through unchanged, so none of the fields below are added.
        if (form == null)
            return null;

        EditText gybCode = rootView.findViewById(R.id.edit_gybCode);
        // Each extra text field is added only if its view exists. An empty field is stored as an
        // empty string, not left out.
        if (gybCode != null && gybCode.getText() != null) {
            form.put("customer_gyb_code", gybCode.getText().toString());
        }
        EditText destinationCode = rootView.findViewById(R.id.edit_destinationCode);
        if (destinationCode != null && destinationCode.getText() != null) {
            form.put("customer_destination_code", destinationCode.getText().toString());
        }
        EditText pec = rootView.findViewById(R.id.edit_pec);
        if (pec != null && pec.getText() != null) {
            form.put("customer_pec", pec.getText().toString());
        }
        // The VAT spinner position is turned into a sub-nature code through the Italian VAT table.
        // This needs `vatTable` to be a `VatTable_C`, otherwise the cast throws.
        String sottoNatura = ((VatTable_C)vatTable).getSottoNaturaByLabelPosition(ivaSpinner.getSelectedItemPosition());
        form.put("customer_sottonatura", sottoNatura);

        CustomerTypeEnum customerType = getSelectedCustomerType();
        if (customerType != null) {
            form.put("customer_type", customerType.getId());
            // Split payment is written only for COMPANY and PA. For the other types the form
            // carries no split-payment key.
            if (customerType.getId() == CustomerTypeEnum.COMPANY.getId() ||
                customerType.getId() == CustomerTypeEnum.PA.getId()) {

                CheckBox splitPayment = rootView.findViewById(R.id.split_payment_check_box);
                form.put("customer_split_payment", splitPayment.isChecked());
            }
        }

        return form;
    }

    @Override
    public void clearFields() {
        // The base fields are cleared first. Resetting to PRIVATE then rebuilds the layout and
        // refills the destination field with PRIVATE's default code.
        super.clearFields();
        EditText destinationCode = rootView.findViewById(R.id.edit_destinationCode);
        destinationCode.getEditableText().clear();
        EditText pec = rootView.findViewById(R.id.edit_pec);
        pec.getEditableText().clear();
        EditText gybCode = rootView.findViewById(R.id.edit_gybCode);
        gybCode.getEditableText().clear();

        updateUiWithCustomerType(CustomerTypeEnum.PRIVATE);
    }

    @Override
    protected void initUIHook() {
        View customerTypeContainer = rootView.findViewById(R.id.customer_type_container);
        Spinner customerTypePicker = rootView.findViewById(R.id.customer_type_picker);

        customerTypeContainer.setVisibility(View.VISIBLE);

        CustomerTypeAdapter adapter = new CustomerTypeAdapter(getActivity());
        customerTypePicker.setAdapter(adapter);

        // Every picker selection with an item re-applies the layout for that type.
        SpinnerInteractionHelper.attachListener(customerTypePicker, ((userSelected, adapterView, view, i, l) -> {
            CustomerTypeAdapter.CustomerType customerTypeModel = adapter.getItem(i);
            if (customerTypeModel != null) {
                updateUiWithCustomerType(customerTypeModel.getEnum());
            }
        }));

        // PRIVATE is applied once at setup so the form starts in a consistent layout before any
        // customer is shown.
        updateUiWithCustomerType(CustomerTypeEnum.PRIVATE);

        // This must run after the PRIVATE layout above, which hides the PEC and destination
        // sections. Run earlier, those sections would be hidden again. A later picker change can
        // still hide them.
        if(VerticalsManager.getInstance().isActive("_FAT")) {
            View pecContainer = rootView.findViewById(R.id.pecLayout),
                    destinationContainer = rootView.findViewById(R.id.destinatarioLayout);

            pecContainer.setVisibility(View.VISIBLE);

            destinationContainer.setVisibility(View.VISIBLE);
        }

        if(getActivity() != null) {
            SimpleSavePref simpleSharedPref = new SimpleSavePref();
            simpleSharedPref.setup(getActivity().getApplicationContext());

            // Both flags default to false when missing. The PEC section is forced visible only
            // when both are set.
            boolean walle8tCustomer_activation = simpleSharedPref.getBValue("walle8T", false);
            boolean walle8tmonolite_activation = simpleSharedPref.getBValue("walle8tmonolite", false);

            if (walle8tCustomer_activation) {
                if(walle8tmonolite_activation) {
                    rootView.findViewById(R.id.pecLayout).setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    protected void showDetailsHook(Customer customer) {
        EditText et;

        et = rootView.findViewById(R.id.edit_destinationCode);
        // Destination code, PEC and GYB code are filled before the type is applied. For PRIVATE
        // and FOREIGN the type step then overwrites the destination field with the type default.
        et.setText(customer.getDestinationCode());

        et = rootView.findViewById(R.id.edit_pec);
        et.setText(customer.getPec());

        et = rootView.findViewById(R.id.edit_gybCode);
        et.setText(customer.getGybCode());

        // A stored type that maps to no enum value leaves the layout as it was before.
        updateUiWithCustomerType(CustomerTypeEnum.getById(customer.getType()));
    }

}
