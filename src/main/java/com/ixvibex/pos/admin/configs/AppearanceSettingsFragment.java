/*
 * Builds the appearance settings screen of the administration area and keeps each control in step
 * with where its value is stored. onCreateView inflates the layout, records the hosting activity
 * as context and calls init. init first loads current values into the controls from the config
 * table, PosPreferences groups, config_application parameters and UIStyle, and only then attaches
 * listeners that write each user change straight back. Sections are then hidden by active
 * verticals, the platform check and a stored boolean flag, in that order, so a later GONE wins
 * over an earlier choice. A frontend layout change ends in a dialog whose button calls restartApp.
 */
package com.ixvibex.pos.admin.configs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.Administration;
import com.ixvibex.pos.admin.tickets.TicketList;
import com.ixvibex.pos.order.TableGrid;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.ui.UIStyle;
import com.ixvibex.pos.ui.components.NumberSelector;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.OperatorList;
import com.pellevel.commons.persistence.SimpleSavePref;

public class AppearanceSettingsFragment extends Fragment {

    /**
     * Values stored under PREF_INITIAL_SCREEN in the local configs group. init reads a missing
     * preference with default 0, which equals INITIAL_MODE_FRONTEND, so an unset device starts on
     * the till option.
     */
    public static final int INITIAL_MODE_FRONTEND = 0;
    public static final int INITIAL_MODE_TABLES = 1;
    /**
     * Hosting activity captured in onCreateView. The spinner adapter and every DBUtils write in
     * the listeners pass it, so it must be assigned before init runs.
     */
    Context context;
    View rootView;
    private OperatorList.Operator operator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.sysoptions_display, container, false);
        // context is set before init because init builds the logout spinner adapter with it and
        // the listeners it installs write through it.
        context = getActivity();
        FontUtils.setCustomFont(rootView.getRootView());
        init();
        return rootView;
    }


    private void init() {

        RadioGroup layoutFrontendGroup = rootView.findViewById(R.id.layout_frontend_group);
        RadioGroup uiThemeGroup = rootView.findViewById(R.id.ui_theme_group);
        RadioGroup initialScreenGroup = rootView.findViewById(R.id.schermata_iniziale_group);
        Switch bShowFavorites = rootView.findViewById(R.id.show_favorites_by_default);
        Switch bShowCategoriesIcons = rootView.findViewById(R.id.show_categories_icons);
        Switch bShowFavoritesIcons = rootView.findViewById(R.id.show_favorites_icons);
        Switch bShowPosKeyboard = rootView.findViewById(R.id.show_pos_keyboard);
        Switch bShowProductsIcons = rootView.findViewById(R.id.show_products_icons);
        Switch bShowProductsColors = rootView.findViewById(R.id.show_products_colors);
        RadioGroup rCategoryOrder = rootView.findViewById(R.id.show_category_order);
        RadioGroup rProductOrder = rootView.findViewById(R.id.show_product_order);
        RadioGroup rVariantOrder = rootView.findViewById(R.id.show_variant_order);
        RadioGroup foodStampsRGrp = rootView.findViewById(R.id.show_food_stamps_order);
        RadioGroup gRadioGroupOrdinamentoComanda = rootView.findViewById(R.id.show_comanda_order);
        Switch bShowProductPrices  = rootView.findViewById(R.id.show_product_prices);
        Switch bShowSecondaryDescriptions  = rootView.findViewById(R.id.show_secondary_descriptions);

        // Only the first row of config is read. If the table has no rows, the switches and groups
        // keep their layout defaults while the listeners below are still attached. Flags are
        // integers and only 1 counts as checked, so a stored 2 shows the switch off.
        Cursor mCur = Static.dataBase.rawQuery("select * from config", null);
        if (mCur.moveToFirst())
        {
            bShowProductsIcons.setChecked(mCur.getInt(mCur.getColumnIndex("config_mostra_immagini_prodotti")) == 1);
            bShowCategoriesIcons.setChecked(mCur.getInt(mCur.getColumnIndex("config_mostra_immagini_categorie")) == 1);
            bShowFavoritesIcons.setChecked(mCur.getInt(mCur.getColumnIndex("config_mostra_immagini_preferiti")) == 1);
            bShowPosKeyboard.setChecked(mCur.getInt(mCur.getColumnIndex("config_mostra_tastiera_pos")) == 1);
            bShowProductsColors.setChecked(mCur.getInt(mCur.getColumnIndex("config_mostra_colori_prodotti")) == 1);
            bShowFavorites.setChecked(mCur.getInt(mCur.getColumnIndex("config_mostra_preferiti")) == 1);

            // Stored 0 selects alphabetical order and any other value selects department order,
            // the same 0/1 split the category listener writes back.
            if(mCur.getInt(mCur.getColumnIndex("config_ordine_categorie")) == 0)
                rCategoryOrder.check(R.id.show_category_order_alpha);
            else
                rCategoryOrder.check(R.id.show_category_order_dept);

            int prodOrder = mCur.getInt(mCur.getColumnIndex("config_ordine_prodotti"));
            // Stored 0 maps to alphabetical and 2 to color; every other value falls through to the
            // code button. Example: a stored 7 loads as code, and a later user choice of code
            // stores 1.
            if(prodOrder == 0)
                rProductOrder.check(R.id.show_product_order_alpha);
            else if (prodOrder == 2)
                rProductOrder.check(R.id.show_product_order_color);
            else
                rProductOrder.check(R.id.show_product_order_code);

            int variantOrder = mCur.getInt(mCur.getColumnIndex("config_ordine_varianti"));
            // Stored 0 selects alphabetical; every other value, 3 included, checks the code
            // button.
            if(variantOrder == 0)
                rVariantOrder.check(R.id.show_variant_order_alpha);
            else if(variantOrder == 3)
                rVariantOrder.check(R.id.show_variant_order_code);
            else
                rVariantOrder.check(R.id.show_variant_order_code);

            // Only an exact match with TicketList.ORDER_BY_VALUE selects value order; anything
            // else, including a missing or unexpected number, shows index order.
            if(mCur.getInt(mCur.getColumnIndex("config_ordine_buoni_pasto")) == TicketList.ORDER_BY_VALUE)
                foodStampsRGrp.check(R.id.show_food_stamps_order_value);
            else
                foodStampsRGrp.check(R.id.show_food_stamps_order_index);

            // Values 0 to 3 each map to one of the four buttons. Any other stored value checks
            // nothing here, so the group keeps whatever the layout preselects.
            int comandaOrder = mCur.getInt(mCur.getColumnIndex("config_ordinamento_comanda"));
            if(comandaOrder == 0)
                gRadioGroupOrdinamentoComanda.check(R.id.show_comanda_order_normal);
            else if(comandaOrder == 1)
                gRadioGroupOrdinamentoComanda.check(R.id.show_comanda_order_product_code);
            else if(comandaOrder == 2)
                gRadioGroupOrdinamentoComanda.check(R.id.show_comanda_order_category_id);
            else if(comandaOrder == 3)
                gRadioGroupOrdinamentoComanda.check(R.id.show_comanda_order_alphabetic);
        }
        // The cursor is closed once all values are copied into the controls; nothing below reads
        // from it.
        mCur.close();


        // Listeners are attached only after the setChecked and check calls above, so loading the
        // stored state does not fire them and write it back. Each switch saves its flag through
        // DBUtils.setOptionEnabled and also sets the matching static in Configs, keeping the
        // stored and in-memory values the same.
        bShowProductsIcons.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DBUtils.setOptionEnabled(context, "config_mostra_immagini_prodotti", isChecked);
                Configs.mostra_immagini_prodotti = isChecked;
            }
        });

        bShowCategoriesIcons.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DBUtils.setOptionEnabled(context, "config_mostra_immagini_categorie", isChecked);
                Configs.mostra_immagini_categorie = isChecked;
            }
        });

        bShowFavoritesIcons.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DBUtils.setOptionEnabled(context, "config_mostra_immagini_preferiti", isChecked);
                Configs.mostra_immagini_preferiti = isChecked;
            }
        });

        bShowPosKeyboard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DBUtils.setOptionEnabled(context, "config_mostra_tastiera_pos", isChecked);
                // The config column and the Configs field carry different names here; both are
                // updated together on every toggle.
                Configs.mostra_tastierino_cassa = isChecked;
            }
        });

        bShowProductsColors.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DBUtils.setOptionEnabled(context, "config_mostra_colori_prodotti", isChecked);
                Configs.mostra_colori_prodotti = isChecked;
            }
        });

        bShowFavorites.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DBUtils.setOptionEnabled(context, "config_mostra_preferiti", isChecked);
                Configs.mostra_preferiti_default = isChecked;
            }
        });

        rCategoryOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Alphabetical writes 0 and any other checked id writes 1, matching the loader's
                // split above.
                int orderType = 0;
                if(checkedId == R.id.show_category_order_alpha)
                    orderType = 0;
                else
                    orderType = 1;

                DBUtils.setOptionValue(context, "config_ordine_categorie", orderType);
            }
        });

        rProductOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Inverse of the loading mapping: alphabetical stores 0, color stores 2, and the
                // code button or any other id stores 1.
                int orderType = 0;
                if(checkedId == R.id.show_product_order_alpha)
                    orderType = 0;
                else if(checkedId == R.id.show_product_order_color)
                    orderType = 2;
                else
                    orderType = 1;

                DBUtils.setOptionValue(context, "config_ordine_prodotti", orderType);
            }
        });

        rVariantOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Alphabetical stores 0 and the code button stores 3; an id matching neither
                // stores 2.
                int orderType = 0;
                if(checkedId == R.id.show_variant_order_alpha)
                    orderType = 0;
                else if(checkedId == R.id.show_variant_order_code)
                    orderType = 3;
                else
                    orderType = 2;

                DBUtils.setOptionValue(context, "config_ordine_varianti", orderType);
            }
        });

        // Food stamp and order-ticket groups delegate to helper methods that turn the checked id
        // into the stored number.
        foodStampsRGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                foodStampsConfigChange(checkedId);
            }
        });

        gRadioGroupOrdinamentoComanda.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                comandaOrderConfigChange(checkedId);
            }
        });


        /* Logout automatico */
        int logoutTimerSelection = 0;

        try {
            // The preference read may throw NumberFormatException; it is swallowed and the
            // selection stays 0, the first entry of logout_timeouts.
            logoutTimerSelection = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_LOGOUT_TIMER);
        }catch(NumberFormatException ignored){}

        Spinner logoutTimerSpinner = rootView.findViewById(R.id.logout_timer_spinner);
        ArrayAdapter<CharSequence> spinnerArrayAdapter = ArrayAdapter.createFromResource(context,R.array.logout_timeouts, android.R.layout.simple_spinner_item);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        logoutTimerSpinner.setAdapter(spinnerArrayAdapter);
        // The selection is applied before the listener is set. What gets stored is the position in
        // R.array.logout_timeouts, not a duration, so reordering or removing entries in that array
        // changes what an existing stored position selects.
        logoutTimerSpinner.setSelection(logoutTimerSelection);
        logoutTimerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_LOGOUT_TIMER,position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        /* --------------- Fine funzione logout automatico ----------------*/

        // Mostra prezzi prodotti
        bShowProductPrices.setChecked(PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_MOSTRA_PREZZI) == 1);
        // Product prices live in the POS preference group as 1 or 0, not in the config table; only
        // the value 1 loads as checked, and each toggle also updates
        // Configs.mostra_prezzo_prodotti.
        bShowProductPrices.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_MOSTRA_PREZZI,(isChecked) ? 1 : 0 );
                Configs.mostra_prezzo_prodotti = isChecked;
            }
        });


        //GRID TAVOLI VIEW
        RadioGroup rgTableView = rootView.findViewById(R.id.rg_table_view);
        // 0 = table plan, 1 = grid
        if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS, PosPreferences.PREF_TABLE_DEFAULT_VIEW,TableGrid.MODE_GRID) == TableGrid.MODE_DRAG_DROP){
            // MODE_GRID is the default when no preference exists, so only a stored MODE_DRAG_DROP
            // selects the plan button; any other stored value shows the grid option.
            rgTableView.check(R.id.rb_table_plan);
        }else{
            rgTableView.check(R.id.rb_table_grid);
        }

        rgTableView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The plan button stores MODE_DRAG_DROP and every other id stores MODE_GRID. This
                // listener stays attached even when the table view section is hidden later in
                // init.
                if (checkedId == R.id.rb_table_plan){
                    PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS, PosPreferences.PREF_TABLE_DEFAULT_VIEW,TableGrid.MODE_DRAG_DROP);
                }else{
                    PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS, PosPreferences.PREF_TABLE_DEFAULT_VIEW,TableGrid.MODE_GRID);
                }
            }
        });


        //Secondary descriptions
        bShowSecondaryDescriptions.setChecked(PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_MOSTRA_DESCRIZIONI_SECONDARIE) == 1);
        // Same 1/0 storage as product prices, mirrored into Configs.mostra_descrizioni_secondarie
        // on each toggle.
        bShowSecondaryDescriptions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_MOSTRA_DESCRIZIONI_SECONDARIE,(isChecked) ? 1 : 0 );
                Configs.mostra_descrizioni_secondarie = isChecked;
            }
        });

        //GRID colonne
        NumberSelector numberSelectorProduct = rootView.findViewById(R.id.product_columns_number_selector);
        NumberSelector numberSelectorTable = rootView.findViewById(R.id.table_columns_number_selector);
        NumberSelector numberSelectorDesk = rootView.findViewById(R.id.desk_columns_number_selector);
        NumberSelector numberSelectorTA = rootView.findViewById(R.id.ta_columns_number_selector);

        // Column counts come from config_application. If a read throws, the exception is ignored
        // and the selector keeps its own starting value; a new value is saved only when the
        // selector reports onComplete.
        try {
            numberSelectorProduct.setInitialValue(DBUtils.getConfigsParameterAsInt("config_application", "config_application_product_columns"));
        } catch (Exception ignored) {}
        numberSelectorProduct.setOnValueChangeListener(new NumberSelector.OnValueChangeListener() {
            @Override
            public void onComplete(int result) {
                DBUtils.setConfigsParameter("config_application", "config_application_product_columns", result);
            }
        });

        try {
            numberSelectorTable.setInitialValue(DBUtils.getConfigsParameterAsInt("config_application", "config_application_table_columns"));
        } catch (Exception ignored) {}
        numberSelectorTable.setOnValueChangeListener(new NumberSelector.OnValueChangeListener() {
            @Override
            public void onComplete(int result) {
                DBUtils.setConfigsParameter("config_application", "config_application_table_columns", result);
            }
        });

        try {
            numberSelectorDesk.setInitialValue(DBUtils.getConfigsParameterAsInt("config_application", "config_application_desk_columns"));
        } catch (Exception ignored) {}
        numberSelectorDesk.setOnValueChangeListener(new NumberSelector.OnValueChangeListener() {
            @Override
            public void onComplete(int result) {
                DBUtils.setConfigsParameter("config_application", "config_application_desk_columns", result);
            }
        });

        // The TA column section is made visible and its selector wired only while the _TAW
        // vertical is active; otherwise the selector never gets a listener and saves nothing.
        if(VerticalsManager.getInstance().isActive("_TAW")) {
            rootView.findViewById(R.id.ta_columns_number_selector_section).setVisibility(View.VISIBLE);
            try {
                numberSelectorTA.setInitialValue(DBUtils.getConfigsParameterAsInt("config_application", "config_application_ta_columns"));
            } catch (Exception ignored) {
            }
            numberSelectorTA.setOnValueChangeListener(new NumberSelector.OnValueChangeListener() {
                @Override
                public void onComplete(int result) {
                    DBUtils.setConfigsParameter("config_application", "config_application_ta_columns", result);
                }
            });
        }

        /* Schermata iniziale */
        if(!VerticalsManager.getInstance().isActive(1)) {
            // With vertical 1 inactive, the initial screen, table view and table column sections
            // are hidden, and the initial screen group is left without a listener.
            rootView.findViewById(R.id.sezioneSchermataIniziale).setVisibility(View.GONE);
            rootView.findViewById(R.id.tableViewMode).setVisibility(View.GONE);
            rootView.findViewById(R.id.table_columns_number_section).setVisibility(View.GONE);
        }
        else {
            // A missing preference reads as 0, INITIAL_MODE_FRONTEND, which checks the till
            // button; any other stored value checks the tables button.
            if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS, PosPreferences.PREF_INITIAL_SCREEN,0) == INITIAL_MODE_FRONTEND){
                 initialScreenGroup.check(R.id.schermata_iniziale_till);
            }else{
                initialScreenGroup.check(R.id.schermata_iniziale_tables);
            }

            initialScreenGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The till button stores INITIAL_MODE_FRONTEND and every other id stores
                    // INITIAL_MODE_TABLES.
                    if (checkedId == R.id.schermata_iniziale_till) {
                        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS, PosPreferences.PREF_INITIAL_SCREEN,INITIAL_MODE_FRONTEND);
                    } else {
                        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS, PosPreferences.PREF_INITIAL_SCREEN,INITIAL_MODE_TABLES);
                    }

                }
            });
        }
        /* Fine funzione schermata iniziale */

        if(!VerticalsManager.getInstance().isActive(3)) {
            // The desk column section is shown only while vertical 3 is active; its selector
            // listener is attached either way.
            rootView.findViewById(R.id.desk_columns_number_section).setVisibility(View.GONE);
        }

        /* Layout frontend */

        if(Platform.isBase()) 
            rootView.findViewById(R.id.sezioneLayoutFrontend).setVisibility(View.GONE);
        else {
            // A missing or 0 preference selects the extended layout; any other value selects
            // simple. The listener below stores 0 for extended and 1 for anything else.
            if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS, PosPreferences.PREF_LAYOUT_FRONTEND, 0) == 0)
                layoutFrontendGroup.check(R.id.layout_frontend_extended);
            else
                layoutFrontendGroup.check(R.id.layout_frontend_simple);

            layoutFrontendGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.layout_frontend_extended) {
                        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS, PosPreferences.PREF_LAYOUT_FRONTEND, 0);

                    } else {
                        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS, PosPreferences.PREF_LAYOUT_FRONTEND, 1);
                    }

                    // The choice is saved before the dialog appears. The dialog cannot be
                    // cancelled and its only button calls restartApp. Because the listener is
                    // attached after the initial check, loading the screen never opens it.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setCancelable(false);
                    alertDialog.setTitle(getString(R.string.administration));
                    alertDialog.setMessage(getString(R.string.application_restart))
                            .setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    restartApp();
                                }
                            });
                    alertDialog.show();
                }
            });
        }

        /* Fine funzione layout frontend */

        UIStyle uiStyle = new UIStyle();

        // The theme group reflects UIStyle.isClassic; the listener saves 1 for classic and 2 for
        // modern through the same UIStyle instance.
        if(uiStyle.isClassic())
            uiThemeGroup.check(R.id.ui_theme_classic);
        else
            uiThemeGroup.check(R.id.ui_theme_modern);

        // 1 = classic, 2 = modern
        uiThemeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id that matches neither theme button saves nothing, so the stored style stays
                // as it was.
                if(checkedId == R.id.ui_theme_classic)
                    uiStyle.saveStyle(1);
                else if(checkedId == R.id.ui_theme_modern)
                    uiStyle.saveStyle(2);
            }
        });

        // This block runs last, so its GONE calls override sections the vertical and platform
        // checks left visible. It is skipped when the fragment has no activity.
        if(getActivity() != null)
        {
            SimpleSavePref pref = new SimpleSavePref();
            pref.setup(getActivity().getApplicationContext());
            // The flag is read from SimpleSavePref with default false, so a device without the
            // stored key keeps every section shown above.
            boolean bIsWalle8T = pref.getBValue("walle8T", false);
            pref.getBValue("walle8tmonolite", false);

            if(bIsWalle8T)
            {
                // Hiding only changes visibility; listeners attached earlier stay in place and the
                // stored values behind these sections are left unchanged.
                rootView.findViewById(R.id.rlShowcolorProduct).setVisibility(View.GONE);
                rootView.findViewById(R.id.clFoodStamp).setVisibility(View.GONE);
                rootView.findViewById(R.id.sezioneLayoutFrontend).setVisibility(View.GONE);
                rootView.findViewById(R.id.sezioneUITheme).setVisibility(View.GONE);
                rootView.findViewById(R.id.tableViewMode).setVisibility(View.GONE);
                rootView.findViewById(R.id.sezioneSchermataIniziale).setVisibility(View.GONE);
                rootView.findViewById(R.id.rlProductsGrid).setVisibility(View.GONE);
                rootView.findViewById(R.id.table_columns_number_section).setVisibility(View.GONE);
                rootView.findViewById(R.id.desk_columns_number_section).setVisibility(View.GONE);
                rootView.findViewById(R.id.rlShowFavorites).setVisibility(View.GONE);
                rootView.findViewById(R.id.rlShowProductIcons).setVisibility(View.GONE);
                rootView.findViewById(R.id.rlShowCategoriesIcons).setVisibility(View.GONE);
                rootView.findViewById(R.id.rlShowFavoritesIcons).setVisibility(View.GONE);
                rootView.findViewById(R.id.productPricesSection).setVisibility(View.GONE);
                rootView.findViewById(R.id.rlKeyboardShow).setVisibility(View.GONE);
                rootView.findViewById(R.id.rlshowSecondaryDesc).setVisibility(View.GONE);
                rootView.findViewById(R.id.rlOrderVariant).setVisibility(View.GONE);

            }
        }
    }

    /**
     * Starts from ORDER_BY_INDEX, so an unrecognised id stores index order, matching the loader,
     * which treats anything but ORDER_BY_VALUE as index.
     */
    private void foodStampsConfigChange(int checkedId) {
        int orderType = TicketList.ORDER_BY_INDEX;
        if(checkedId == R.id.show_food_stamps_order_value)
            orderType = TicketList.ORDER_BY_VALUE;
        else if(checkedId == R.id.show_food_stamps_order_index)
            orderType = TicketList.ORDER_BY_INDEX;

        DBUtils.setOptionValue(context, "config_ordine_buoni_pasto", orderType);
    }

    /**
     * Maps the four buttons to 0 through 3, the inverse of the loader's mapping; an unrecognised
     * id stores 0.
     */
    private void comandaOrderConfigChange(int checkedId) {
        int orderType = 0;
        if(checkedId == R.id.show_comanda_order_normal)
            orderType = 0;
        else if(checkedId == R.id.show_comanda_order_product_code)
            orderType = 1;
        else if(checkedId == R.id.show_comanda_order_category_id)
            orderType = 2;
        else if(checkedId == R.id.show_comanda_order_alphabetic)
            orderType = 3;

        DBUtils.setOptionValue(context, "config_ordinamento_comanda", orderType);
    }

    public void setOperator(OperatorList.Operator _operator) {
        operator = _operator;
    }

    /**
     * Reached only from the frontend layout dialog. The SwitchableDB holder is cleared first, and
     * the restart result is then handed to the parent activity.
     */
    private void restartApp() {
        SwitchableDB.getInstance();
        SwitchableDB.clear();
        // RESULT_RESTART_CLEAR goes to the parent activity and this activity finishes only when a
        // parent exists; otherwise nothing restarts and the new layout waits until the next
        // launch.
        if(getActivity() != null && getActivity().getParent() != null)
        {
            getActivity().getParent().setResult(Administration.RESULT_RESTART_CLEAR);
            getActivity().finish();
        }
    }
}
