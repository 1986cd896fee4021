/*
 * Fragment that prints electronic journal records for a date range chosen in the layout. The print
 * button reads the range start and end, converts them to seconds and fetches either Z records or
 * all records depending on reprintZ. The resulting strings go to a POSPrintRAWTask, which needs
 * the hosting activity to be a TillFunctionsActivity.
 */
package com.ixvibex.pos.frontend;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixvibex.pos.R;
import com.ixvibex.pos.electronicjournal.ElectronicJournal;
import com.ixvibex.pos.print.POSPrintRAWTask;
import com.ixvibex.pos.ui.components.DateRangeSelector;
import com.ixvibex.pos.utils.FontUtils;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;

public class JournalFragment extends Fragment {

    private Context context;
    private View rootView;
    private Operator operator;
    /**
     * Set by the host before the user presses print; true prints only Z records, false prints
     * every journal record in the range.
     */
    public boolean reprintZ = false;

    public JournalFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.electronic_journal_dlg, container, false);
        FontUtils.setCustomFont(rootView.getRootView());
        init();

        return rootView;
    }

    private void init(){
        final DateRangeSelector rangeSelector = (DateRangeSelector) rootView.findViewById(R.id.ej_range);
        Button printRange = (Button) rootView.findViewById(R.id.print_ej_range);
        printRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElectronicJournal electronicJournal = new ElectronicJournal(context);
                // Range bounds are converted from milliseconds to whole seconds, e.g.
                // 1,700,000,123,456 ms becomes 1,700,000,123.
                ArrayList<String> printables =
                        reprintZ ? electronicJournal.getZRecords(rangeSelector.getStartDateTime().getTimeInMillis()/1000, rangeSelector.getEndDateTime().getTimeInMillis()/1000) :
                        electronicJournal.getRecords(rangeSelector.getStartDateTime().getTimeInMillis()/1000, rangeSelector.getEndDateTime().getTimeInMillis()/1000);

                // The cast requires this fragment to be hosted by a TillFunctionsActivity; any
                // other host throws ClassCastException when print is pressed.
                POSPrintRAWTask posPrintRAWtask = new POSPrintRAWTask(context, (TillFunctionsActivity) getActivity());
                posPrintRAWtask.printables = printables;
                posPrintRAWtask.execute();
            }
        });
    }

    /**
     * Only stores the operator; nothing in this fragment reads it.
     */
    public void setOperator(Operator operator){
        this.operator = operator;
    }
}
