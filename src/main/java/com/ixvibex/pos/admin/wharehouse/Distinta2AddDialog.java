/*
 * Dialog asking for the quantity of one stock item to add as an ingredient of a variant. The title
 * names the variant and the stock item, the quantity label shows the stock's unit, and OK stays
 * hidden until the quantity field holds text. On OK the typed value goes to the variant view's
 * insertIntoDistintaList and the dialog closes.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.R;

/*
 * Dialog che appare al click della lista per aggiungere un ingrediente.
 * Analogo al DistintaAddDialog.
 */
public class Distinta2AddDialog extends DialogFragment implements TextWatcher, View.OnClickListener {

    private ImageButton okButton;
    private ImageButton cancelButton;

    private StockItem stockItem;
    private EditText quantity;
    private VariantItemView itemView = null;

    public Distinta2AddDialog() {
    }

    /**
     * Both references live only in fields, so only an instance created through this constructor
     * has them.
     */
    protected Distinta2AddDialog(VariantItemView itemView, StockItem stockItem) {
    	this.stockItem = stockItem;
    	this.itemView = itemView;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (e.g. a rotation) without its variant and stock: it closes.
        if (itemView == null)
            dismiss();
   }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Dialog dialog = getDialog();

    	String title = this.getString(R.string.nuovo_ingrediente_per) + " " + itemView.getVariantName();
   
    	if (stockItem != null)
    		title += " (" + stockItem.name + ")";
    	
    	dialog.setTitle(title);
    	
    	View v = inflater.inflate(R.layout.distintaadd_dialog, container, false );
    	
    	TextView quantityPrefix = (TextView) v.findViewById(R.id.distintaadd_dialog_quantity_prefix);
    	// This label uses stockItem without a check, unlike the title above, so this dialog needs
    	// a non-null stock item.
    	quantityPrefix.setText(getString(R.string.quantita) + " (" + stockItem.getUnitString(getActivity()) + ")");
    	
    	quantity = (EditText) v.findViewById(R.id.distintaadd_dialog_quantity);
    	quantity.addTextChangedListener(this);
    	
    	okButton = (ImageButton) v.findViewById(R.id.stockadd_dialog_okbutton);
    	okButton.setOnClickListener(this);
    	// Hidden until onTextChanged sees a non-empty field, so OK can't be pressed while the
    	// quantity is empty.
    	okButton.setVisibility(View.INVISIBLE);

    	cancelButton = (ImageButton) v.findViewById(R.id.stockadd_dialog_cancelbutton);
    	cancelButton.setOnClickListener(this);

    	return v;
    }

	@Override
	public void onClick(View v) {
    	if (v == okButton) {
    		// Replacing "," with "." lets a value typed as 1,5 parse as 1.5.
    		double q = Double.parseDouble(quantity.getText().toString().replace(",", "."));
			itemView.insertIntoDistintaList(stockItem, q);
			dismiss();
    	}
    	
		else if (v == cancelButton)
			dismiss();
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
    	// Only emptiness is checked here; the text is parsed only when OK is clicked.
    	if (s.length() == 0)
    		okButton.setVisibility(View.INVISIBLE);
    	else
    		okButton.setVisibility(View.VISIBLE);
	}
	
	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override public void afterTextChanged(Editable s) {}
}
