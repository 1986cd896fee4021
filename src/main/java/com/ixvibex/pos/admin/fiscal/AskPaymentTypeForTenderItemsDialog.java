/*
 * Shows a dialog that cannot be cancelled, where the user reviews the payment tenders of a
 * TenderTable before continuing. A list of tenders drives a child TenderDetailsFragment: selecting
 * row i loads tender i into it, and tender 0 is loaded when the view is set up. The program button
 * saves the table to the database, sets the PREF_MODIFY_PAYMENTS preference to 1, clears
 * Static.Configs.isUpgradingToKassensichV and dismisses the dialog. It then calls the
 * OnFinishListener if one was set.
 */
package com.ixvibex.pos.admin.fiscal;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class AskPaymentTypeForTenderItemsDialog extends DialogFragment {

    /* UI */
    private TenderDetailsFragment detailsFragment;

    /* logic */
    private TenderTable tenderTable;

    /**
     * Callback run after the tenders are saved and the dialog is dismissed; it may be null.
     */
    private OnFinishListener mOnFinishListener;

    public static AskPaymentTypeForTenderItemsDialog newInstance(OnFinishListener listener) {
        AskPaymentTypeForTenderItemsDialog dialog = new AskPaymentTypeForTenderItemsDialog();
        dialog.setOnFinishListener(listener);
        return  dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ask_payment_type_for_tender_items, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches no longer close the dialog, so the program button is
        // the only way out.
        setCancelable(false);
        init();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // requestFeature must run before the window gets its content, so it is called here on the
        // freshly built dialog rather than after the view exists.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
      //Fix the width and height when the dialog is created
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: on a 1920 x 1080 display the dialog becomes 1536 x 864 pixels; the int cast
        // drops any fraction.
        int width = (int) (displayMetrics.widthPixels * 0.8);
        int height = (int) (displayMetrics.heightPixels * 0.8);
        getDialog().getWindow().setLayout(width, height);

        // Relies on init having created detailsFragment; onStart runs after onViewCreated, which
        // calls init.
        detailsFragment.setVisibleDeleteButton(false);
    }

    private void init() {
        FontUtils.setCustomFont(getView());

        tenderTable = TenderTable.C();

        // The adapter and the click handler both read tenderTable, so a list position and the
        // getTender index refer to the same entry.
        loadTenderList();
        loadTenderSettings(tenderTable.getTender(0));

        getView().findViewById(R.id.program_tender_button).setOnClickListener(view -> {
            tenderTable.saveToDB(false);
            PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_MODIFY_PAYMENTS, 1);
            Static.Configs.isUpgradingToKassensichV = false;

            dismiss();

            if (mOnFinishListener != null) {
                // Runs after dismiss, so the listener is called while the dialog is already
                // closing.
                mOnFinishListener.onFinish();
            }
        });
    }

    private void loadTenderList() {
        ListView listView = (ListView)getView().findViewById(R.id.tender_list);
        ProgrammazioneTenderFragment.TenderAdapter adapter
                = new ProgrammazioneTenderFragment.TenderAdapter(getContext(), R.layout.simple_list_item_1, tenderTable);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, itemView, i, id) ->
                loadTenderSettings(tenderTable.getTender(i)));
    }

    public void loadTenderSettings(TenderItem item) {
        // The first call adds the details fragment to tender_detail_container. Later calls reuse
        // it and only change the tender shown.
        if(detailsFragment == null) {
            FragmentTransaction tran = getChildFragmentManager().beginTransaction();
            detailsFragment = TenderDetailsFragment.C();
            if(detailsFragment != null) {
                tran.replace(R.id.tender_detail_container, detailsFragment);
                tran.commit();
                // commit is asynchronous, so the item is passed over while the transaction is
                // still pending and the fragment is not yet attached.
                detailsFragment.setItem(item);
            }
        } else {
            detailsFragment.loadTenderItem(item);
        }
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.mOnFinishListener = onFinishListener;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
