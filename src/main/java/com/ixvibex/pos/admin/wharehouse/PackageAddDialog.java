/*
 * Dialog that collects a package size, a count and an optional price for one stock, then passes
 * them to the stock view's addPackage. The view, the stock and the starting size arrive through
 * the protected constructor. The no-argument constructor leaves the view null, and onCreate
 * responds to that by closing. The OK button stays hidden until both size and count contain text.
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

/**
 * Dialog per aggiungere un package ad uno stock.
 *
 */
public class PackageAddDialog extends DialogFragment
implements TextWatcher, View.OnClickListener {

	private EditText dimension = null;
	private EditText number = null;
	private EditText price = null;

	private StockItem stockItem = null;
	private StockItemView editView = null;

	/**
	 * -1 means no preset size. Any other value is written into the size field when the view is
	 * built.
	 */
	private double startDimension = -1;

	private ImageButton cancelButton;
	private ImageButton okButton;

	public PackageAddDialog() {
	}

	protected PackageAddDialog(StockItemView editView, StockItem stockItem, double dimension) {
		this.stockItem = stockItem;
		this.editView = editView;
		this.startDimension = dimension;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system (e.g. a rotation) without its stock view: it closes.
		if (editView == null)
			dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Dialog dialog = getDialog();
		
		String title = getString(R.string.nuovo_package_per);
		if(stockItem != null)
			title += " " + stockItem.name;
		
		// The title is the resource string, followed by the stock name when a stock is set.
		dialog.setTitle(title);

		View view = inflater.inflate(R.layout.packageadd_dialog, container, false);
		
		TextView dimensionPrefix = (TextView)view.findViewById(R.id.packageadd_dialog_dimension_prefix);
		// For example the prefix reads "<size label> (<unit>)", using the stock's unit string.
		dimensionPrefix.setText(getString(R.string.dimensione_di_un_package) + 
				" (" + stockItem.getUnitString(getActivity()) + ")");
		
		dimension = (EditText)view.findViewById(R.id.packageadd_dialog_dimension);
		dimension.addTextChangedListener(this);
		// Setting this text fires onTextChanged, but okButton is still null at this point, so that
		// method returns early.
		if(startDimension != -1)
			dimension.setText(String.valueOf(startDimension));
		
		number = (EditText)view.findViewById(R.id.packageadd_dialog_number);
		number.addTextChangedListener(this);
		
		price = (EditText)view.findViewById(R.id.packageadd_dialog_price);
		price.addTextChangedListener(this);
		
		okButton = (ImageButton)view.findViewById(R.id.stockadd_dialog_okbutton);
		okButton.setOnClickListener(this);
		// Hidden on open even when a size is preset, because the count is still empty.
		okButton.setVisibility(View.INVISIBLE);
		
		cancelButton = (ImageButton)view.findViewById(R.id.stockadd_dialog_cancelbutton);
		cancelButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		if(v == okButton) {
			// Commas become dots before parsing, so "1,5" reads as 1.5. The count is parsed as a
			// whole number, and an empty price field means price 0.
			int nPackages = Integer.parseInt(number.getText().toString());
			double fmprice=0;
			double fpackageDimension = Double.parseDouble(dimension.getText().toString().replace(",", "."));
			if(price.getText() != null && price.getText().length() != 0) {
				fmprice= Double.parseDouble(price.getText().toString().replace(",", "."));
			}
			editView.addPackage(fpackageDimension, fmprice,nPackages, stockItem);
			this.dismiss();
		} else if(v == cancelButton) {
			this.dismiss();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Skips calls made before the buttons exist, such as the preset size set in onCreateView.
		// All three fields share this watcher, but only size and count decide visibility, so price
		// may stay empty.
		if(okButton == null) return;
		
		if(dimension.length() > 0 && number.length() > 0)
			okButton.setVisibility(View.VISIBLE);
		else
			okButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
