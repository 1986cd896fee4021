/*
 * Shows a modal picker of tenders read from the invoicebox_tenders table, together with a spinner
 * of payment terms, and reports the chosen tender, an optional IBAN and a due date through
 * OnSelectTenderListener. onCreateView loads both tables, builds the tender list through
 * createAndSetAdapter, and wires the close and classic-payments buttons. A tap on a tender
 * computes the due date from the selected term, then either asks for an IBAN first or reports at
 * once. Callers set the listeners, and for the classic-payments switch the disabled arrays through
 * setReturnArrays, before the user can act, since each is read only when its event fires.
 */
package com.ixvibex.pos.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.httpd.cloud.InvoiceBoxPaymentTerm;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class InvoiceboxPaymentDialog extends DialogFragment {


    /**
     * Each listener may stay null; every call site checks for null before invoking it.
     */
    private OnSelectTenderListener onSelectTenderListener;
    private OnCloseDialogListener onCloseDialogListener;
    private OnDismissDialogListener onDismissDialogListener;
    /**
     * Passed on unchanged to PaymentDialog when the user switches to classic payments; null unless
     * setReturnArrays was called.
     */
    private ArrayList<Integer> disabledPaymentIndex;
    private ArrayList<Integer> disabledPaymentProcedure;

    public interface OnSelectTenderListener {
        /**
         * iban is null for tenders that do not require one; dueDate is formatted as dd/MM/yyyy.
         */
        void onSelectTender(TenderItem item, String iban, String dueDate);
    }

    public interface OnCloseDialogListener {
        void onCloseDialog();
    }

    public interface OnDismissDialogListener {
        void onDismissDialog();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the window title; requestFeature is only accepted before the dialog's content is
        // set, so it has to run here at the start of onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View v = inflater.inflate(R.layout.invoicebox_payment_dialog, container, false);
        FontUtils.setCustomFont(v.getRootView());

        ArrayList<TenderItem> tenderArray = new ArrayList<>();

        //Get tenders from db
        Cursor c = Static.dataBase.rawQuery("SELECT * FROM invoicebox_tenders", null);
        while (c.moveToNext()) {
            TenderItem item = new TenderItem();
            // The row id is stored negated, e.g. _id 3 becomes paymentIndex -3.
            item.paymentIndex = -c.getInt(c.getColumnIndex("_id"));
            item.paymentDescription = c.getString(c.getColumnIndex("invoicebox_tenders_name"));
            // payment procedure of the invoicebox tenders
            item.paymentProcedure = 20;
            item.type = c.getString(c.getColumnIndex("invoicebox_tenders_code"));
            // Only a stored 1 counts as requiring an IBAN; any other value, including 0, does not.
            item.requiresIBAN = c.getInt(c.getColumnIndex("invoicebox_tenders_requires_iban")) == 1;

            tenderArray.add(item);
        }
        c.close();

        RecyclerView tenderListView = v.findViewById(R.id.invoicebox_payment_dialog_tender_list);
        // The list and its on-screen size both depend on tenderArray, so the array must be filled
        // before this call.
        createAndSetAdapter(v, tenderArray, tenderListView);

        ArrayList<InvoiceBoxPaymentTerm> ibPaymentTermsArray = new ArrayList<>();
        // Sorted by day count so the spinner lists the shortest term first; its selection is read
        // later, on each tender tap.
        Cursor cursor = Static.dataBase.rawQuery("SELECT * FROM invoicebox_payment_terms ORDER BY invoicebox_payment_terms_days", null);
        while (cursor.moveToNext()) {
            int days = cursor.getInt(cursor.getColumnIndex("invoicebox_payment_terms_days"));
            String label = cursor.getString(cursor.getColumnIndex("invoicebox_payment_terms_label"));
            ibPaymentTermsArray.add(new InvoiceBoxPaymentTerm(days, label));
        }
        cursor.close();

        Spinner paymentDateSpinner = v.findViewById(R.id.invoicebox_payment_dialog_payment_date_spinner);
        ArrayAdapter<InvoiceBoxPaymentTerm> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, ibPaymentTermsArray);
        paymentDateSpinner.setAdapter(adapter);

        Button closeButton = v.findViewById(R.id.invoicebox_payment_dialog_close);
        // Notifies the close listener and then dismisses, which also runs onDismiss and so fires
        // the dismiss listener as well.
        closeButton.setOnClickListener(item -> {
            if (onCloseDialogListener != null) onCloseDialogListener.onCloseDialog();
            dismiss();
        });

        // Back presses and outside taps cannot close the dialog, so it ends only through the close
        // button, a tender tap or the classic-payments switch.
        setCancelable(false);

        v.findViewById(R.id.invoicebox_payment_dialog_classic_payments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over to the regular payment dialog, flagged to offer a way back here and
                // carrying the same disabled arrays; it is shown on the main page's fragment
                // manager because this dialog dismisses itself right after.
                PaymentDialog paymentDialog = new PaymentDialog();
                paymentDialog.hasInvoiceBoxPaymentsButton(true);
                paymentDialog.setDisabledPaymentsIndex(disabledPaymentIndex);
                paymentDialog.setDisabledPaymentsProcedure(disabledPaymentProcedure);
                paymentDialog.show(PosMainPage.getInstance().getSupportFragmentManager(), null);
                dismiss();
            }
        });

        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // onDismiss and onCancel report to the same listener, so callers see a single kind of end
        // event.
        super.onDismiss(dialog);
        if (onDismissDialogListener != null) onDismissDialogListener.onDismissDialog();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onDismissDialogListener != null) onDismissDialogListener.onDismissDialog();
    }

    /**
     * Attaches the adapter, picks a layout manager, sizes the list to fit every tender, then
     * installs the tap handler that completes the selection.
     */
    private void createAndSetAdapter(View v, ArrayList<TenderItem> tenderArray, RecyclerView tenderListView) {
        tenderListView.setItemAnimator(new DefaultItemAnimator());
        int tenderHeight = getResources().getDimensionPixelSize(R.dimen.payment_dialog_tender_btn_height);
        int tenderWidth = getResources().getDimensionPixelSize(R.dimen.payment_dialog_tender_btn_width);
        RecyclerView.LayoutManager mLayoutManager = null;
        tenderListView.setAdapter(new TenderListAdapter(tenderArray));
        android.view.ViewGroup.LayoutParams params = tenderListView.getLayoutParams();
        // Up to five tenders sit in one column of height count × (rowHeight + 10). Above five, a
        // two-column grid twice the button width is used: for 7 tenders that is ceil(7 / 2) = 4
        // rows, so the height is 4 × (rowHeight + 3).
        if (tenderArray.size() <= 5) {
            mLayoutManager = new LinearLayoutManager(requireActivity().getApplicationContext());
            params.width = tenderWidth;
            params.height = tenderArray.size() * (tenderHeight + 10);
            tenderListView.setLayoutParams(params);
        } else {
            mLayoutManager = new GridLayoutManager(requireActivity().getApplicationContext(), 2);
            params.width = tenderWidth*2;
            params.height = (int) Math.ceil(tenderArray.size() * 1.0 / 2.0) * (tenderHeight + 3);
            tenderListView.setLayoutParams(params);
        }
        tenderListView.setLayoutManager(mLayoutManager);

        // The handler reads the spinner at tap time, so changing the term after the dialog opens
        // does change the due date.
        tenderListView.addOnItemTouchListener(new RecyclerTouchListener(requireActivity().getApplicationContext(), tenderListView, new
                RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        Spinner paymentDateSpinner = v.findViewById(R.id.invoicebox_payment_dialog_payment_date_spinner);
                        InvoiceBoxPaymentTerm ibpt = (InvoiceBoxPaymentTerm) paymentDateSpinner.getSelectedItem();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date());

                        // The due date is the current date plus the term's days; a 30-day term
                        // adds 30 calendar days, with Calendar rolling over months and years.
                        cal.add(Calendar.DATE, ibpt.getDays());
                        String dueDate = sdf.format(cal.getTime());

                        //Get tender item
                        final TenderItem item = tenderArray.get(position);
                        if (item.requiresIBAN) {
                            // The DESC order puts default IBANs first in ibanArray.
                            Cursor c = Static.dataBase.rawQuery("SELECT invoicebox_tenders_iban_value FROM invoicebox_tenders_iban ORDER BY invoicebox_tenders_iban_default DESC", null);
                            ArrayList<String> ibanArray = new ArrayList<>();
                            while (c.moveToNext()) {
                                ibanArray.add(c.getString(c.getColumnIndex("invoicebox_tenders_iban_value")));
                            }
                            c.close();

                            PaymentIBANDialog paymentIBANDialog = new PaymentIBANDialog(ibanArray);
                            // The tender is reported only once an IBAN is chosen in the second
                            // dialog, which goes on the parent fragment manager because this
                            // dialog is dismissed just below.
                            paymentIBANDialog.setOnSelectIBANListener(iban -> selectTender(item, iban, dueDate));
                            paymentIBANDialog.show(getParentFragmentManager(), null);
                        } else {
                            selectTender(item, null, dueDate);
                        }

                        //Confirm selection
                        dismiss();
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));

    }

    /**
     * Binds each tender's description to a row. It keeps the list passed in rather than a copy, so
     * its item count follows that list.
     */
    public class TenderListAdapter extends RecyclerView.Adapter<TenderListAdapter.MyViewHolder> {

        private ArrayList<TenderItem> tenderItems;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public MyViewHolder(View view) {
                super(view);
                textView = view.findViewById(R.id.text_textview);
            }
        }

        public TenderListAdapter(ArrayList<TenderItem> tenderItems) {
            this.tenderItems = tenderItems;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tender_list_item, parent, false);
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

    /**
     * Turns raw touches on the list into per-row click and long-click callbacks without consuming
     * any events.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private final ClickListener clickListener;
        private final GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses come through the detector's own callback rather than the
                    // intercept path, and are resolved at the press position.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // gestureDetector.onTouchEvent returns true for a completed single tap because
            // onSingleTapUp returns true, so onClick fires when the finger lifts over a row, not
            // on the initial press.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false lets the row views and scrolling keep receiving the whole touch
            // stream.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        public interface ClickListener {
            void onClick(View view, int position);

            void onLongClick(View view, int position);
        }
    }

    public void setOnSelectTenderListener(OnSelectTenderListener onSelectTenderListener) {
        this.onSelectTenderListener = onSelectTenderListener;
    }

    public void setOnCloseDialogListener(OnCloseDialogListener onCloseDialogListener) {
        this.onCloseDialogListener = onCloseDialogListener;
    }

    public void setOnDismissDialogListener(OnDismissDialogListener onDismissDialogListener) {
        this.onDismissDialogListener = onDismissDialogListener;
    }

    /**
     * Public so the IBAN callback and the direct path share the same null-checked report.
     */
    public void selectTender(TenderItem item, String iban, String dueDate) {
        if (onSelectTenderListener != null) onSelectTenderListener.onSelectTender(item, iban, dueDate);
    }

    /**
     * Kept only to forward to PaymentDialog; this dialog never reads the arrays itself.
     */
    public void setReturnArrays(ArrayList<Integer> disabledPaymentIndex, ArrayList<Integer> disabledPaymentProcedure) {
        this.disabledPaymentIndex = disabledPaymentIndex;
        this.disabledPaymentProcedure = disabledPaymentProcedure;
    }
}
