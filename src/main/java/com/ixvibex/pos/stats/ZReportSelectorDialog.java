/*
 * Shows a dialog that lists closure reports with a checkbox each, plus a select-all box, and hands
 * the edited selection back to a listener when OK is pressed. The listener must be set before the
 * dialog is created, because the adapter asks it once for its ZReportItems at construction;
 * without one, the list is empty. Checkbox changes write straight into the shared ZReportItem
 * objects, so the listener gets back the collection it supplied with its checked flags edited.
 * ZReportItems also keeps entries unique by index and reports the checked index range.
 */
package com.ixvibex.pos.stats;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ZReportSelectorDialog extends DialogFragment {

    ListView listView;
    ZReportAdapter adapter;
    View rootView;
    /**
     * Supplies the items when the adapter is built and receives them on OK; may be null.
     */
    ZReportSelectorListener listener;
    CheckBox selectAllCheckBox;

    public interface ZReportSelectorListener {
        /**
         * Receives the same ZReportItems instance that getZReportItems returned, with its checked
         * flags changed in place.
         */
        void onSelectionDone(ZReportItems items);
        ZReportItems getZReportItems();
    }

    public void setListener(ZReportSelectorListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the Builder class for convenient dialog construction
        Context ctx;
        ctx = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        rootView = getActivity().getLayoutInflater().inflate(R.layout.zreport_selector_dlg, null);
        builder.setView(rootView)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (listener != null)
                        listener.onSelectionDone(adapter.zReportItems);
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                // Cancel only closes the dialog; checkbox edits have already been written into the
                // items and stay there.
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });

        selectAllCheckBox = rootView.findViewById(R.id.selectAllCheckBox);
        // Starts checked, matching the ZReportItem constructor's default of checked true.
        selectAllCheckBox.setChecked(true);
        selectAllCheckBox.setTypeface(FontUtils.light);
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // select or deselect all items
            @Override
            public void onCheckedChanged(CompoundButton  button, boolean b) {
                if(adapter != null) {
                    // Rewrites every item's flag, then redraws the rows so their checkboxes
                    // follow.
                    adapter.setCheckedAll(b);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        listView = rootView.findViewById(R.id.zReportlistView);
        // Built here, after setListener, so the adapter can pull its items from the listener.
        adapter = new ZReportAdapter();
        listView.setAdapter(adapter);

        // Create the AlertDialog object and return it
        return builder.create();
    }

    class ZReportAdapter extends BaseAdapter {
        ZReportItems zReportItems;

        void setChecked(int index, boolean value) {
            // Updates every item whose index matches; entries added through inserItemIfNotExists
            // have unique indices, so at most one of those changes.
            for (ZReportItem item: zReportItems.zReportItems) {
                if (item.index==index)
                    item.checked = value;
            }}

        void setCheckedAll(boolean value) {
            if (zReportItems == null) return;
            for (ZReportItem item: zReportItems.zReportItems)
                item.checked = value;
        }


        // Constructor
        ZReportAdapter() {
            // Runs inside onCreateDialog, so only a listener set before the dialog is shown
            // supplies items.
            if(listener != null) {
                zReportItems = listener.getZReportItems();
            } else
                zReportItems = new ZReportItems();
        }

        @Override
        public int getCount() {
            if(zReportItems == null) return 0;
            return zReportItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are addressed by position through zReportItems, so item and id lookups are not
            // used.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            // A fresh row is inflated on every call; the recycled view argument is ignored.
            LinearLayout zrow = (LinearLayout) ((LayoutInflater) getActivity().getSystemService(Context.
                    LAYOUT_INFLATER_SERVICE)).inflate(R.layout.zreport_selector_list_item,
                    null);

            CheckBox cb = zrow.findViewById(R.id.checkBox);
            TextView label = zrow.findViewById(R.id.label_cb);
            // Timestamps are stored in seconds and Date needs milliseconds; for example, 86400
            // becomes 86400000.
            long timestamp = zReportItems.get(position).timestamp*1000;
            Date d = new Date(timestamp);
            // the checkbox id carries the report index
            cb.setId(zReportItems.get(position).index);
            cb.setText(zReportItems.get(position).getLevelName());
            cb.setChecked(zReportItems.get(position).checked);
            cb.setTypeface(FontUtils.light);
            // The index is read back from the view id, so a toggle reaches its item by report
            // index rather than by row position.
            cb.setOnCheckedChangeListener((button, value) -> adapter.setChecked(button.getId(),value));
            // Produces text such as " #12 - " followed by the short date and time in the default
            // locale.
            label.setText(String.format(" #%d - %s",  zReportItems.get(position).index,
                    SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(d)));
            return zrow;
        }

    }

    public static class ZReportItems {
        public ArrayList<ZReportItem> getItems() {
            return zReportItems;
        }

        /**
         * Entries keep insertion order, which is also the display order.
         */
        ArrayList<ZReportItem> zReportItems = new ArrayList<>();

        boolean zReportItemExists(int index) {
            for(ZReportItem item: zReportItems) {
                if(item.index == index)
                    return true;
            }
            return false;
        }

        public void inserItemIfNotExists(int index, long timestamp) {
            if(!zReportItemExists(index)) {
                // Entries added without a document get position 0 and level 0, which displays as
                // Daily.
                zReportItems.add(new ZReportItem(0, index, timestamp, 0));
            }
        }

        public void inserItemIfNotExists(int position, DocsFragment.DocumentsData.DocumentData document) {
            if(!zReportItemExists(document.chiusuraIndex)) {
                zReportItems.add(new ZReportItem(position, document.chiusuraIndex, document.chiusuraTimestamp, document.chiusuraLevel));
            }
        }

        int size() {
            return zReportItems.size();
        }

        public int sizeChecked() {
            int cnt = 0;
            for(ZReportItem item : zReportItems) {
                if(item.checked) cnt++;
            }
            return cnt;
        }

        ZReportItem get(int id) {
            return zReportItems.get(id);
        }

        /**
         * Returns {min, max} over checked indices; for example, checked indices 3, 7 and 5 give
         * {3, 7}. With nothing checked the result is {Integer.MAX_VALUE, 0}, and because max
         * starts at 0, a negative index never raises it.
         */
        public int[] getRange() {
            int min = Integer.MAX_VALUE;
            int max = 0;
            for(ZReportItem item : zReportItems) {
                if(item.checked) {
                    if(item.index > max)
                        max = item.index;
                    if(item.index < min)
                        min = item.index;
                }
            }
            return new int[]{min, max};
        }
    }
}
