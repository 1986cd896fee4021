/*
 * Lets the user pick an Ateco code in two steps: a section spinner, and an activity spinner filled
 * from the chosen section of AtecoCsvDataSource. The constructor builds the views and shows the
 * dialog itself, so listeners are attached after it is already visible. When an existing item is
 * passed, its descriptor is split to find the matching section and activity positions. The
 * activity position waits in pendingAttivitaPosition until the section selection callback refills
 * the activity spinner. The OK button reports either the selected code in plane notation or an
 * error message, then dismisses.
 */
package com.ixvibex.pos.admin.fiscal.ateco;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AtecoCodeDlg extends Dialog {

	/**
	 * -1 means no pending activity; any other value is the index to select once the section
	 * callback has rebuilt the activity adapter.
	 */
	int pendingAttivitaPosition = -1;
	private OnCompleteListener mOnCompleteListener;
	private OnErrorListener mOnErrorListener;
	Context context;
	AtecoItemObj item;

	AtecoCsvDataSource ateco;
	AtecoCsvDataSource.Sezione sezione;

	private Spinner sezioneSpinner;
	private Spinner attivitaSpinner;

	public interface OnCompleteListener {
		public void onComplete(String code);
	}

	public interface OnErrorListener {
		public void onError(String message);
	}

	public AtecoCodeDlg(Context context, AtecoItemObj item) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		this.context = context;
		this.item = item;
		setContentView(R.layout.ateco_code_dlg);
		FontUtils.setCustomFont(getWindow().getDecorView().getRootView());

		init();
	}

	private void init() {
		ateco = AtecoCsvDataSource.getInstance();

		((Button) findViewById(R.id.btok_ateco)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleCode();
			}
		});

		sezioneSpinner = (Spinner) findViewById(R.id.sezioneSpinner);
		attivitaSpinner = (Spinner) findViewById(R.id.attivitaSpinner);

		sezioneSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, ateco.getAtecoLabels()));
		sezioneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// Each section change rebuilds the activity list, so the previous activity choice
				// is lost. A null section gives a single "--" entry that handleCode rejects.
				sezione = ateco.getSezioneByLabelPosition(position);
				attivitaSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, sezione != null ? sezione.getLabels() : new String[]{"--"}));
				// The pending index is consumed once, so later section changes start at the first
				// activity.
				if (pendingAttivitaPosition == -1) {
					attivitaSpinner.setSelection(0);
				} else {
					attivitaSpinner.setSelection(pendingAttivitaPosition);
					pendingAttivitaPosition = -1;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		if (item != null) {
			String desc = AtecoCsvDataSource.getInstance().getAtecoDescriptor(AtecoCsvDataSource.getDottedNotation(item.getAtecoCode()));
			String[] descEdt = desc.split("\\n");
			String sezioneSplit = descEdt[1];
			String[] ls = ateco.getAtecoLabels();
			int pos = 0;
			// pos counts up to the first section label that contains that text, and that count
			// becomes the section spinner position.
			for (String l : ls) {
				if (l.contains(sezioneSplit)) {
					sezioneSplit = l;
					break;
				}
				pos++;
			}

			String attivita = descEdt[0] + " | " + descEdt[2];

			sezioneSpinner.setSelection(pos);

			// The section code is the matched label's text before its first "|", trimmed.
			String labelSezione = sezioneSplit.split("\\|")[0].trim();
			List<String> a = Arrays.asList(ateco.getSezioneByCodice(labelSezione).getLabels());
			// indexOf gives -1 when the label is absent, which leaves no pending index, so the
			// callback falls back to position 0.
			pendingAttivitaPosition = new ArrayList<String>(a).indexOf(attivita);

		} else {
			// With no item, the activity list starts with section A and both spinners at position
			// 0.
			attivitaSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, ateco.getSezioneByCodice("A").getLabels()));
			sezioneSpinner.setSelected(false);
			attivitaSpinner.setSelection(0);
			sezioneSpinner.setSelection(0);
		}

		show();
	}

	private void handleCode() {
		// Position 0 of the activity list counts as no choice, as does a missing section.
		if (sezione == null || attivitaSpinner.getSelectedItemPosition() == 0) {
			if (mOnErrorListener != null) {
				String msg = context.getString(R.string.error_ateco_code);
				mOnErrorListener.onError(msg);
			}
		} else {
			if (mOnCompleteListener != null)
				mOnCompleteListener.onComplete(AtecoCsvDataSource.getPlaneNotation(sezione.getAtecoItemByLabelPosition(attivitaSpinner.getSelectedItemPosition()).codice));
		}

		// Dismisses after either outcome, so an error also closes the dialog.
		dismiss();
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mOnCompleteListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}
}
