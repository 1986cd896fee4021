/*
 * Lets an administrator set the VAT rate for each programmable slot of a VatTable and an
 * esigibilita preference, then pushes the rates to the fiscal printer. onCreateView builds the
 * table through loadVATSettings and fills the edit fields. The program button runs three checks in
 * order (duplicate rates, open documents, cleared rates still in use) before saveVATSettings
 * writes each rate through VatService. On a fiscal build with a connected printer, the fragment
 * then sends VAT programming and, acting as its own PrintFListener, chains department programming
 * once that succeeds.
 */
package com.ixvibex.pos.admin.fiscal;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.httpd.Notifications.Notification;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Vat;
import com.lorlarix.ats.services.catalog.CatalogService;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.product.ProductService;
import com.lorlarix.ats.services.vat.VatService;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class ProgrammazioneIVAFragment extends Fragment implements PrintFListener {

	protected Context ctx;
	protected View rootView;
	protected VatTable vatTable;
	/**
	 * Always this fragment; it is handed to each RCHFiscalPrinterComm so printer results come back
	 * to handlePrintFResponse and handlePrintFErrorResponse.
	 */
	PrintFListener listener = this;
	CategoryService categoryService;
	VatService vatService;

	public static ProgrammazioneIVAFragment createInstance() {
		// Injector may map this class to another class to build; that class needs a public
		// no-argument constructor, which is why one is declared below.
		Class actualClass = Injector.I().getActualClass(ProgrammazioneIVAFragment.class);
		try {
			return (ProgrammazioneIVAFragment) actualClass.getConstructor().newInstance();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// Any reflection failure is only printed, so callers receive null and must handle it.
		return null;
	}

	public ProgrammazioneIVAFragment() { }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ctx is the hosting activity, captured before onCreateView runs, and is used for every
		// dialog and printer command below.
		ctx = getActivity();
	}
	/**
	 * Table position i maps to ids[i], the edit field for that slot; loops below index this array
	 * by position, not by VAT index.
	 */
	int[] ids = { R.id.rep_iva_1, R.id.rep_iva_2, R.id.rep_iva_3, R.id.rep_iva_4, R.id.rep_iva_5, R.id.rep_iva_6, R.id.rep_iva_7 };
	int[] descIds = { R.id.iva_1_descriptor, R.id.iva_2_descriptor, R.id.iva_3_descriptor, R.id.iva_4_descriptor,
			R.id.iva_5_descriptor, R.id.iva_6_descriptor, R.id.iva_7_descriptor };
	int[] lblIds = {R.id.vat_1_label, R.id.vat_2_label, R.id.vat_3_label, R.id.vat_4_label, R.id.vat_5_label, R.id.vat_6_label, R.id.vat_7_label };

	protected void onCreateViewHook() {

		String esigibilita = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_ESIGIBILITA_IVA);
		// An unset or empty preference falls back to the first entry of the esigibilita_iva array.
		if (esigibilita == null || esigibilita.length() == 0)
			esigibilita = (new Esigibilita()).getValue(0);
		Spinner esigibilitaSpinner = (Spinner) rootView.findViewById(R.id.esigibilita_spinner);
		ArrayList<String> list = new ArrayList<>();
		String[] values = getActivity().getResources().getStringArray(R.array.esigibilita_iva);
		String[] descriptions = getActivity().getResources().getStringArray(R.array.esigibilita_iva_descr);
		// Each entry joins the value and description at the same index k, so spinner position k
		// always matches values[k], which getPosition and getValue rely on.
		for (int k = 0; k < values.length; k++)
			list.add(values[k] + " - " + descriptions[k]);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
				android.R.layout.simple_spinner_dropdown_item, list);
		esigibilitaSpinner.setAdapter(adapter);
		Esigibilita esigibilita_number = new Esigibilita();
		// getPosition returns 0 for a stored value not found in the array, so an unknown value
		// selects the first entry.
		esigibilitaSpinner.setSelection(esigibilita_number.getPosition(esigibilita));
	}


	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {

		 rootView = inflater.inflate(R.layout.programmazione_iva, container, false);

		 Button programButton = (Button) rootView.findViewById(R.id.do_program_vat);
		 if (programButton != null) {
			 // While provisioning is enabled and sync is active the button is disabled, so rates
			 // cannot be changed here.
			 if (CatalogService.INSTANCE.isProvisioningEnabled() && CatalogService.INSTANCE.isSyncActive()) {
				 programButton.setEnabled(false);
			 }
		 programButton.setOnClickListener(v -> {
			 // Checks run in this order and stop at the first failure; saving happens only when no
			 // rate is duplicated, no document is open and no cleared slot is still referenced.
			 if(isDuplicatedVats()){
				 Utils.genericAlert(ctx,
						 R.string.error_duplicated_vat);
			 }else if(openDocs()){
				 Utils.genericAlert(ctx,
						 R.string.zreport_reminder);
			 }
			 else if (!checkVatsUsage()) {
				 Utils.genericAlert(ctx,
						 R.string.error_used_vat_index);
			 }
			 else {
				 saveVATSettings();
			 }
		 });
		 }

		 // Must run before the slot loop and any click, because it creates vatTable, which both
		 // read.
		 loadVATSettings();

		 vatService = VatService.INSTANCE;
		 vatService.servicesInit();
		 FontUtils.setCustomFont(rootView.findViewById(R.id.progr_iva_root));

		 // initialize layout according to available vat slots
		 for(int i=0; i<vatTable.getMaxProgrammableVats(); i++)
			 try {
				 // The id name is built from the VAT index, e.g. index 3 gives vat_3_layout; a
				 // name with no resource gives id 0, findViewById returns null, and the resulting
				 // exception is logged so the other slots still show.
				 rootView.findViewById(getResources().getIdentifier("vat_" + vatTable.getVatIndexByPosition(i) + "_layout", "id", ctx.getPackageName())).setVisibility(View.VISIBLE);
			 } catch (Exception e) {
				 android.util.Log.e("PrgIvaFragment", e.getMessage(), e);
			 }

		 onCreateViewHook();

		 return rootView;
	 }

	private boolean isDuplicatedVats() {
		ArrayList<Double> vats = new ArrayList<>();
		for(int i=0; i<vatTable.getMaxProgrammableVats(); i++){
			double value = ((PosEditText)rootView.findViewById(ids[i])).getValue(0);
			// Zero slots are skipped, so several empty slots are not duplicates; e.g. 22, 0, 10,
			// 0, 22 returns true at the fifth slot.
			if(value != 0){
				if (vats.contains(value))
					return true;
				vats.add(value);
			}
		}

		return false;
	}

	private boolean checkVatsUsage() {
		categoryService = CategoryService.INSTANCE;
		for(int i=0; i<vatTable.getMaxProgrammableVats(); i++) {
			int vat_index = vatTable.getVatIndexByPosition(i);
			double value = ((PosEditText) rootView.findViewById(ids[i])).getValue(0);
			// Only slots set to zero are checked: a cleared rate is refused while any category,
			// product, customer, menu or coperti_config row still refers to its VAT index.
			if (value == 0) {
				/* vat settings */
				List<Category> categories = categoryService.GetCategories();
				for (Category cat : categories)
					for(int n=0; n<3; n++)
						if(cat.getVatIndex() == vat_index || cat.getVatIndex2() == vat_index || cat.getVatIndex3() == vat_index)
							return false;
				/* products */
				ProductService productService = ProductService.INSTANCE;
				productService.servicesInit();
				List<Product> products = productService.GetProducts();
				for (Product product : products) {
					if(product.getVatIndex1() == vat_index)
						return false;
					if(product.getVatIndex2() == vat_index)
						return false;
					if(product.getVatIndex3() == vat_index)
						return false;
				}
				/* customers */
				Cursor cursor = PosApplication.getInstance().getDBata().getReadableDatabase().query("customer", new String[] {"customer_vat"}, null, null, null, null, null);
				while (cursor.moveToNext()) {
					if (cursor.getLong(0) == vat_index)
						return false;
				}
				cursor.close();
				/* menu */
				cursor = PosApplication.getInstance().getDBata().getReadableDatabase().query("menu", new String[] {"menu_vat"}, null, null, null, null, null);
				while (cursor.moveToNext()) {
					if (cursor.getLong(0) == vat_index)
						return false;
				}
				cursor.close();
				/* coperti */
				cursor = PosApplication.getInstance().getDBata().getReadableDatabase().query("coperti_config", new String[] {"coperti_config_vat_index"}, null, null, null, null, null);
				while (cursor.moveToNext()) {
					if (cursor.getLong(0) == vat_index)
						return false;
				}
				cursor.close();
			}
		}
		// Reached only when no cleared slot is referenced anywhere.
		return true;
	}

	private boolean openDocs() {
		 // Counts documents whose doc_chiusura_id is 0; result means no open documents. A count of
		 // 3 makes result false and the method return true, showing the report reminder; an empty
		 // cursor leaves result true and returns false.
		 Cursor cursor = Static.dataBase.rawQuery("select count (*) from documenti where doc_chiusura_id=0", null);
		 boolean result = true;
		 if (cursor.moveToFirst()) {
			 result =  cursor.getInt(0) == 0;
		 }
		 cursor.close();
		return !result;
	}

 
	public void loadVATSettings(){ 

		// Each call builds a new VatTable, replacing the previous one.
		vatTable = VatTable.create();

		for(int i=0; i<vatTable.getMaxProgrammableVats(); i++)
		{
			PosEditText vat = (PosEditText)rootView.findViewById(ids[i]);		
			// Dividing by 100 undoes the ×100 applied in saveVATSettings, e.g. a stored 2200 is
			// shown as 22.0.
			double value = Double.parseDouble(vatTable.getVatPercentageByPosition(i)) / 100.0;
			
			vat.setFormattedText(value);
			 
		}

	}

	protected void saveVATSettingsHook() {
		Spinner esigibilitaSpinner = (Spinner) rootView.findViewById(R.id.esigibilita_spinner);
		// The selected position indexes the same esigibilita_iva array the spinner was built from,
		// so the saved string is values[position].
		PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_ESIGIBILITA_IVA,
									(new Esigibilita()).getValue(esigibilitaSpinner.getSelectedItemPosition()));
	}

	class Esigibilita {
		String[] values;

		int getPosition(String val) {
			// Linear search that returns the first matching index, or 0 when val is absent or
			// null.
			int pos = 0;
			for (String k : values)
				if (k.equals(val))
					return pos;
				else
					pos++;
			return 0;
		}

		String getValue(int position) {
			return values[position];
		}

		Esigibilita() {
			// Reads the array through the fragment's resources, so an instance can be built only
			// while the fragment is attached.
			values = getResources().getStringArray(R.array.esigibilita_iva);
		}
	}

	@Override
	public void handlePrintFResponse(int command, Object result) {

		switch (command) {
			// On VAT success a confirmation is shown and a new command on the same printer
			// programs departments, so departments are programmed only after VAT programming
			// succeeds.
			case RCHFiscalPrinterCommAbstract.VAT_PROG_CMD:			
		 
				Utils.genericConfirmation(ctx,
								ctx.getString(R.string.program_vats)+" "+
										ctx.getString(R.string.ok),
						0, 0);

				RCHFiscalPrinterComm fiscalPrinter = new RCHFiscalPrinterComm(ctx, listener, Static.fiscalPrinter);
				fiscalPrinter.command = RCHFiscalPrinterCommAbstract.DEPT_PROG_CMD;
				fiscalPrinter.execute();								
				
				break;
				
			case RCHFiscalPrinterCommAbstract.DEPT_PROG_CMD:
					Utils.genericConfirmation(ctx,
								ctx.getString(R.string.program_depts)+" "+
										ctx.getString(R.string.ok),
						0, 0);
					break;

			default:
				android.util.Log.d("DEBUG", "result in ProgrammazioneIvaFragment.java, command " + command);
				break;
		}
	}

	@Override
	public void handlePrintFErrorResponse(int command, Object result,
			RCHFiscalPrinterCommAbstract printer) {
		// Only a VAT programming failure shows an error dialog; other commands' failures show
		// nothing here.
		if(command == RCHFiscalPrinterCommAbstract.VAT_PROG_CMD){
			try {
				final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage(R.string.error)
							.setCancelable(false)
							.setTitle(getString(R.string.administration))
							.setIcon(R.drawable.info_black)
							.setNeutralButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog, final int id) {
									dialog.cancel();
								}
							});
			final AlertDialog alert = builder.create();
			alert.show();
			} catch (Exception e) {
				android.util.Log.d("DEBUG", "exception in ProgrammazioneIvaFragment.java, command " + command);
			}
		}
	}

	/**
	 * Direct I/O and status events are not used by this screen.
	 */
	@Override
	public void fireDirectIOEvent(DirectIOEvent ev) {
		
	}

	@Override
	public void fireStatusUpdateEvent(StatusUpdateEvent StatusUpdateEvent) {
	}

	
	public void saveVATSettings(){

		for(int i=0; i<vatTable.getMaxProgrammableVats(); i++) {
			int vat_index = vatTable.getVatIndexByPosition(i);

			PosEditText vatEdit = (PosEditText)rootView.findViewById(ids[i]);
			double value;
			value = vatEdit.getValue(0);

			// The slot's Vat row is fetched by VAT index and updated in place, so a row is
			// expected to exist for every slot index.
			Vat existingVat = vatService.GetVatByIndex(vat_index);
			// Rates are stored as integer hundredths: 22.0 becomes 2200 and 5.5 becomes 550;
			// rounding turns 9.999 into 1000, not 999.
			int newVatValue = (int)Math.round(value*100);

			existingVat.setValue(newVatValue);
			vatService.UpdateVat(existingVat, true);

		}
		saveVATSettingsHook();

		Utils.genericConfirmation(ctx,
						ctx.getString(R.string.save_done),
						0, 0);
		
		// Reloading here gives the printer command the rates just saved.
		vatTable.loadVatTable();

		// Runs only on fiscal builds with a connected printer and a non-empty table; the outcome
		// arrives later through the PrintFListener callbacks, after the save confirmation is
		// already shown.
		if(Platform.isFiscalVersion() && Static.fiscalPrinter.connected) {
			if (vatTable.size() > 0) {
				RCHFiscalPrinterComm fiscalPrinter = new RCHFiscalPrinterComm(this.ctx, listener, Static.fiscalPrinter);
				fiscalPrinter.command = RCHFiscalPrinterCommAbstract.VAT_PROG_CMD;
				fiscalPrinter.vatTable = vatTable;
				fiscalPrinter.execute();
			}
		}

		vatTable.loadVatTable();
		// Tells other components that the VAT table changed.
		PosApplication.getInstance().queueNotifications(Notification.NOTIFY_VAT_CHANGE);

	}

}
