/*
 * Shows the statistics menu and turns each button press into a type code handed to the host
 * Statistics activity's showStatsOptions. The product, document, payment and summary buttons pass
 * 0, 1, 2 and 3. The document and payment buttons are hidden every time the view is built, and the
 * product button with its heading and divider is also hidden when the saved flags "walle8T" and
 * "walle8tmonolite" are both true.
 */
package com.ixvibex.pos.stats;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.sync.OperatorList;
import com.pellevel.commons.persistence.SimpleSavePref;

public class StatsListFragment extends Fragment {

    OperatorList.Operator operator;
    Context ctx;
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept as the context at creation.
        ctx = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stats_list_fragment, container, false);
        FontUtils.setCustomFont(rootView);
        // Runs after inflation because init looks up its buttons through rootView.
        init();
        return rootView;
    }

    private void init() {
        initStatList();
    }

    private void initStatList() {
        Button statsSaleButton = (Button) rootView.findViewById(R.id.productStatisticsButton);

        statsSaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatOptions(0);
            }
        });

        Button docsStatButton = (Button) rootView.findViewById(R.id.documentStatisticsButton);
        docsStatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatOptions(1);
            }
        });

        Button paymentStatisticsButton = (Button) rootView.findViewById(R.id.paymentStatisticsButton);
        paymentStatisticsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatOptions(2);
            }
        });

        // These two buttons keep their listeners but are hidden, so codes 1 and 2 cannot be chosen
        // from this screen.
        docsStatButton.setVisibility(View.GONE);
        paymentStatisticsButton.setVisibility(View.GONE);

        Button summaryButton = (Button) rootView.findViewById(R.id.summaryButton);
        summaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatOptions(3);
            }
        });

        // The flags are read only while the fragment is attached; they default to false when
        // absent.
        if(getActivity() != null) {
            SimpleSavePref sharedPrefsManager = new SimpleSavePref();
            sharedPrefsManager.setup(getActivity().getApplicationContext());

            boolean walle8T = sharedPrefsManager.getBValue("walle8T", false);
            boolean walle8tmonolite = sharedPrefsManager.getBValue("walle8tmonolite", false);

            if (walle8T && walle8tmonolite) {
                rootView.findViewById(R.id.productStatisticsButton).setVisibility(View.GONE);
                rootView.findViewById(R.id.tvBussiness).setVisibility(View.GONE);
                rootView.findViewById(R.id.vLine1).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The host activity must be a Statistics instance, or the cast throws.
     */
    private void showStatOptions(int type){
        ((Statistics)getActivity()).showStatsOptions(type);
    }

    /**
     * Stores the operator in a field that nothing in this fragment reads.
     */
    public void setOperator(OperatorList.Operator oper){
        this.operator = oper;
    }

}
