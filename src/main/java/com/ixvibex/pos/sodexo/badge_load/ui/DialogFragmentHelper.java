/*
 * Builds and shows the badge-capture dialog, which can deliver a CanteenBadge in three ways. A
 * typed or scanned text ending in a newline is delivered at once, an NFC tag ID arrives through
 * the reader listener, and the OK button sends the field text together with manually entered
 * names. Every path goes through processBadgeIdentifier, which decides whether to build the badge
 * and hand it to the result listener. The NFC listener is registered when the dialog is built and
 * removed on detach, OK or cancel.
 */
package com.ixvibex.pos.sodexo.badge_load.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ixvibex.pos.R;
import com.ixvibex.pos.hw.NFC.SANFCExtended;
import com.ixvibex.pos.sodexo.badge_load.models.CanteenBadge;

import java.util.ArrayList;

public class DialogFragmentHelper {

	private static final int DIALOG_POSITIVE = R.string.ok;
	private static final int DIALOG_NEGATIVE = R.string.cancel;
	private static final String TAG_HEAD = "DialogFragmentHelper";

	private static final int CUSTOM_DIALOG_THEME = R.style.CustomAlertDialogTheme;

	private static final String BADGE_DIALOG_TAG = TAG_HEAD + ":badge:dialog";

	/**
	 * The dialog is built lazily inside the fragment's onCreateDialog through the factory lambda,
	 * then shown under BADGE_DIALOG_TAG, and the shown fragment is returned.
	 */
	public static GenericDialogFragment showCanteenBadgeDialog(final FragmentActivity fragmentActivity, final DialogResultListener<CanteenBadge> resultListener) {
		int canteen_badge_detection = R.string.canteen_badge_detection;
		GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(context -> {
			View dialogLayout = LayoutInflater.from(context).inflate(R.layout.badge_dialog_interval, null);
			final EditText mainEditText = dialogLayout.findViewById(R.id.canteen_badge_edit_text);
			mainEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					// A trailing newline marks a complete reader input. Clearing the text fires
					// this watcher again with empty text, which does not end in a newline, so
					// there is no loop.
					if(s.toString().endsWith("\n")) {
						processBadgeIdentifier(resultListener, s.toString(), null,null);
						s.clear();
					}
				}
			});
			SANFCExtended.NFCExtendedListener mNFCListener = new SANFCExtended.NFCExtendedListener() {
				@Override
				public void onCardUpdated (int cardId) {
				}
				@Override
				public void onCardRead (ArrayList <byte[]> card) {
				}
				@Override
				public void onCardReset(ArrayList <byte[]> card) {
				}
				@Override
				public void onCardWrite(int cardId, boolean success) {
				}
				@Override
				public void onNfcTagIdReceived(byte[] cardId) {
					// The tag callback is moved to the UI thread before the result listener runs.
					// Names are null, so a tag ID is delivered only if it is admissible.
					fragmentActivity.runOnUiThread(() -> processBadgeIdentifier(resultListener, SANFCExtended.bytesToHex(cardId, cardId.length,0), null, null));

				}
				@Override
				public void onError(int error) {
				}
			};
			final EditText empNameTB = dialogLayout.findViewById(R.id.employee_name);
			final EditText empSurnameTB = dialogLayout.findViewById(R.id.employee_surname);
			mainEditText.setText("");

			// The listener is registered each time the factory runs, which is why every exit path
			// removes it.
			SANFCExtended.getInstance().addListenerN(mNFCListener);
			dialogLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
				}
				@Override
				public void onViewDetachedFromWindow(View v) {
					// Removal is by the listener's class name rather than by instance.
					SANFCExtended.getInstance().removeListenerN(mNFCListener.getClass().getName());
				}
			});
			AlertDialog alertDialog = new AlertDialog.Builder(context, CUSTOM_DIALOG_THEME).setTitle(canteen_badge_detection)
					.setView(dialogLayout)
					.setPositiveButton(DIALOG_POSITIVE, (dialogInterface, i) -> {
						InputMethodManager imm = (InputMethodManager)fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(empNameTB.getWindowToken(), 0);
						imm.hideSoftInputFromWindow(empSurnameTB.getWindowToken(), 0);
						String employeeName = null;
						String employeeSurname = null;
						// Names are read only while the manual fields are visible. With them
						// hidden, the surname stays null and OK shows the toast instead of
						// delivering a badge.
						if(empNameTB.getVisibility()== View.VISIBLE) {
							employeeName = empNameTB.getText().toString();
							employeeSurname = empSurnameTB.getText().toString();
						}
						if(employeeSurname == null || employeeSurname.length() == 0) {
							Toast.makeText(context, context.getString(R.string.employee_surname_must_be_defined), Toast.LENGTH_LONG).show();
							SANFCExtended.getInstance().removeListenerN(mNFCListener.getClass().getName());
						} else {
							// A non-empty surname makes processBadgeIdentifier accept even an
							// inadmissible identifier. For example, "abc" gives an UNKNOWN badge
							// with a null identifier but with the entered names.
							processBadgeIdentifier(resultListener, mainEditText.getText().toString(), employeeName, employeeSurname);
							SANFCExtended.getInstance().removeListenerN(mNFCListener.getClass().getName());
						}
					})
					.setNegativeButton(DIALOG_NEGATIVE, (dialogInterface, i) ->{
						SANFCExtended.getInstance().removeListenerN(mNFCListener.getClass().getName());
						InputMethodManager imm = (InputMethodManager)fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(empNameTB.getWindowToken(), 0);
						imm.hideSoftInputFromWindow(empSurnameTB.getWindowToken(), 0);
					}).create();
			ImageButton mConvBtn = dialogLayout.findViewById(R.id.manualInputBtn);
			mConvBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button toggles both name fields together, which switches OK between
					// requiring names and always showing the toast.
					if(empNameTB.getVisibility() == View.GONE) {
						empNameTB.setVisibility(View.VISIBLE);
						empSurnameTB.setVisibility(View.VISIBLE);
					}
					else {
						empNameTB.setVisibility(View.GONE);
						empSurnameTB.setVisibility(View.GONE);
					}
				}
			});
			return alertDialog;
		},false, null);
		genericDialogFragment.show(fragmentActivity.getSupportFragmentManager(), BADGE_DIALOG_TAG);
		return  genericDialogFragment;
	}
	private static void processBadgeIdentifier(DialogResultListener<CanteenBadge> resultListener, String canteenBadgeIdentifier, String employeeName, String employeeSurname) {
		// Admissible identifiers pass on their own, and anything passes when a surname is given.
		// Exceptions from the constructor or the listener are logged and swallowed.
		if(CanteenBadge.isAdmissible(canteenBadgeIdentifier) || employeeSurname != null) {
			try {
				resultListener.onDataResult(new CanteenBadge(canteenBadgeIdentifier, employeeName, employeeSurname));
			} catch(Exception e) {
				Log.e("GenericDialogFragment", e.getLocalizedMessage());
			}
		}
	}

}
