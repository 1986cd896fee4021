/*
 * Edits the cover charge (coperto) and the service charge on one admin screen. onActivityCreated
 * fills the cover section from a new Coperto and the stored max-cover preference, and the service
 * section from static Configs fields. Each section has its own save button. Cover saves go through
 * Coperto.update and the preference store. Service saves first write Configs in memory and then
 * the config_taxes table. The cover enable checkbox is different: it writes coperti_config as soon
 * as it is toggled, and both save paths queue a cover-charge-change notification.
 */
package com.ixvibex.pos.admin.pricelist;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.httpd.Notifications.Notification;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.utils.taxutils.TaxUtils;

import java.lang.reflect.InvocationTargetException;

public class ServizioFragment extends Fragment {

	View layout;
	Context ctx = null;
	private CheckBox enableCoverCharge;
	private PosEditText cost_1;
	private PosEditText cost_2;
	private PosEditText cost_3;
	private PosEditText cost_4;
	private EditText description;
	private EditText statsTag;
	private EditText coverNumberLimit;
	/**
	 * saveCopertiOptions treats position 0 as no VAT chosen and refuses to save while it is
	 * selected.
	 */
	protected Spinner vatIndexSpinner;
	private CheckBox serviceChargeAutomatic;
	private CheckBox serviceChargeIncludeVatFree;
	private EditText serviceChargeName;
	private PosEditText serviceChargeRate;
	private CheckBox serviceChargeTaxable;

	/**
	 * Injector decides the concrete class, which may be a subclass, and it is built through its
	 * public no-arg constructor. Any reflective failure is only printed, so the caller gets null
	 * and must handle it.
	 */
	public static ServizioFragment createInstance(){
		ServizioFragment ret = null;
		Class<? extends ServizioFragment> clazz = Injector.I().getActualClass(ServizioFragment.class);
		try {
			ret = clazz.getConstructor().newInstance();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = inflater.inflate(R.layout.config_servizio, container, false);
		FontUtils.setCustomFont(layout.findViewById(R.id.config_coperti_root));

		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be set before the init methods run, because the spinner adapter and every alert or
		// confirmation use ctx.
		ctx = getActivity();

		initSezioneCoperti();
		initSezioneServiceCharge();
	}

	private void initSezioneCoperti() {
		// A single Coperto instance is shared by the toggle and save listeners, so its enabled
		// flag follows the checkbox until the next save.
		final Coperto coperto = new Coperto();

		enableCoverCharge = (CheckBox) layout.findViewById(R.id.abilita_coperti);
		enableCoverCharge.setChecked(coperto.enabled);
		enableCoverCharge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				coperto.enabled = isChecked;
				coperto.setEnabled(isChecked);
				// Persists the enabled flag right away, unlike the cost, description and VAT
				// fields, which are stored only by the save button.
				enableCopertiConfig(coperto.enabled);
			}
		});
		cost_1 = (PosEditText) layout.findViewById(R.id.coperto_cost1);
		// Cost slots 0 to 3 of Coperto map in order to the four price fields, and
		// updateLocalOptions reads them back in that order.
		cost_1.setFormattedText(coperto.cost[0]);
		cost_2 = (PosEditText) layout.findViewById(R.id.coperto_cost2);
		cost_2.setFormattedText(coperto.cost[1]);
		cost_3 = (PosEditText) layout.findViewById(R.id.coperto_cost3);
		cost_3.setFormattedText(coperto.cost[2]);
		cost_4 = (PosEditText) layout.findViewById(R.id.coperto_cost4);
		cost_4.setFormattedText(coperto.cost[3]);
		description = (EditText) layout.findViewById(R.id.descrizione_coperti);
		description.setText(coperto.name);

		Button save = (Button) layout.findViewById(R.id.coperti_config_save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCopertiOptions(coperto);
			}
		});

		TextView labelVat = (TextView) layout.findViewById(R.id.coperto_vat_label);
		labelVat.setText(TaxUtils.getVATDescription());

		final com.ixvibex.pos.fiscalprinter.VatTable vtable = com.ixvibex.pos.fiscalprinter.VatTable.create();
		vatIndexSpinner = (Spinner) layout.findViewById(R.id.product_vat1_spinner);
		vatIndexSpinner.setAdapter(new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, vtable.getLabels(ctx, false)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);

				TextView text = ((TextView) v);
				text.setTypeface(FontUtils.light);
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.medium_text));

				return v;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				TextView text = ((TextView) v);
				text.setTypeface(FontUtils.light);
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.title_text));
				text.setPadding(5, 5, 5, 5);

				return v;
			}
		});
		// The initial row is found from both the VAT index and the sottonatura, so two rows with
		// the same index but a different sottonatura stay distinct.
		vatIndexSpinner.setSelection(vtable.getLabelPositionByVatIndex(coperto.vatIndex, coperto.sottonatura));

		statsTag = (EditText) layout.findViewById(R.id.coperto_stats_tag);
		statsTag.setText(coperto.statsTag);

		coverNumberLimit = (EditText) layout.findViewById(R.id.massimo_coperti);
		int maxCoverNumber = PosPreferences.Pref.getInteger(
				PosPreferences.PREFERENCE_GROUP_POS, "max_cover_number"
		);
		// A missing or non-positive preference shows 100 as the limit, though that value is saved
		// only when the cover settings are saved.
		if (maxCoverNumber <= 0)
			maxCoverNumber = 100;
		coverNumberLimit.setText(String.valueOf(maxCoverNumber));

	}

	private void initSezioneServiceCharge(){
		serviceChargeName = (EditText) layout.findViewById(R.id.service_charge_name);
		serviceChargeRate = (PosEditText) layout.findViewById(R.id.service_charge_rate);
		serviceChargeAutomatic = (CheckBox) layout.findViewById(R.id.service_charge_automatic);
		serviceChargeTaxable = (CheckBox) layout.findViewById(R.id.service_charge_taxable);
		serviceChargeIncludeVatFree = (CheckBox) layout.findViewById(R.id.service_charge_taxable_include_vat_free);

		// On a fiscal build the taxable checkbox is not loaded from Configs, but
		// saveServiceChargeOptions still stores whatever state it has.
		if (!Platform.isFiscalVersion()) {
			layout.findViewById(R.id.service_charge_taxable_section)
					.setVisibility(View.VISIBLE);
			serviceChargeTaxable.setChecked(Configs.service_charge_taxable);
			// Only with VAT-exclusive pricing can the user change the taxable flag; otherwise the
			// box shows the stored value read-only.
			if(Configs.vat_exclusive)
				serviceChargeTaxable.setEnabled(true);
			else
				serviceChargeTaxable.setEnabled(false);
		}

		serviceChargeName.setText(Configs.service_charge_name);
		serviceChargeRate.setFormattedText(Configs.service_charge_rate);
		serviceChargeAutomatic.setChecked(Configs.service_charge_automatic);
		serviceChargeIncludeVatFree.setChecked(Configs.service_charge_include_vat_free);

		Button saveServiceChargeButton = (Button) layout.findViewById(R.id.save_service_charge_button);
		saveServiceChargeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveServiceChargeOptions();
			}
		});
	}

	private void saveServiceChargeOptions() {
		ContentValues values = new ContentValues();
		// Each value goes into Configs before the database write, so the in-memory settings change
		// even when updateLocalServiceOptions then reports an error.
		Configs.service_charge_automatic = serviceChargeAutomatic.isChecked();
		values.put("config_taxes_service_charge_automatic", Configs.service_charge_automatic ? 1 : 0);
		Configs.service_charge_include_vat_free = serviceChargeIncludeVatFree.isChecked();
		values.put("config_taxes_service_charge_include_vat_free", Configs.service_charge_include_vat_free ? 1 : 0);
		Configs.service_charge_name = serviceChargeName.getEditableText().toString();
		values.put("config_taxes_service_charge_label", Configs.service_charge_name);
		Configs.service_charge_rate = serviceChargeRate.getValue(Configs.service_charge_rate);
		values.put("config_taxes_service_charge_rate", Configs.service_charge_rate);
		Configs.service_charge_taxable = serviceChargeTaxable.isChecked();
		values.put("config_taxes_service_charge_taxable", Configs.service_charge_taxable ? 1 : 0);

		// The notification is queued before the write and does not depend on its outcome.
		PosApplication.getInstance().queueNotifications(Notification.NOTIFY_COVERCHARGE_CHANGE);
		updateLocalServiceOptions(values);
	}

	private void updateLocalServiceOptions(ContentValues values) {

		// Success is judged only by the updated row count: any count above zero confirms, and zero
		// shows the generic error alert.
		int affectedRows = Static.updateDB("config_taxes", values, null);
		if (affectedRows > 0){
			Utils.genericConfirmation(ctx, ctx.getString(R.string.save_done), 0,0);
		}
		else {
			Utils.genericAlert(ctx, ctx.getString(R.string.error));
		}
	}

	private void saveCopertiOptions(Coperto coperto) {
		// With the placeholder row selected nothing is saved, neither the cover settings nor the
		// max-cover limit, and a VAT configuration alert is shown instead.
		if (vatIndexSpinner.getSelectedItemPosition() != 0) {
			PosApplication.getInstance().queueNotifications(Notification.NOTIFY_COVERCHARGE_CHANGE);
			com.ixvibex.pos.fiscalprinter.VatTable vtable = com.ixvibex.pos.fiscalprinter.VatTable.create();
			updateLocalOptions(coperto,
					vtable.getVatIndexByLabelPosition(vatIndexSpinner.getSelectedItemPosition()),
					getSottonaturaHook());

			// This is written after the Coperto update whatever its row count. The field must hold
			// a decimal integer, because Integer.parseInt throws on empty or non-numeric text.
			PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS,
					"max_cover_number", Integer.parseInt(coverNumberLimit.getEditableText().toString()));
		} else Utils.genericAlert(ctx, ctx.getString(R.string.vat_config));
	}

	private void updateLocalOptions(Coperto coperto, int vat_index, String sottoNatura) {
		// The enabled flag is taken from the shared Coperto rather than from the checkbox, which
		// the toggle listener keeps in step.
		int affectedRows = coperto.update(
				description.getText().toString(),
				coperto.enabled,
				cost_1.getValue(),
				cost_2.getValue(),
				cost_3.getValue(),
				cost_4.getValue(),
				vat_index,
				statsTag.getText().toString(),
				sottoNatura
		);
		// A zero row count shows nothing, unlike the service-charge save, which alerts on failure.
		if (affectedRows > 0){
			Utils.genericConfirmation(ctx, R.string.save_done, 2,0);
		}
	};

	// store option (coperti abilitati)
	private void enableCopertiConfig(boolean enable) {
		// The flag is stored as 1 or 0, matching the integer encoding used for the service-charge
		// booleans.
		ContentValues configValues = new ContentValues();
		configValues.put("coperti_config_enabled", enable ? 1 : 0);
		Static.updateDB("coperti_config", configValues, null);
	}

	/**
	 * This is the VAT table's sottonatura for the spinner's current row, passed with the VAT index
	 * when the cover charge is saved.
	 */
	public String getSottonaturaHook() {
		com.ixvibex.pos.fiscalprinter.VatTable vtable = new com.ixvibex.pos.fiscalprinter.VatTable();
		return vtable.getSottoNaturaByLabelPosition(vatIndexSpinner.getSelectedItemPosition());
	}


}
