/*
 * A dialog fragment that asks for a name and a unit for a new stock and hands them to
 * WharehouseManager.createStockItem when OK is pressed. The spinner labels follow the units list,
 * which holds every StockUnit except the invalid one, so a spinner position indexes it directly.
 * onTextChanged shows OK only while the trimmed name is not empty. The public no-argument
 * constructor leaves the manager null, and such an instance closes itself in onCreate.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.R;

import java.util.ArrayList;

/**
 * Dialog per creare un nuovo stock: nome e unita' di misura. Analogo a PackageAddDialog.
 */
public class StockAddDialog extends DialogFragment implements TextWatcher, View.OnClickListener {

	private final WharehouseManager manager;
	/**
	 * Parallel to the spinner labels, in StockUnit order without the invalid value.
	 */
	private final ArrayList<StockUnit> units = new ArrayList<StockUnit>();

	private EditText name;
	private Spinner unit;
	private ImageButton okButton;
	private ImageButton cancelButton;

	/**
	 * The form the framework uses to recreate the fragment.
	 */
	public StockAddDialog() {
		this(null);
	}

	protected StockAddDialog(WharehouseManager manager) {
		this.manager = manager;
		for (StockUnit u : StockUnit.values())
			if (u != StockUnit.STOCK_UNIT_INVALID)
				units.add(u);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system (e.g. a rotation) without its warehouse manager: it closes.
		if (manager == null)
			dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Dialog dialog = getDialog();
		dialog.setTitle(getString(R.string.stock));

		View view = inflater.inflate(R.layout.stockadd_dialog, container, false);

		name = (EditText) view.findViewById(R.id.stockadd_dialog_name);
		name.addTextChangedListener(this);

		ArrayList<String> labels = new ArrayList<String>();
		for (StockUnit u : units)
			labels.add(u.getString(getActivity()));
		unit = (Spinner) view.findViewById(R.id.stockadd_dialog_unit);
		ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, labels);
		unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		unit.setAdapter(unitAdapter);
		// The number unit is selected by default.
		unit.setSelection(units.indexOf(StockUnit.STOCK_UNIT_NUMBER));

		okButton = (ImageButton) view.findViewById(R.id.stockadd_dialog_okbutton);
		okButton.setOnClickListener(this);
		// OK stays hidden until the stock has a name.
		okButton.setVisibility(View.INVISIBLE);

		cancelButton = (ImageButton) view.findViewById(R.id.stockadd_dialog_cancelbutton);
		cancelButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			// The name is trimmed, as in the OK visibility check.
			manager.createStockItem(name.getText().toString().trim(), units.get(unit.getSelectedItemPosition()));
			dismiss();
		} else if (v == cancelButton)
			dismiss();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A name of only spaces trims to nothing, so OK stays hidden.
		okButton.setVisibility(s.toString().trim().length() == 0 ? View.INVISIBLE : View.VISIBLE);
	}

	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override public void afterTextChanged(Editable s) {}
}
