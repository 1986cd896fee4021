/*
 * Confirms the voiding of an item, or with reason 6 the reopening of an account, and gathers a
 * reason, a quantity, a note and, when the reason needs it, proof of authorization. The
 * constructor builds the whole view. If an iButton reader runs and the operator lacks the right
 * for the given reason, it also registers reader listeners tagged STORNO, so a key from an
 * operator holding that right confirms at once. The confirm buttons go through validate, which
 * checks the reason and then the typed code, either against the stored storno code or as an
 * operator key code. A successful path calls the OnModificationListener with reason, note and
 * quantity and closes the dialog, and show skips the dialog when it has nothing to ask.
 */
package com.ixvibex.pos.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.hw.ibutton.Ibutton;
import com.ixvibex.pos.hw.serial.IbuttonSerial;
import com.ixvibex.pos.hw.usb.IbuttonUSB;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.components.CustomButton;
import com.ixvibex.pos.ui.components.NumberSelector;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.models.Operator;

public class StornoDlg extends Dialog {

	protected Context context;
	protected Operator operator;
	protected NumberSelector itemNumberSelector;
	protected LinearLayout delBtnsLayout;
	/**
	 * True means the operator may not void alone for the selected reason; it starts true and
	 * requireStornoCodeIfNecessary recomputes it from the reason.
	 */
	protected boolean requireStornoCode = true;
	protected OnModificationListener mOnModificationListener;
	/**
	 * 0 means no reason picked yet, 1 to 5 come from the radio group and 6 marks an account
	 * reopening; a direct write skips the recompute that setReason does.
	 */
	public int reason = 0;

	public StornoDlg(final Context ctx, Operator operator, String itemName, final int maxQty, int stornoReason) {
		super(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		
		context = ctx;
		this.operator = operator;
		
		setContentView(R.layout.storno_dialog);
		FontUtils.setCustomFont(getWindow().getDecorView().getRootView());
		super.setCancelable(true);
		
		ImageButton undo_btn = (ImageButton) findViewById(R.id.storno_undo);
		undo_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();				
			}
		});
		
		ImageButton storno_btn = (ImageButton) findViewById(R.id.storno_confirm);
		storno_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reader listeners are dropped here because dismiss, unlike cancel, does not
				// run the cancel listener that would remove them.
				if (validate()) {
					if (mOnModificationListener != null)
						mOnModificationListener.onModificationListener(reason, getNote(), getQuantity());
					if (IbuttonUSB.isRunning() || IbuttonSerial.isRunning()) {
						if (requireStornoCode)
							removeIbuttonListeners();
					}
					dismiss();
				}
			}
		});

		CustomButton delOneBtn = (CustomButton) findViewById(R.id.storno_dialog_del_one_btn);
		delOneBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validate()) {
					if (mOnModificationListener != null)
						mOnModificationListener.onModificationListener(reason, getNote(), maxQty - 1);
					if (IbuttonUSB.isRunning() || IbuttonSerial.isRunning()) {
						if (requireStornoCode)
							removeIbuttonListeners();
					}
					dismiss();
				}
			}
		});
		
		CustomButton delGroupBtn = (CustomButton) findViewById(R.id.storno_dialog_del_group_btn);
		delGroupBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validate()) {
					if (mOnModificationListener != null)
						mOnModificationListener.onModificationListener(reason, getNote(), getQuantity());
					if (IbuttonUSB.isRunning() || IbuttonSerial.isRunning()) {
						if (requireStornoCode)
							removeIbuttonListeners();
					}
					dismiss();
				}
			}
		});
		
		initReasonSelector();
		
		TextView dialogItemLabel = (TextView)findViewById(R.id.storno_dialog_item);
		if (itemName != null) {
			dialogItemLabel.setVisibility(View.VISIBLE);
		}
		
		dialogItemLabel.setText(itemName);
		
		itemNumberSelector = (NumberSelector) findViewById(R.id.storno_dialog_number_selector);
		delBtnsLayout = (LinearLayout) findViewById(R.id.storno_dialog_del_btns_layout);
		// With a single unit there is no quantity to choose, and getQuantity reports -1; with
		// more, Customization.manageStorni decides between the selector and the delete-one and
		// delete-group buttons.
		if (maxQty > 1) {
			if (Customization.manageStorni) {
				findViewById(R.id.storno_dialog_number_layout).setVisibility(View.VISIBLE);
                itemNumberSelector.setInitialValue(maxQty);
                itemNumberSelector.setMaxValue(maxQty);
            }
            else {
				storno_btn.setVisibility(View.GONE);
				delBtnsLayout.setVisibility(View.VISIBLE);
            }
		}
		
		ImageButton allBtn = (ImageButton) findViewById(R.id.storno_all_btn);
		allBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				itemNumberSelector.setValue(0);
			}
		});

		// The requirement comes from the constructor's stornoReason, not the reason field, and
		// only when a reader runs; otherwise it stays true until a reason is chosen.
		if (IbuttonUSB.isRunning() || IbuttonSerial.isRunning()) {
			requireStornoCodeIfNecessary(stornoReason);
			if (requireStornoCode) {
				if (IbuttonUSB.isRunning()) {
					IbuttonUSB.getInstance(ctx).setIbuttonInsertedListener(new Ibutton.OnIbuttonInsertedListener() {
						
						@Override
						public void onIbuttonInserted(String code, int type) {
							// The key's owner is judged against the current reason field, so every
							// key fails while it is 0; the USB inserted listener is removed after
							// the first key, whatever the outcome.
							if (checkOperatorStornoPermission(code)) {
								mOnModificationListener.onModificationListener(reason, getNote(), getQuantity());		
								dismiss();
							}								
							IbuttonUSB.getInstance(ctx).removeIbuttonInsertedListener("STORNO");
						}
					}, "STORNO");
	
					IbuttonUSB.getInstance(ctx).setIbuttonRemovedListener(new Ibutton.OnIbuttonRemovedListener() {
							
						@Override
						public void onIbuttonRemoved(String code, int type) {
							IbuttonUSB.getInstance(ctx).removeIbuttonRemovedListener("STORNO");
						}
						
					}, "STORNO");
				} 
				if (IbuttonSerial.isRunning()) {
					IbuttonSerial.getInstance(ctx).setIbuttonInsertedListener(new Ibutton.OnIbuttonInsertedListener() {
						
						@Override
						public void onIbuttonInserted(String code, int type) {
							// Unlike the USB path, the serial inserted listener is removed only
							// after a key grants the permission, so a refused key can be followed
							// by another.
							if (checkOperatorStornoPermission(code)) {
								mOnModificationListener.onModificationListener(reason, getNote(), getQuantity());		
								dismiss();
								IbuttonSerial.getInstance(ctx).removeIbuttonInsertedListener("STORNO");
							}								
						}
					}, "STORNO");
	
					IbuttonSerial.getInstance(ctx).setIbuttonRemovedListener(new Ibutton.OnIbuttonRemovedListener() {
							
						@Override
						public void onIbuttonRemoved(String code, int type) {
							IbuttonSerial.getInstance(ctx).removeIbuttonRemovedListener("STORNO");
						}
					}, "STORNO");
				}
				// Cancelled (the undo button, back or a touch outside), the dialog removes them too.
				setOnCancelListener(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						removeIbuttonListeners();
					}
				});
			}
		}
	}

	@Override
	public void show() {
		NumberSelector quantityNS = (NumberSelector) findViewById(R.id.storno_dialog_number_selector);
		LinearLayout delBtnsLayout = (LinearLayout) findViewById(R.id.storno_dialog_del_btns_layout);
		RadioGroup reasonNS = (RadioGroup) findViewById(R.id.storno_dialog_motivation_radio_group);
		TextView codeField = (TextView) findViewById(R.id.storno_dialog_code);
		EditText noteField = (EditText) findViewById(R.id.storno_dialog_note);
		
		TextView header = (TextView)findViewById(R.id.storno_header);

		// Reason 6 must be set through setReason before show; it turns the dialog into a code-only
		// prompt for reopening an account.
		if (reason == 6) {
			quantityNS.setVisibility(View.GONE);
			delBtnsLayout.setVisibility(View.GONE);
			reasonNS.setVisibility(View.GONE);
			codeField.setVisibility(View.VISIBLE);
			noteField.setVisibility(View.GONE);
			codeField.setHint(R.string.authorization_code);
			header.setText(R.string.riapertura_conto);
		}		
		
		// When none of the five inputs is VISIBLE (INVISIBLE counts as hidden) there is nothing to
		// ask, so the change is reported at once, without validate, and the dialog never appears.
		if (quantityNS.getVisibility() != View.VISIBLE && delBtnsLayout.getVisibility() != View.VISIBLE && reasonNS.getVisibility() != View.VISIBLE && codeField.getVisibility() != View.VISIBLE && noteField.getVisibility() != View.VISIBLE) {
			if (mOnModificationListener != null)
				mOnModificationListener.onModificationListener(reason, getNote(), getQuantity());
			if (requireStornoCode)
				removeIbuttonListeners();
		} else {
			super.show();
		}
	}
	
	/**
	 * Removes the listeners that the constructor registered under the tag "STORNO" on the running
	 * readers, so that a key presented once the dialog is closed voids nothing.
	 */
	protected void removeIbuttonListeners() {
		if (IbuttonUSB.isRunning()) {
			IbuttonUSB.getInstance(context).removeIbuttonInsertedListener("STORNO");
			IbuttonUSB.getInstance(context).removeIbuttonRemovedListener("STORNO");
		}
		if (IbuttonSerial.isRunning()) {
			IbuttonSerial.getInstance(context).removeIbuttonInsertedListener("STORNO");
			IbuttonSerial.getInstance(context).removeIbuttonRemovedListener("STORNO");
		}
	}

	/**
	 * -1 tells the listener no quantity was offered, because the number layout is shown only when
	 * maxQty is above 1 and storni are managed.
	 */
	protected int getQuantity() {
		if (findViewById(R.id.storno_dialog_number_layout).getVisibility() == View.VISIBLE)
			return itemNumberSelector.getValue();
		else
			return -1;
	}
	
	public void hideNote() {
		EditText noteField = (EditText) findViewById(R.id.storno_dialog_note);
		noteField.setText("");
		noteField.setVisibility(View.GONE);
	}
	
	/**
	 * Also hides the soft keyboard, so each caller that collects the note closes it as a side
	 * effect.
	 */
	protected String getNote() {
		TextView noteWidget = (TextView)findViewById(R.id.storno_dialog_note);
		String note = noteWidget.getEditableText().toString();
		InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(noteWidget.getWindowToken(), 0);
		return note;
	}
	
	/**
	 * Only the flag and the code field are recomputed; the reader listeners stay as the
	 * constructor set them from stornoReason.
	 */
	public void setReason(int option) {
		findViewById(R.id.storno_dialog_motivation_radio_group).setVisibility(View.GONE);
		reason = option;
		requireStornoCodeIfNecessary();
	}
	
	protected void initReasonSelector() {
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.storno_dialog_motivation_radio_group);
		if (Static.fiscalPrinter.isRT())
			radioGroup.setVisibility(View.GONE);
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A checked id outside these five, such as -1 after the group is cleared, keeps
				// the previous reason but still recomputes.
				if (checkedId == R.id.storno_dialog_motivation_generic)
					reason = 1;
				else if (checkedId == R.id.storno_dialog_motivation_broken)
					reason = 2;
				else if (checkedId == R.id.storno_dialog_motivation_complaint)
					reason = 3;
				else if (checkedId == R.id.storno_dialog_motivation_gift)
					reason = 4;
				else if (checkedId == R.id.storno_dialog_motivation_personal)
					reason = 5;
				requireStornoCodeIfNecessary();
			}
		});
	}
	
	protected void requireStornoCodeIfNecessary() {
			
		// A flag of 1 on the operator grants that void without a code, and any other value
		// requires one; reason 0 or an unknown value requires none, leaving validate to ask for a
		// reason.
		switch(reason) {
		case 1:
			requireStornoCode = !(operator.getEliminazioneArticoli() == 1);
			break;
		case 2:
			requireStornoCode = !(operator.getStornoBroken() == 1);
			break;
		case 3:
			requireStornoCode = !(operator.getStornoReclamation() == 1);
            break;
		case 4:
			requireStornoCode = !(operator.getStornoGift() == 1);
			break;
		case 5: 
			requireStornoCode = !(operator.getStornoPersonal() == 1);
			break;
		case 6: 
			requireStornoCode = !(operator.getRiaperturaConto() == 1);
			break;
		default:
			requireStornoCode = false;
			break;
		}
		TextView codeField = (TextView) findViewById(R.id.storno_dialog_code);
		// INVISIBLE keeps the field's space in the layout, and show treats it as hidden.
		codeField.setVisibility(requireStornoCode ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Same mapping for a given reason; it leaves both the reason field and the code field
	 * untouched.
	 */
	protected void requireStornoCodeIfNecessary(int stornoReason) {
		switch(stornoReason) {
		case 1:
			requireStornoCode = !(operator.getEliminazioneArticoli() == 1);
			break;
		case 2:
			requireStornoCode = !(operator.getStornoBroken() == 1);
			break;
		case 3:
			requireStornoCode = !(operator.getStornoReclamation() == 1);
            break;
		case 4:
			requireStornoCode = !(operator.getStornoGift() == 1);
			break;
		case 5: 
			requireStornoCode = !(operator.getStornoPersonal() == 1);
			break;
		case 6: 
			requireStornoCode = !(operator.getRiaperturaConto() == 1);
			break;
		default:
			requireStornoCode = false;
			break;
		}
	}

	protected boolean checkStornoPermissionIbuttonInsert() {
		TextView codeField = (TextView) findViewById(R.id.storno_dialog_code);
		String code = codeField.getEditableText().toString();
		// A typed key code loses its first character and its last two before lookup, so ABCDEFG
		// becomes BCDE; two characters or fewer fail at once.
		if (code.length() > 2)
			return checkOperatorStornoPermission(code.substring(1, code.length()-2));
			
		return false;
	}
	
	protected boolean checkStornoPermission() {
		TextView codeField = (TextView) findViewById(R.id.storno_dialog_code);
		String code = codeField.getEditableText().toString();
		String storno_code = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_STORNO_CODE);
		// An empty stored code matches nothing, which leaves only the key code path to authorize.
		if (!storno_code.equals("")) {
			if (code.equals(storno_code))
				return true;
		}
		
		return false;
	}
	
	public boolean checkOperatorStornoPermission(String code) {
		 
		// The operator list is reloaded on each call, and this local operator is the key's owner,
		// not the operator the dialog was built for.
		OperatorList operatorList = new OperatorList();
		operatorList.populate();
		Operator operator = operatorList.findById(checkOperatorIbuttonStornoPermission(code));

		if (operator == null)
			return false;

		switch(reason){
		case 1:
			if (operator.getEliminazioneArticoli() == 1)
				return true;			
			break;
		case 2:
			if (operator.getStornoBroken() == 1)
				return true;			
			break;
		case 3:
			if (operator.getStornoReclamation() == 1)
				return true;			
			break;
		case 4:
			if (operator.getStornoGift() == 1)
				return true;
			break;
		case 5: 
			if (operator.getStornoPersonal() == 1)
				return true;
			break;
		case 6: 
			if (operator.getRiaperturaConto() == 1)
				return true;
			break;
		}
		return false;
	}
	
	public int checkOperatorIbuttonStornoPermission(String code) {
		 
		OperatorList operatorList = new OperatorList();
		operatorList.populate();
		// The first operator whose iButton id equals the code wins; the method returns -1 when
		// none matches.
		for (int i=0; i<operatorList.size(); i++) {
			if (code.equals(operatorList.getIButtonID(i)))
				return operatorList.get(i).getId();
		}
		return -1;
	}
	
	protected boolean validate() {
		// With an RT fiscal printer the reason group is hidden, and neither the reason nor a code
		// is checked.
		if (Static.fiscalPrinter.isRT())
			return true;
		if (reason == 0) {
			Utils.genericAlert(context, context.getString(R.string.select_reason));
		} else if (requireStornoCode && !checkStornoPermission() && !checkStornoPermissionIbuttonInsert()) {
			Utils.notAuthorizedAlert(context);
		} else {
			return true;
		}
		
		return false;
	}
	
	public interface OnModificationListener {
		/**
		 * quantity is -1 when no quantity was offered; notes holds the note field's text, which
		 * may be empty.
		 */
		void onModificationListener(int reason, String notes, int quantity);
	};

	public void setOnModificationListener(OnModificationListener listener) {
		mOnModificationListener = listener;
	}
}
