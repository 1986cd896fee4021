/*
 * Tender programming screen that saves the tender table to the database and shows the selected
 * tender in a details pane. The pane is created once and then reused. Deleting from that pane
 * removes the tender, refreshes the list and falls back to the first tender.
 */
package com.ixvibex.pos.germany.admin.fiscal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.app.FragmentTransaction;

import com.ixvibex.pos.admin.fiscal.ProgrammazioneTenderFragment;
import com.ixvibex.pos.admin.fiscal.TenderDetailsFragment;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.germany.R;

public class ProgrammazioneTenderFragment_C extends ProgrammazioneTenderFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean processSaveTender() {
        // The table is given the current activity before saving, and the boolean result of
        // saveToDB(true) is returned unchanged.
        tenderTable.setContext(getActivity());
        return tenderTable.saveToDB(true);
    }

    @Override
    public void loadTenderSettings(TenderItem selectedItem) {
        // The details fragment is created and attached only on the first selection; later
        // selections just load the new item into it.
        if (tenderDetailsFragment == null) {
            final FragmentTransaction ft = getFragmentManager().beginTransaction();
            tenderDetailsFragment = TenderDetailsFragment.C();
            ft.replace(R.id.tender_detail_container, tenderDetailsFragment);
            ft.commit();
            tenderDetailsFragment.setItem(selectedItem);
            tenderDetailsFragment.setOnDeleteTenderListener(this::deleteTenderItem);
        }
        else
            tenderDetailsFragment.loadTenderItem(selectedItem);
    }

    private void deleteTenderItem(TenderItem item) {
        item.deleteInDB();
        tenderTable.loadTenderTable();
        tenderAdapter.notifyDataSetChanged();
        // After a delete, the first tender is shown and its list row is checked so the pane and
        // the list selection stay in step.
        tenderDetailsFragment.loadTenderItem(tenderTable.getTender(0));
        lv.setItemChecked(0, true);
    }



}
