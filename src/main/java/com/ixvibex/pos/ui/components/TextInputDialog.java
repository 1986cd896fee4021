/*
 * Shows a note-entry dialog whose text field suggests notes already saved in the local note table.
 * Pressing OK records the text in a field that getNote returns afterwards. If no saved note
 * matches the text exactly, it is stored: directly in the local database, or in client-server mode
 * sent through RestApi first and inserted locally with the id the server returns.
 */
package com.ixvibex.pos.ui.components;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.rest.RestApi;
import com.ixvibex.pos.httpd.rest.RestApiResponse;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;

public class TextInputDialog extends Dialog {

	Context mContext;
    AutoCompleteTextView edt;
    /**
     * Stays null until OK is pressed; the cancel button leaves it unchanged.
     */
    String note = null;

	String[] notes;
	View.OnClickListener keyListener;
	/**
	 * Placed in the field when onCreate runs, with the cursor moved to its end.
	 */
	String initialText = null;

	public TextInputDialog(Context mContext) {
		super(mContext, R.style.PINDialogTheme);
		this.mContext = mContext;
	}

	public TextInputDialog(Context mContext, String initialText) {
		super(mContext, R.style.PINDialogTheme);
		this.mContext = mContext;
		this.initialText = initialText;
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resizes the window so the soft keyboard does not cover the input field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.pos_note_input_dialog, null);
		setContentView(layout);
		FontUtils.setCustomFont(layout);
		// edt is null until onCreate runs on first show, so setNote must not be called before
		// that.
		edt = (AutoCompleteTextView) findViewById(R.id.note_input);
		layout.findViewById(R.id.noteCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
							edt.getWindowToken(), 0);
				// Hides the keyboard and closes the dialog without recording a note.
				dismiss();
			}
		});

		layout.findViewById(R.id.resetNote).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt.setText("");
			}
		});
		
		// insert data in e-pos DB
		View.OnClickListener okAppayListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveNote();
			}
		};
		layout.findViewById(R.id.noteOk).setOnClickListener(okAppayListener);

		if(initialText != null){
			edt.setText(initialText);
			edt.setSelection(edt.getText().length());
		}
		
		// Notes must be loaded before the adapter is built and before saveNote compares against
		// them.
		populateNotes();
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				R.layout.simple_list_item_1, notes);
		
		edt.setAdapter(adapter);
		// Suggestions appear after a single typed character.
		edt.setThreshold(1);

		setCancelable(true);
	}
	
	public void populateNotes() {
		ArrayList<String> notesArray = new ArrayList<String>();
		// Reads every row of the note table; duplicate texts are kept as they are.
		Cursor cursor = Static.dataBase.rawQuery("select note_text from note", null);
		while (cursor.moveToNext())
			notesArray.add(cursor.getString(cursor.getColumnIndex("note_text")));
		cursor.close();
		notes = notesArray.toArray(new String[] {});
	}

	protected void saveNote() {
		
		note = edt.getEditableText().toString();
		
		((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(edt.getWindowToken(), 0);
		
		boolean found = false;
		// Exact, case-sensitive match: "No onions" and "no onions" count as different notes, and
		// an empty entry is saved if no empty note exists.
		for (int i = 0; i < notes.length; i++)
			if (notes[i].equals(note)) {
				found = true;
				break;
			}
		if (!found) {
			final ContentValues values = new ContentValues();
			values.put("note_text", note);
			// In client-server mode the local insert happens later in the callback, only after the
			// server accepts the note.
			if (Static.Configs.clientserver) {
				RestApi restApi = RestApi.getInstance(mContext);
				restApi.setOnCompleteListener(new RestApi.OnCompleteListener() {

					@Override
					public void onComplete(RestApiResponse result) {
						if (result.code == 200) {
							int id = 0;
							// A response that is not numeric leaves the id at 0.
							try {
								id = Integer.parseInt(result.response);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							values.put("_id", id);
							// insertOrThrow throws on a constraint failure, such as an id that
							// already exists.
							Static.dataBase.insertOrThrow("note", null, values);
							// notify that the notes changed
							PosApplication.getInstance().queueNotifications(65536);
						}
						else {
							// Any code other than 200 shows an error alert, and nothing is stored
							// locally.
							Utils.genericAlert(mContext, mContext.getString(R.string.error));
						}
					}
					
				});
				restApi.newNote(values);
			}
			else {
				Static.insertDB("note", values);
			}
		}
		// Closes the dialog right away, possibly before the REST callback runs; note is already
		// set by now.
		cancel();
	}

	/**
	 * Returns the text from the last OK press, or null if OK was never pressed.
	 */
	public String getNote() {
		return note;
	}
	
	public void setNote(String s){
		edt.setText(s);
	}
}
