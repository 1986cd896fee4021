/*
 * Dialog collecting the quantity of one stock item to add as an ingredient of a product. When the
 * product found through ProductList has no sizes, a single quantity field is shown; otherwise that
 * field is hidden and one field per size, up to six, is shown with the size name in its label. OK
 * appears once a watched field holds text, and on click the values, with a comma accepted as
 * decimal separator, go to the product view's insertIntoDistintaList as one number or as a
 * six-slot array. setItems must be called before the dialog is shown.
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
import com.ixvibex.pos.utils.data.ProductList;
import com.lorlarix.ats.persistence.models.Product;

/*
 * Dialog che appare al click della lista per aggiungere un ingrediente.
 */
public class DistintaAddDialog extends DialogFragment implements TextWatcher, View.OnClickListener {

    private ImageButton okButton;
    private ImageButton cancelButton;

    private StockItem stockItem;
    private EditText quantity;
    private EditText quantitySize1;
    private EditText quantitySize2;
    private EditText quantitySize3;
    private EditText quantitySize4;
    private EditText quantitySize5;
    private EditText quantitySize6;
    private ProductItemView itemView = null;

    /**
     * Sets the references that every later callback uses; onCreate dismisses an instance whose
     * itemView is still null.
     */
    public void setItems(ProductItemView itemView, StockItem stockItem) {
    	this.stockItem = stockItem;
    	this.itemView = itemView;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (e.g. a rotation) without its product and stock: it closes.
        if (itemView == null)
            dismiss();
   }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Dialog dialog = getDialog();

    	String title = this.getString(R.string.nuovo_ingrediente_per) + " " + itemView.getProductName();
   
    	// The title adds the stock item's name only when one was given; the unit label below uses
    	// stockItem unchecked.
    	if (stockItem != null)
    		title += " (" + stockItem.name + ")";
    	
    	dialog.setTitle(title);
    	
    	View v = inflater.inflate(R.layout.distintaadd_dialog, container, false );

    	TextView quantityPrefix = (TextView) v.findViewById(R.id.distintaadd_dialog_quantity_prefix);
    	TextView quantityNameSize1 = (TextView) v.findViewById(R.id.distinta_product_name_t1);
    	TextView quantityNameSize2 = (TextView) v.findViewById(R.id.distinta_product_name_t2);
    	TextView quantityNameSize3 = (TextView) v.findViewById(R.id.distinta_product_name_t3);
    	TextView quantityNameSize4 = (TextView) v.findViewById(R.id.distinta_product_name_t4);
    	TextView quantityNameSize5 = (TextView) v.findViewById(R.id.distinta_product_name_t5);
    	TextView quantityNameSize6 = (TextView) v.findViewById(R.id.distinta_product_name_t6);
    	quantity = (EditText) v.findViewById(R.id.distintaadd_dialog_quantity);
    	quantitySize1 = (EditText) v.findViewById(R.id.distinta_size_quantity_t1);
    	quantitySize2 = (EditText) v.findViewById(R.id.distinta_size_quantity_t2);
    	quantitySize3 = (EditText) v.findViewById(R.id.distinta_size_quantity_t3);
    	quantitySize4 = (EditText) v.findViewById(R.id.distinta_size_quantity_t4);
    	quantitySize5 = (EditText) v.findViewById(R.id.distinta_size_quantity_t5);
    	quantitySize6 = (EditText) v.findViewById(R.id.distinta_size_quantity_t6);
    	// Shared label prefix: the quantity word followed by the stock unit in parentheses; size
    	// labels append " - " and the size name.
    	String value = getString(R.string.quantita) + " (" + stockItem.getUnitString(getActivity()) + ")";
    	
    	int sizeQuantity;
    	// The product is looked up by the view's item id; if the lookup fails, sizeQuantity is 0
    	// and the single-field layout is used.
    	Product prod = ProductList.getProductById(itemView.getItem().id);
    	if (prod != null)
    		sizeQuantity = ProductList.getSizeQuantityIfExist(prod);
    	else
    		sizeQuantity = 0;
    	
    	// Only fields given this dialog as TextWatcher can reveal OK; typing in any other field
    	// leaves it hidden.
    	if (sizeQuantity == 0) {
	    	quantityPrefix.setText(value);
        	quantity.addTextChangedListener(this);
    	}
    	else {
    		v.findViewById(R.id.distinta_base_insert).setVisibility(View.GONE);
    		v.findViewById(R.id.distinta_base_insert_t1).setVisibility(View.VISIBLE);
    		
    		quantityNameSize1.setText(value + " - " + prod.getT1Name());
    		quantitySize1.addTextChangedListener(this);
    		
    		// The size rows add up: with sizeQuantity 3, rows t1, t2 and t3 are shown and watched,
    		// while t4 to t6 keep the visibility the layout gives them.
    		if (sizeQuantity > 1) {
    			v.findViewById(R.id.distinta_base_insert_t2).setVisibility(View.VISIBLE);
    			
    			quantityNameSize2.setText(value + " - " + prod.getT2Name());
    			quantitySize2.addTextChangedListener(this);
    		}
    		
    		if (sizeQuantity > 2) {
    			v.findViewById(R.id.distinta_base_insert_t3).setVisibility(View.VISIBLE);
    			
    			quantityNameSize3.setText(value + " - " + prod.getT3Name());
    			quantitySize3.addTextChangedListener(this);
    		}

    		if (sizeQuantity > 3) {
    			v.findViewById(R.id.distinta_base_insert_t4).setVisibility(View.VISIBLE);
    			
    			quantityNameSize4.setText(value + " - " + prod.getT4Name());
    			quantitySize4.addTextChangedListener(this);
    		}

    		if (sizeQuantity > 4) {
    			v.findViewById(R.id.distinta_base_insert_t5).setVisibility(View.VISIBLE);
    			
    			quantityNameSize5.setText(value + " - " + prod.getT5Name());
    			quantitySize5.addTextChangedListener(this);
    		}

    		if (sizeQuantity > 5) {
    			v.findViewById(R.id.distinta_base_insert_t6).setVisibility(View.VISIBLE);
    			
    			quantityNameSize6.setText(value + " - " + prod.getT6Name());
    			quantitySize6.addTextChangedListener(this);
    		}
    	}
    	
    	okButton = (ImageButton) v.findViewById(R.id.stockadd_dialog_okbutton);
    	okButton.setOnClickListener(this);
    	// OK starts invisible and only onTextChanged shows it.
    	okButton.setVisibility(View.INVISIBLE);

    	cancelButton = (ImageButton) v.findViewById(R.id.stockadd_dialog_cancelbutton);
    	cancelButton.setOnClickListener(this);

    	return v;
    }

	@Override
	public void onClick(View v) {
    	if (v == okButton) {
    		// sizeQuantity is recomputed the same way as in onCreateView, so the parsing branch
    		// matches the fields that were shown as long as the product data has not changed
    		// meanwhile.
    		Product prod = ProductList.getProductById(itemView.getItem().id);
    		int sizeQuantity;
        	if (prod != null)
        		sizeQuantity = ProductList.getSizeQuantityIfExist(prod);
        	else
        		sizeQuantity = 0;
        	
        	// A partial number such as a lone separator adds nothing and keeps the dialog open.
        	try {
        	if (sizeQuantity == 0) {
	    		double q = Double.parseDouble(quantity.getText().toString().replace(",", "."));
				itemView.insertIntoDistintaList(stockItem, q);
        	}
        	else {
        		// Slot i holds size i+1; sizes left empty or beyond sizeQuantity stay 0.0. With
        		// sizeQuantity 2 and inputs "1,5" and "", the array passed on is {1.5, 0, 0, 0, 0,
        		// 0}.
        		double[] quantityList = new double[6];
        		
        		// Only the first field also checks getText() for null; the rest check emptiness
        		// only, and a later size is read only when sizeQuantity reaches it.
        		if (quantitySize1.getText() != null && !quantitySize1.getText().toString().equals(""))
        			quantityList[0] = Double.parseDouble(quantitySize1.getText().toString().replace(",", "."));
        		
        		if (sizeQuantity > 1 && !quantitySize2.getText().toString().equals(""))
        			quantityList[1] = Double.parseDouble(quantitySize2.getText().toString().replace(",", "."));
        		
        		if (sizeQuantity > 2 && !quantitySize3.getText().toString().equals(""))
        			quantityList[2] = Double.parseDouble(quantitySize3.getText().toString().replace(",", "."));
        		
        		if (sizeQuantity > 3 && !quantitySize4.getText().toString().equals(""))
        			quantityList[3] = Double.parseDouble(quantitySize4.getText().toString().replace(",", "."));
        		
        		if (sizeQuantity > 4 && !quantitySize5.getText().toString().equals(""))
        			quantityList[4] = Double.parseDouble(quantitySize5.getText().toString().replace(",", "."));
        		
        		if (sizeQuantity > 5 && !quantitySize6.getText().toString().equals(""))
        			quantityList[5] = Double.parseDouble(quantitySize6.getText().toString().replace(",", "."));

        		itemView.insertIntoDistintaList(stockItem, quantityList);
        	}
        	} catch (NumberFormatException e) {
        		return;
        	}
        	
			dismiss();
    	}
    	
		else if (v == cancelButton)
			dismiss();
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
    	// Any watched field that becomes non-empty shows OK and any that becomes empty hides it,
    	// so visibility follows the last edited field: with two size fields, clearing one hides OK
    	// even if the other is filled.
    	if (s.length() == 0)
    		okButton.setVisibility(View.INVISIBLE);
    	else
    		okButton.setVisibility(View.VISIBLE);
	}
	
	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override public void afterTextChanged(Editable s) {}

	
}
