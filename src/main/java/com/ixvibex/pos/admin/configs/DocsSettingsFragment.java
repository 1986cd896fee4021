/*
 * Builds the documents options page. The check boxes listed in FLAGS go through
 * AppSettingsFragment.bindConfigFlags, which shows each column's stored value and writes it back
 * on every change. A number selector does the same for the last-document reprint count. Each write
 * is followed by Static.loadConfigs, so the in-memory settings follow the table at once and no
 * save button is needed.
 */
package com.ixvibex.pos.admin.configs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.NumberSelector;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.sync.OperatorList;

/**
 * Settings of the printed documents (receipts, pre-bills, invoices): each check box is one flag
 * of the config table, written as soon as it changes; Static.loadConfigs then brings the new value
 * into Configs.
 */
public class DocsSettingsFragment extends Fragment {

    /**
     * Check box id and the config column it edits.
     */
    static final Object[][] FLAGS = {
            {R.id.config_stampa_prezzo_unitario, "config_stampa_prezzo_unitario"},
            {R.id.config_stampa_descrittore_iva, "config_stampa_descrittore_iva"},
            {R.id.config_stampa_gran_totale, "config_stampa_gran_totale"},
            {R.id.config_stampa_non_fiscali, "config_stampa_non_fiscali"},
            {R.id.config_stampa_desc_secondaria, "config_stampa_desc_secondaria"},
            {R.id.config_stampa_varianti_zero, "config_stampa_varianti_zero"},
            {R.id.config_stampa_note_scontrino, "config_stampa_note_scontrino"},
            {R.id.config_stampa_calcolo_mancia, "config_stampa_calcolo_mancia"},
            {R.id.config_stampa_scorporo, "config_stampa_scorporo"},
            {R.id.config_stampa_intest_preconto, "config_stampa_intest_preconto"},
            {R.id.config_stampa_divisione_per_coperto, "config_stampa_divisione_per_coperto"},
            {R.id.config_stampa_ritiro_scontrino, "config_stampa_ritiro_scontrino"},
            {R.id.config_stampa_provenienza_scontrino, "config_stampa_provenienza_scontrino"},
            {R.id.config_stampa_logo, "config_stampa_logo"},
            {R.id.config_fattura_estesa, "config_fattura_estesa"},
            {R.id.config_bitmap_print, "config_bitmap_print"},
            {R.id.config_voucher_bitmap_print, "config_voucher_bitmap_print"},
            {R.id.config_ristampa_automatica, "config_ristampa_automatica"},
            {R.id.config_abilita_stampante_abox, "config_abilita_stampante_abox"},
    };

    private OperatorList.Operator operator;
    /**
     * Set in onCreateView before init runs; init and every listener it installs read both.
     */
    View rootView;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.sysoptions_docs, container, false);
        context = getActivity();
        init();
        FontUtils.setCustomFont(rootView.getRootView());
        return rootView;
    }

    private void init() {
        // The shared helper needs rootView and context, so it can only run after onCreateView has
        // set them. It casts each FLAGS pair as an Integer id and a String column, so a mistyped
        // entry fails here with ClassCastException.
        AppSettingsFragment.bindConfigFlags(rootView, context, FLAGS);

        NumberSelector reprints = (NumberSelector) rootView.findViewById(R.id.config_num_reprint_last_doc);
        reprints.setMinValue(1);
        reprints.setInitialValue(DBUtils.getConfigsParameterAsInt("config", "config_num_reprint_last_doc"));
        // Each value the selector completes with is written straight to
        // config_num_reprint_last_doc and reloaded into Configs, with the same immediate-save
        // behaviour as the check boxes.
        reprints.setOnValueChangeListener(new NumberSelector.OnValueChangeListener() {
            @Override
            public void onComplete(int value) {
                DBUtils.setConfigsParameter("config", "config_num_reprint_last_doc", value);
                Static.loadConfigs(context);
            }
        });
    }

    public void setOperator(OperatorList.Operator operator) {
        this.operator = operator;
    }
}
