package com.ixvibex.pos.admin.configs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.sync.OperatorList;

/**
 * General behaviour of the till (keypads, single-click closing, price lists, drawer, checks): each
 * check box is one flag of the config table, written as soon as it changes; Static.loadConfigs
 * then brings the new value into Configs.
 */
public class AppSettingsFragment extends Fragment {

    /**
     * Check box id and the config column it edits.
     */
    static final Object[][] FLAGS = {
            {R.id.config_modo_tastiera, "config_modo_tastiera"},
            {R.id.config_show_cart_before_closing, "config_show_cart_before_closing"},
            {R.id.config_total_single_click, "config_total_single_click"},
            {R.id.config_order_single_click, "config_order_single_click"},
            {R.id.config_close_table_single_click, "config_close_table_single_click"},
            {R.id.config_logout_chiusura_conto, "config_logout_chiusura_conto"},
            {R.id.config_ripristina_listino, "config_ripristina_listino"},
            {R.id.config_ripristina_listino_tavolo, "config_ripristina_listino_tavolo"},
            {R.id.config_mostra_pagamenti_comanda, "config_mostra_pagamenti_comanda"},
            {R.id.config_abilita_apertura_cassetto, "config_abilita_apertura_cassetto"},
            {R.id.config_svuota_cassa_dopo_chiusura, "config_svuota_cassa_dopo_chiusura"},
            {R.id.config_abilita_invio_mail, "config_abilita_invio_mail"},
            {R.id.config_enable_sound, "config_enable_sound"},
            {R.id.config_enable_cf_check, "config_enable_cf_check"},
            {R.id.config_enable_pi_check, "config_enable_pi_check"},
    };

    private OperatorList.Operator operator;
    View rootView;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sysoptions_app, container, false);
        context = getActivity();
        init();
        FontUtils.setCustomFont(rootView.getRootView());
        return rootView;
    }

    private void init() {
        bindConfigFlags(rootView, context, FLAGS);
        // the fiscal code and VAT number checks apply only to fiscal builds (see Static.loadConfigs)
        if (!Platform.isFiscalVersion()) {
            rootView.findViewById(R.id.config_enable_cf_check).setVisibility(View.GONE);
            rootView.findViewById(R.id.config_enable_pi_check).setVisibility(View.GONE);
        }
    }

    /** Each check box of {id, column} shows its flag of the config table and stores it when ticked. */
    static void bindConfigFlags(View rootView, final Context context, Object[][] flags) {
        for (Object[] flag : flags) {
            final String column = (String) flag[1];
            CheckBox cb = (CheckBox) rootView.findViewById((Integer) flag[0]);
            cb.setChecked(DBUtils.getConfigsParameterAsInt("config", column) == 1);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    DBUtils.setConfigsParameter("config", column, isChecked ? 1 : 0);
                    Static.loadConfigs(context);
                }
            });
        }
    }

    public void setOperator(OperatorList.Operator operator) {
        this.operator = operator;
    }
}
