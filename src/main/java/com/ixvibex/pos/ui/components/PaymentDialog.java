/*
 * Shows a payment dialog that lists the configured tenders as tappable buttons, with an optional
 * numeric keypad for an amount, and reports the chosen tender and amount to a listener. Callers
 * set options, disabled lists and listeners before the view is created, because onCreateView reads
 * them to filter the tender table, size the tender lists and show or hide the keypad, exception
 * checkbox, second-currency label and invoicebox button. Keypad keys edit the display text
 * directly, and selectTender later parses that text, so the display is where the typed amount
 * lives. Tender taps pass through RecyclerTouchListener to the callback set up in
 * createAndSetAdapter and then to selectTender.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.db.DBUtils;
import com.lorlarix.ats.services.catalog.CatalogService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class PaymentDialog extends DialogFragment implements View.OnClickListener {
	private TextView display;
	/** The amount typed, as text. */
	protected String displayTxt = "";
	private OnSelectTenderListener onSelectTenderListener;
	private OnCloseDialogListener onCloseDialogListener;
	private OnDismissDialogListener onDismissDialogListener;
	/**
	 * manageAmount controls two things: whether the keypad is shown, and whether selectTender
	 * parses the display. When it is false, every selection reports 0.
	 */
	private boolean manageAmount = false;
	private boolean manageNegativeAmount = false;
	private boolean manageSecondCurrency = false;
	private boolean showBigBtn = false;
	private boolean showThrowExceptionOnBillBtn = false;
	/**
	 * A tender is dropped if its payment index is listed here, or if its payment procedure is
	 * non-zero and listed in the second list. Procedure 0 is never filtered by the second list.
	 */
	private ArrayList<Integer> disabledPaymentIndex = new ArrayList<>();
	private ArrayList<Integer> disabledPaymentProcedure = new ArrayList<>();
	private boolean hasInvoiceBoxPaymentsButton = false;

	public PaymentDialog(){
		super();
	}


	public void setOptions(boolean manageAmount, boolean manageNegativeAmount, boolean manageSecondCurrency){
		this.manageAmount = manageAmount;
		this.manageNegativeAmount = manageNegativeAmount;
		this.manageSecondCurrency = manageSecondCurrency;
	}

	public void showBigBtn() {
		this.showBigBtn = true;
	}

	public void setShowThrowExceptionOnBillBtn(boolean value) {
		this.showThrowExceptionOnBillBtn = value;
	}

	/**
	 * A null argument keeps the current list instead of clearing it. The list passed in is stored
	 * by reference.
	 */
	public void setDisabledPaymentsIndex(ArrayList<Integer> disabledPaymentsIndex){
		if(disabledPaymentsIndex != null)
			this.disabledPaymentIndex = disabledPaymentsIndex;
	}

	public void setDisabledPaymentsProcedure(ArrayList<Integer> disabledPaymentsProcedure){
		if(disabledPaymentsProcedure != null)
			this.disabledPaymentProcedure = disabledPaymentsProcedure;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// requestFeature must run before the window content is set, which is why it comes before
		// inflation.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.payment_dialog, container, false);

		// Only table slots with a positive payment index are considered, and each must pass both
		// disabled lists. Tenders with payment procedure 14 go to the second list and all others
		// to the main one. For example, with disabledPaymentProcedure = [3], a tender with
		// procedure 3 is dropped while one with procedure 0 is kept.
		TenderTable tabellaTender = new TenderTable(true);
		ArrayList<TenderItem> tenderItems = new ArrayList<>();
		ArrayList<TenderItem> remoteTenderItems = new ArrayList<>();
		for (int i = 0; i < tabellaTender.size(); i++) {
			if (tabellaTender.getPaymentIndex(i) > 0) {
				final TenderItem currentTender = tabellaTender.getTender(i);
				if(!disabledPaymentIndex.contains(new Integer(currentTender.paymentIndex))
						&& (currentTender.paymentProcedure == 0 || !disabledPaymentProcedure.contains(new Integer(currentTender.paymentProcedure)) )
						) {
					if(currentTender.paymentProcedure != 14)
						tenderItems.add(currentTender);
					else remoteTenderItems.add(currentTender);
				}
			}
		}

		// Both lists are sorted by paymentIndex only in this mode; otherwise they keep table
		// order.
		if(CatalogService.INSTANCE.isProvisioningEnabled() && CatalogService.INSTANCE.isSyncActive()){
			Collections.sort(tenderItems, (item1, item2) -> Integer.compare(item1.paymentIndex, item2.paymentIndex));
			Collections.sort(remoteTenderItems, (item1, item2) -> Integer.compare(item1.paymentIndex, item2.paymentIndex));
		}
		RecyclerView localTenderList = (RecyclerView) view.findViewById(R.id.payment_dialog_tender_list);
		createAndSetAdapter(view, tenderItems, localTenderList);

		// The second list and its heading are made visible only when at least one procedure-14
		// tender survived filtering.
		if(remoteTenderItems.size() > 0) {
			RecyclerView remoteTenderList = (RecyclerView) view.findViewById(R.id.payment_dialog_remote_tender_list);
			remoteTenderList.setVisibility(View.VISIBLE);
			view.findViewById(R.id.payment_dialog_remote_tender_list_text).setVisibility(View.VISIBLE);
			createAndSetAdapter(view, remoteTenderItems, remoteTenderList);
		}
		Button cancel = (Button) view.findViewById(R.id.payment_dialog_close);

		display = (TextView) view.findViewById(R.id.payment_dialog_display);
		display = (TextView) view.findViewById(R.id.payment_dialog_display);
		ConstraintLayout keyboardLayout = (ConstraintLayout) view.findViewById(R.id.payment_dialog_keyboard);

		// The keypad is only ever made visible here, never hidden, so its default state comes from
		// the layout.
		if (manageAmount) keyboardLayout.setVisibility(View.VISIBLE);

		((ImageButton) view.findViewById(R.id.keyCanc)).setOnClickListener(this);
		((Button) view.findViewById(R.id.key0)).setOnClickListener(this);
		((Button) view.findViewById(R.id.key1)).setOnClickListener(this);
		((Button) view.findViewById(R.id.key2)).setOnClickListener(this);
		((Button) view.findViewById(R.id.key3)).setOnClickListener(this);
		((Button) view.findViewById(R.id.key4)).setOnClickListener(this);
		((Button) view.findViewById(R.id.key5)).setOnClickListener(this);
		((Button) view.findViewById(R.id.key6)).setOnClickListener(this);
		((Button) view.findViewById(R.id.key7)).setOnClickListener(this);
		((Button) view.findViewById(R.id.key8)).setOnClickListener(this);
		((Button) view.findViewById(R.id.key9)).setOnClickListener(this);
		((Button) view.findViewById(R.id.keyDot)).setOnClickListener(this);
		// A disabled button delivers no clicks, so addMinus is reachable only when negative
		// amounts are allowed.
		Button keyMinus = (Button) (view.findViewById(R.id.keyMinus));
		keyMinus.setEnabled(manageNegativeAmount);
		keyMinus.setOnClickListener(this);

		FontUtils.setCustomFont(view.getRootView());

		TextView tvSecondCurrencyPayment = (TextView) view.findViewById(R.id.payment_dialog_second_currency_payment);
		tvSecondCurrencyPayment.setVisibility(manageSecondCurrency ? View.VISIBLE : View.GONE);
		tvSecondCurrencyPayment.setText(
				getActivity().getString(R.string.total) + " " + DBUtils.getConfigsParameterAsString("config", "config_second_currency")
				);

		// The label always selects the tender with index 1 from a fresh TenderTable and sets the
		// second-currency flag, using whatever amount is on the display.
		tvSecondCurrencyPayment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TenderItem tender = new TenderTable().getTenderByIndex(1);
				selectTender(tender, true);
			}
		});

		// The close listener runs before dismiss(), so onCloseDialog comes ahead of the
		// onDismissDialog call that dismissal triggers.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onCloseDialogListener != null) {
					onCloseDialogListener.onCloseDialog();
				}
				dismiss();
			}
		});
		// When the option is off, the checkbox is hidden, but list taps still read its checked
		// state.
		if(showThrowExceptionOnBillBtn){
			view.findViewById(R.id.payment_dialog_throw_exception).setVisibility(View.VISIBLE);
			view.findViewById(R.id.payment_dialog_throw_exception_check).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.payment_dialog_throw_exception).setVisibility(View.GONE);
			view.findViewById(R.id.payment_dialog_throw_exception_check).setVisibility(View.GONE);
		}

		// This opens a separate dialog that receives the same disabled lists, and closes this one
		// at once. Its selection is forwarded to this dialog's listener with amount 0, no second
		// currency, and a map of paymentDate, iban and paymentCode, where paymentCode is taken
		// from the tender's type.
		if(hasInvoiceBoxPaymentsButton){
			view.findViewById(R.id.payment_dialog_invoicebox_payments).setOnClickListener((v)->{
				InvoiceboxPaymentDialog invoiceboxPaymentDialog = new InvoiceboxPaymentDialog();
				invoiceboxPaymentDialog.setReturnArrays(disabledPaymentIndex, disabledPaymentProcedure);
				invoiceboxPaymentDialog.setOnSelectTenderListener((tenderItem, ibanSelected, dateSelected)->{
					if (onSelectTenderListener != null) {
						HashMap<String, Object> data = new HashMap<>();
						data.put("paymentDate", dateSelected);
						data.put("iban", ibanSelected);
						data.put("paymentCode", tenderItem.type);
						onSelectTenderListener.onSelectTender(tenderItem, 0f, false, data);
					}
				});
				invoiceboxPaymentDialog.show(getActivity().getSupportFragmentManager(), null);
				dismiss();
			});
		} else {
			view.findViewById(R.id.payment_dialog_invoicebox_payments).setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Both dismissal and cancellation notify the dismiss listener.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (onDismissDialogListener != null) {
			onDismissDialogListener.onDismissDialog();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (onDismissDialogListener != null) {
			onDismissDialogListener.onDismissDialog();
		}
	}

	/**
	 * Adapter that shows each tender's paymentDescription. The row layout depends on showBigBtn at
	 * the moment rows are created, and the list is held by reference.
	 */
	public class TenderListAdapter extends RecyclerView.Adapter<TenderListAdapter.MyViewHolder> {

		public class MyViewHolder extends RecyclerView.ViewHolder {
			public TextView textView;

			public MyViewHolder(View view) {
				super(view);
				textView = (TextView) view.findViewById(R.id.text_textview);
			}
		}


		private ArrayList<TenderItem> tenderItems = new ArrayList<>();

		public TenderListAdapter(ArrayList<TenderItem> tenderItems) {
			this.tenderItems = tenderItems;
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			int itemId = showBigBtn ? R.layout.item_tender_list_big : R.layout.tender_list_item;
			View itemView = LayoutInflater.from(parent.getContext()).inflate(itemId, parent, false);
			FontUtils.setCustomFont(itemView);
			return new MyViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, int position) {
			TenderItem item = tenderItems.get(position);
			holder.textView.setText(item.paymentDescription);
		}

		@Override
		public int getItemCount() {
			return tenderItems.size();
		}
	}

	public void setOnSelectTenderListener(OnSelectTenderListener onSelectTenderListener) {
		this.onSelectTenderListener = onSelectTenderListener;
	}

	public void setOnCloseDialogListener(OnCloseDialogListener listener) {
		onCloseDialogListener = listener;
	}

	public void setOnDismissDialogListener(OnDismissDialogListener listener) {
		onDismissDialogListener = listener;
	}

	/**
	 * Turns taps on RecyclerView rows into ClickListener.onClick calls and long presses into
	 * onLongClick, without consuming the touch stream.
	 */
	public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

		private GestureDetector gestureDetector;
		private ClickListener clickListener;

		public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
			this.clickListener = clickListener;
			// onSingleTapUp returns true, so gestureDetector.onTouchEvent reports true for the
			// event that completes a tap; onInterceptTouchEvent relies on that to decide when to
			// fire onClick.
			gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
					if (child != null && clickListener != null) {
						clickListener.onLongClick(child, recyclerView.getChildPosition(child));
					}
				}
			});
		}

		public interface ClickListener {
			void onClick(View view, int position);

			void onLongClick(View view, int position);
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			View child = rv.findChildViewUnder(e.getX(), e.getY());
			// The detector is fed only while a row lies under the touch point, because the null
			// checks are evaluated first.
			if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
				clickListener.onClick(child, rv.getChildPosition(child));
			}
			// Returning false never takes over the stream, so the rows keep their own touch
			// handling.
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		}
	}

	/**
	 * Builds the adapter, a layout manager and an exact size for one tender list: up to five items
	 * use one column, and more use a two-column grid. The big dimensions replace the normal ones
	 * when showBigBtn is set.
	 */
	private void createAndSetAdapter(View rootView, ArrayList<TenderItem> tenderArray, RecyclerView recyclerView) {
		final RecyclerView tenderList = recyclerView;
		tenderList.setItemAnimator(new DefaultItemAnimator());
		int tenderHeight = getResources().getDimensionPixelSize(R.dimen.payment_dialog_tender_btn_height);
		int tenderWidth = getResources().getDimensionPixelSize(R.dimen.payment_dialog_tender_btn_width);
		if(showBigBtn) {
			tenderHeight = getResources().getDimensionPixelSize(R.dimen.payment_dialog_tender_big_btn_height);
			tenderWidth = getResources().getDimensionPixelSize(R.dimen.payment_dialog_tender_big_btn_width);
		}
		TenderListAdapter adapter = new TenderListAdapter(tenderArray);
		tenderList.setAdapter(adapter);

		ViewGroup.LayoutParams layoutParams = tenderList.getLayoutParams();
		RecyclerView.LayoutManager mLayoutManager;
		// In one column, height is count * (button height + 10). With 3 tenders and an 80 px
		// button that is 3 * 90 = 270 px; an empty list gets height 0.
		if(tenderArray.size() <= 5) {
			mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
			layoutParams.width = tenderWidth;
			layoutParams.height = tenderArray.size() * (tenderHeight + 10);
			tenderList.setLayoutParams(layoutParams);
		} else {
			// In two columns, rows = ceil(count / 2) and height = rows * (button height + 3). With
			// 7 tenders and an 80 px button, ceil(3.5) = 4 rows, giving 4 * 83 = 332 px.
			mLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2);
			layoutParams.width = tenderWidth * 2;
			layoutParams.height = (int) Math.ceil(tenderArray.size() * 1.0 / 2.0) * (tenderHeight + 3);
			tenderList.setLayoutParams(layoutParams);
		}
		tenderList.setLayoutManager(mLayoutManager);
		tenderList.addOnItemTouchListener(new RecyclerTouchListener(getActivity().getApplicationContext(), tenderList,new RecyclerTouchListener.ClickListener() {
			@Override
			public void onClick(View view, int position) {
				// The checkbox state is copied into the PosMainPage singleton on every tap, before
				// the tender is selected.
				CheckBox configExceptionCheckBox = (CheckBox) rootView.findViewById(R.id.payment_dialog_throw_exception_check);
				PosMainPage.getInstance().throwExceptionOnBill = configExceptionCheckBox.isChecked();
				final TenderItem tender = tenderArray.get(position);
				selectTender(tender, false);

			}

			@Override
			public void onLongClick(View view, int position) {
			}
		}));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Back presses and outside touches cannot cancel the dialog, so it closes only through
		// dismiss().
		setCancelable(false);

	}

	@Override
	public void onClick(View view) {
		// Keys are told apart by view tag: a digit, "." for the point, "x" for delete and "-" for
		// the sign. Any other tag does nothing.
		String tag = (String) view.getTag();
		switch (tag) {
			case "0":
			case "1":
			case "2":
			case "3":
			case "4":
			case "5":
			case "6":
			case "7":
			case "8":
			case "9":
				addDigit(Integer.parseInt(tag));
				break;
			case ".":
				addDot();
				break;
			case "x":
				delLast();
				break;
			case "-":
				addMinus();
				break;
		}

	}

	private void addDigit(int num) {
		String currentNumber = (String) display.getText();
		// Leading zeros are refused: a 0 on an empty display or on a lone "-" is ignored. So "" +
		// 0 stays "", while "5" + 0 gives "50" and "." + 0 gives ".0".
		if (num == 0 && (currentNumber.length() == 0 || (currentNumber.length() == 1 && currentNumber.substring(0, 1).equals("-")))) return;
		currentNumber += num;
		display.setText(currentNumber);
	}

	private void addMinus() {
		String currentNumber = (String) display.getText();
		// Toggles a leading minus: "12" becomes "-12" and then "12" again. On an empty display it
		// yields "-".
		if (currentNumber.length() > 0 && currentNumber.substring(0, 1).equals("-")) currentNumber = currentNumber.substring(1);
		else currentNumber = "-" + currentNumber;
		display.setText(currentNumber);
	}

	private void addDot() {
		String currentNumber = (String) display.getText();
		// At most one decimal point is allowed: "1.2" is left as is, and "12" becomes "12.".
		if (!currentNumber.contains(".")) currentNumber += ".";
		display.setText(currentNumber);
	}

	private void delLast() {
		String currentNumber = (String) display.getText();
		// Removes the last character; an empty display stays empty.
		if (currentNumber.length() > 0) currentNumber = currentNumber.substring(0, currentNumber.length() - 1);
		display.setText(currentNumber);
	}

	public void selectTender(TenderItem tender, boolean enabledSecondCurrency){
		String stringNumber = (String) display.getText();
		try {
			float floatNumber = 0f;
			// The display is parsed only when manageAmount is set; otherwise 0 is reported
			// whatever was typed. Text such as "12." or ".5" parses to 12.0 and 0.5.
			if (manageAmount) floatNumber = Float.parseFloat(stringNumber);
			if (onSelectTenderListener != null) {
				onSelectTenderListener.onSelectTender(tender, floatNumber, enabledSecondCurrency, null);
			}
		}
		catch (NumberFormatException e) {
			// This is reached when manageAmount is set and the display does not parse, e.g. "",
			// "-" or ".". In that case the listener is not called.
			final CustomAlertDialog saveAlertDialog = new CustomAlertDialog(getActivity());
			saveAlertDialog.setTitle(R.string.caution);
			saveAlertDialog.setMessage("Importo non corretto");
			saveAlertDialog.setIcon(R.drawable.warning_red);
			saveAlertDialog.setCancelable(true);
			saveAlertDialog.setPositiveButton(getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
				@Override
				public void onPositiveButtonPressed() {
					saveAlertDialog.dismiss();
				}
			});
		}
	}

	public interface OnSelectTenderListener {
		/**
		 * @param data null se non ci sono dati aggiuntivi
		 */
        void onSelectTender(TenderItem tender, float amount, boolean useSecondCurrency, Object data);
    }

	public interface OnCloseDialogListener {
		void onCloseDialog();
	}

	public interface OnDismissDialogListener {
		void onDismissDialog();
	}

	/**
	 * Like the other option setters, this takes effect only if called before onCreateView.
	 */
	public void hasInvoiceBoxPaymentsButton(boolean b) {
		this.hasInvoiceBoxPaymentsButton = b;
	}

}
