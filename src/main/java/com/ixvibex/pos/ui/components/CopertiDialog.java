/*
 * Modal dialog that asks for a cover count and reports it together with a per-cover price taken
 * from the chosen price list. Picking a list in the spinner writes it to Static.listino_tavoli and
 * to the config table at once. The cover count arrives through the NumericInputLayout callback and
 * is checked against a preference limit. It then goes through returnCoperti, which prices it from
 * the Coperto cost array, notifies the selection listener and closes the dialog. The back button
 * instead closes without a value and notifies the cancel listener, and each listener is read only
 * when its event fires.
 */
package com.ixvibex.pos.ui.components;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.pricelist.Coperto;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.util.ArrayList;

public class CopertiDialog extends Dialog {
	
	public interface OnValueSelectedListener {
		abstract void onValueSelected(int quantity, double price);
	}

    public interface OnValueCancelListener {
        abstract void onValueCancel();
    }

	private OnValueCancelListener mOnValueCancelListener;
	private OnValueSelectedListener mOnValueSelectedListener;
    
    Context context;
    
    /**
     * Last confirmed cover count and per-cover price; both are written by returnCoperti just
     * before the selection listener is called.
     */
    int quantity = 0;
	double price = 0.0;

	private NumericInputLayout numericInputLayout;
	
	/**
	 * Supplies the per-cover cost array, indexed by spinner position.
	 */
	final Coperto coperto = new Coperto();
	
	private ArrayList<String> listiniList;
	private Spinner listino_coperti;
	
	public CopertiDialog(Context context) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		this.context = context;
		setContentView(R.layout.comanda_coperti);
		// Outside taps and the system back key do not close the dialog, so the in-dialog back
		// button and a confirmed count are the ways it ends here.
		setCancelable(false);
		FontUtils.setCustomFont(getWindow().getDecorView().getRootView());
		
		init();
	}

	private void init() {
		findViewById(R.id.coperti_back).setOnClickListener(view -> {
			dismiss();
			if (null != mOnValueCancelListener)
				mOnValueCancelListener.onValueCancel();
		});
		
		listino_coperti = (Spinner)findViewById(R.id.listino_coperti_spinner);
		String[] l = context.getResources().getStringArray(R.array.listini);
		int list_len = l.length;
		listiniList = new ArrayList<>();
		// When config_flat_pricelist is 0 the last entry of the listini array is left out, e.g.
		// five names give four choices.
		if(DBUtils.getConfigsParameterAsInt("config", "config_flat_pricelist") == 0)
			list_len--;
		for(int i = 0; i < list_len; i++) {
			listiniList.add(l[i]);
		}
		 
        ArrayAdapter<String> listiniAdapter =
        		new ArrayAdapter<String>(context, R.layout.spinner_layout, listiniList) 
        		{
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View listiniView = super.getView(position, convertView, parent);
        		        ((TextView) listiniView).setTypeface(FontUtils.light);
                        return listiniView;
                    }
                    
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View dropDownView = super.getDropDownView(position, convertView, parent);
        		        ((TextView) dropDownView).setTypeface(FontUtils.light);
                        return dropDownView;
                    }
                };
        listiniAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		listino_coperti.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Spinner positions are zero-based while list numbers start at 1, so position 2
				// saves list 3.
				Static.listino_tavoli = position + 1; // position 0 = listino 1 ..
				// salva nel db il nuova listino ...
				ContentValues r = new ContentValues();
				r.put("config_listino", Static.listino_tavoli);
				// The list is saved to the config table with no where clause, then spinner_listino
				// is looked up in this dialog's own view and resynced only if it is found there.
				Static.updateDB("config", r, null);
				r.clear();
				// aggiorna lo spinner in homepage tavoli
				Spinner listino_spinner = (Spinner)findViewById(R.id.spinner_listino);
				if(listino_spinner != null)
					listino_spinner.setSelection(Static.listino_tavoli -1);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			
		});
		
		// The listener is attached before the adapter and the initial selection, so restoring the
		// saved list can itself trigger onItemSelected and rewrite the same value.
		listino_coperti.setAdapter(listiniAdapter);
		// Static.listino_tavoli is 1-based, so the saved list maps to position value minus 1 and
		// must fall within the shown entries.
		listino_coperti.setSelection(Static.listino_tavoli -1);
	
		numericInputLayout = (NumericInputLayout)findViewById(R.id.coperti_quantity_input);
		numericInputLayout.setOnValueSetListener(integer -> {

			int maxCover = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, "max_cover_number", 200);
			// A stored limit of 0 is treated as unset and replaced with the default of 200.
			if (maxCover == 0)
				maxCover = 200;

			int qty = (int) numericInputLayout.getValue();

			// Counts above the limit build an error alert and are not returned, so the dialog
			// stays open for another entry.
			if (qty > maxCover) {
				final CustomAlertDialog dialog = new CustomAlertDialog(context);
				dialog.setTitle(context.getString(R.string.error));
				dialog.setMessage(context.getString(R.string.error_max_cover));
				dialog.setIcon(R.drawable.circle_exclamation_white);
				dialog.setCancelable(true);
				dialog.setPositiveButton(context.getString(R.string.ok), () -> {

				});
			} else {
				returnCoperti(qty);
			}
		});
	}

	/**
	 * List 5 gives 0.0 per cover; otherwise the cost at the selected spinner position is used,
	 * e.g. position 1 reads cost[1]. Any exception from that lookup, such as an index past the
	 * array, gives 0.0, and a 0.0 result outside list 5 falls back to cost[0]. The listener
	 * receives the values before cancel() closes the dialog.
	 */
	private void returnCoperti(int qty) {

		quantity = qty;

        try {
            if (Static.listino_tavoli == 5)
                price = 0.0;
            else
                price = coperto.cost[listino_coperti.getSelectedItemPosition()];
        }
        catch (Exception e) {
            price = 0.0;
        }

        //just in case
        if (price == 0.0 && Static.listino_tavoli != 5)
            price = coperto.cost[0];

        if (null != mOnValueSelectedListener)
            mOnValueSelectedListener.onValueSelected(quantity, price);

        cancel();
    }

	public void setOnValueSelectedListener(OnValueSelectedListener onValueSelectedListener) {
		mOnValueSelectedListener = onValueSelectedListener;
	}

    public void setOnValueCancelListener(OnValueCancelListener onValueCancelListener) {
        mOnValueCancelListener = onValueCancelListener;
    }
    
}
