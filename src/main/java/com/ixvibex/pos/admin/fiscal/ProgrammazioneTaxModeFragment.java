/*
 * Edits three tax options held as static Configs fields: whether a tax invoice number applies,
 * whether prices are VAT exclusive, and the commercial tax label. onCreateView hides or shows
 * sections by platform, binds the views and fills them through loadTaxesSettings. The program
 * button calls saveTaxesSettings, which copies the view state back into Configs, writes the same
 * values to config_taxes and reports the outcome in a dialog.
 */
package com.ixvibex.pos.admin.fiscal;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

public class ProgrammazioneTaxModeFragment extends Fragment {
	Context ctx;
	View rootView;
	private Switch applyTaxInvoiceNo;
	private TextView commercialTaxName;
	private RadioGroup vatModeRadioGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getActivity();
		init();
	}

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		 rootView = inflater.inflate(R.layout.programmazione_taxes, container, false);

		 FontUtils.setCustomFont(rootView.findViewById(R.id.progr_taxes));

		 Button programButton = (Button) rootView.findViewById(R.id.program_taxes_button);
		 if (programButton != null) {
			 programButton.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 saveTaxesSettings();
				 }
			 });
		 }

		 // Fiscal builds hide the VAT mode and commercial tax sections, though their views are
		 // still bound and saved.
		 if(Platform.isFiscalVersion()) {
			 rootView.findViewById(R.id.vat_mode_section).setVisibility(View.GONE);
			 rootView.findViewById(R.id.commercial_tax_section).setVisibility(View.GONE);
		 }

		 // applyTaxInvoiceNo is bound only in the Malaysia customization and stays null elsewhere;
		 // load and save both check for null, so the flag keeps its current Configs value there.
		 if(Customization.isMalaysia()){
			 rootView.findViewById(R.id.tax_invoice_number_section).setVisibility(View.VISIBLE);
			 applyTaxInvoiceNo = (Switch) rootView.findViewById(R.id.apply_tax_invoice_number);
		 }

		 commercialTaxName = (EditText) rootView.findViewById(R.id.commercial_tax_name);
		 vatModeRadioGroup = (RadioGroup) rootView.findViewById(R.id.vat_mode_radio_group);

		 loadTaxesSettings();

		 return rootView;
	 }

	public void loadTaxesSettings(){

		if (applyTaxInvoiceNo != null)
			applyTaxInvoiceNo.setChecked(Configs.apply_tax_invoice_number);
		commercialTaxName.setText(Configs.commercial_tax_name);
		// Clearing before checking one button leaves exactly one mode selected.
		vatModeRadioGroup.clearCheck();
		if (Configs.vat_exclusive)
			vatModeRadioGroup.check(R.id.vat_exclusive);
		else
			vatModeRadioGroup.check(R.id.vat_inclusive);
	}

	public void saveTaxesSettings(){

		ContentValues values = new ContentValues();

		if(applyTaxInvoiceNo!=null)
			Configs.apply_tax_invoice_number = applyTaxInvoiceNo.isChecked();
		values.put("config_taxes_apply_tax_invoice", Configs.apply_tax_invoice_number ? 1 : 0);

		int selectedId = vatModeRadioGroup.getCheckedRadioButtonId();
		// Any selection other than vat_exclusive, including none, is saved as inclusive.
		if(selectedId == R.id.vat_exclusive)
			Configs.vat_exclusive = true;
		else
			Configs.vat_exclusive = false;
		values.put("config_taxes_vat_exclusive", Configs.vat_exclusive ? 1 : 0);

		Configs.commercial_tax_name = commercialTaxName.getEditableText().toString();
		values.put("config_taxes_excluded_tax_label", Configs.commercial_tax_name);


		/* notify others */
		PosApplication.getInstance().queueNotifications(4096);

		// Configs already holds the new values here, so they stay in effect for this session even
		// if the update below fails.
		updateLocalTaxesOptions(values);
	}


	private void updateLocalTaxesOptions(ContentValues values) {
		// updateDB is given no selection; any count above zero is treated as success, zero as
		// failure.
		if(Static.updateDB("config_taxes", values, null) > 0) {
			Utils.genericConfirmation(ctx, ctx.getString(R.string.save_done), 0, 0);
		} else
			Utils.genericAlert(ctx, ctx.getString(R.string.error));
	}

	private void init(){

	}

}
