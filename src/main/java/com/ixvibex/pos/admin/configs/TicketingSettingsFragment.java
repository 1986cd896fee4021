/*
 * Builds the tallon page from a newly constructed TicketingParams. Each check box, spinner and
 * number selector starts from one field and writes only that field back when changed, so nothing
 * reaches storage until the save button is pressed. The additional-line text fields are created in
 * code and read back only at save, and the pick-up area list is edited through its adapter.
 * saveParams copies the text lines into params, stores params and then the area list, and shows a
 * confirmation or an error toast.
 */
package com.ixvibex.pos.admin.configs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.configs.ticketing.RVAreaRitiroAdapter;
import com.ixvibex.pos.admin.configs.ticketing.TicketingAreaRitiroHelper;
import com.ixvibex.pos.print.TicketingParams;
import com.ixvibex.pos.ui.components.NumberSelector;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.sync.OperatorList;

/**
 * Settings of the tallons (tickets printed per department, product or order): each control edits
 * one field of a TicketingParams, and the pick-up area of each category is edited in a list. The
 * save button writes both.
 */
public class TicketingSettingsFragment extends Fragment {

    private OperatorList.Operator operator;
    View rootView;
    Context context;
    /**
     * Working copy that the listeners edit; it is never stored unless saveParams runs.
     */
    TicketingParams params;
    RVAreaRitiroAdapter areaRitiroAdapter;
    /**
     * One field per additional line; index i matches params.righe_addizionali[i]. The fields are
     * created in init and read in saveParams.
     */
    EditText[] additionalLines;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sysoptions_ticketing, container, false);
        context = getActivity();
        init();
        FontUtils.setCustomFont(rootView.getRootView());
        return rootView;
    }

    /**
     * params is created here, so each onCreateView starts again from a new TicketingParams and any
     * unsaved edits are gone.
     */
    private void init() {
        params = new TicketingParams();

        // Each listener only changes a field of params; none of them writes to the database.
        bindCheckBox(R.id.ticketing_enabled, params.ticketingOn, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) { params.ticketingOn = checked; }
        });
        bindCheckBox(R.id.ticketing_comanda_frontend, params.stampaComandaFrontend, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) { params.stampaComandaFrontend = checked; }
        });
        bindCheckBox(R.id.ticketing_print_header, params.configTicketingPrintHeader, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) { params.configTicketingPrintHeader = checked; }
        });
        bindCheckBox(R.id.ticketing_pager, params.includePagerInfo, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) { params.includePagerInfo = checked; }
        });
        bindCheckBox(R.id.ticketing_local, params.progressivoLocale, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) { params.progressivoLocale = checked; }
        });
        bindCheckBox(R.id.ticketing_print_datetime, params.stampaDataOra, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) { params.stampaDataOra = checked; }
        });
        bindCheckBox(R.id.ticketing_print_prices, params.stampaPrezzi, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) { params.stampaPrezzi = checked; }
        });
        bindCheckBox(R.id.ticketing_print_operator, params.stampaOperatore, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) { params.stampaOperatore = checked; }
        });
        bindCheckBox(R.id.ticketing_print_area_ritiro, params.configTicketingPrintAreaRitiro, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) { params.configTicketingPrintAreaRitiro = checked; }
        });

        // the spinner position is the tallon mode code (TicketingParams.GROUP_BY_DEPT ... WHOLE_ORDER_DISTINCT)
        Spinner mode = (Spinner) rootView.findViewById(R.id.ticketing_tallon_mode);
        // The labels come from getTallonModes, so their order must match the codes stored in
        // configTicketingTallonMode.
        bindSpinner(mode, params.getTallonModes(context), params.configTicketingTallonMode, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { params.configTicketingTallonMode = position; }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // position 0 is TALLON_PRINTER_ON_PRECONTI, 1 TALLON_PRINTER_ON_DOCUMENTI
        Spinner printer = (Spinner) rootView.findViewById(R.id.ticketing_printer);
        // The labels are listed in the order of the printer codes, so the selected position is
        // stored unchanged as tallonPrinter.
        bindSpinner(printer, new String[]{getString(R.string.stampante_preconti), getString(R.string.stampante_documenti)},
                params.tallonPrinter, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { params.tallonPrinter = position; }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        NumberSelector headerSpaces = (NumberSelector) rootView.findViewById(R.id.ticketing_header_spaces);
        headerSpaces.setInitialValue(params.numeroSpaziHeader);
        headerSpaces.setOnValueChangeListener(new NumberSelector.OnValueChangeListener() {
            @Override
            public void onComplete(int value) { params.numeroSpaziHeader = value; }
        });
        NumberSelector footerSpaces = (NumberSelector) rootView.findViewById(R.id.ticketing_footer_spaces);
        footerSpaces.setInitialValue(params.numeroSpaziFooter);
        footerSpaces.setOnValueChangeListener(new NumberSelector.OnValueChangeListener() {
            @Override
            public void onComplete(int value) { params.numeroSpaziFooter = value; }
        });

        LinearLayout linesRoot = (LinearLayout) rootView.findViewById(R.id.ticketing_additional_lines);
        // params.righe_addizionali must hold at least ADDITIONAL_LINES_NUM entries, because this
        // loop and saveParams both index it up to that count.
        additionalLines = new EditText[params.ADDITIONAL_LINES_NUM];
        for (int i = 0; i < params.ADDITIONAL_LINES_NUM; i++) {
            // The fields are built in code so their number follows ADDITIONAL_LINES_NUM;
            // single-line mode stops Enter from adding a line break to a line.
            additionalLines[i] = new EditText(context);
            additionalLines[i].setSingleLine(true);
            additionalLines[i].setText(params.righe_addizionali[i]);
            linesRoot.addView(additionalLines[i]);
        }

        RecyclerView areaList = (RecyclerView) rootView.findViewById(R.id.ticketing_area_ritiro_list);
        areaList.setLayoutManager(new LinearLayoutManager(context));
        // saveParams later reads the same list back from the adapter, so the edits made through
        // the list are what gets stored.
        areaRitiroAdapter = new RVAreaRitiroAdapter(context, TicketingAreaRitiroHelper.loadAreaRitiroInfo());
        areaList.setAdapter(areaRitiroAdapter);

        ((Button) rootView.findViewById(R.id.ticketing_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveParams();
            }
        });
    }

    /**
     * The stored value is set before the listener is attached, so showing it does not fire the
     * write-back.
     */
    private void bindCheckBox(int id, boolean value, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox cb = (CheckBox) rootView.findViewById(id);
        cb.setChecked(value);
        cb.setOnCheckedChangeListener(listener);
    }

    private void bindSpinner(Spinner spinner, String[] labels, int selected, AdapterView.OnItemSelectedListener listener) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // An out-of-range value skips setSelection, so the spinner stays on position 0. Spinner's
        // first selection callback after layout then writes 0 into the field, for example a stored
        // mode of 9 with five labels.
        if (selected >= 0 && selected < labels.length)
            spinner.setSelection(selected);
        spinner.setOnItemSelectedListener(listener);
    }

    void saveParams() {
        // The text fields have no change listeners, so their contents reach params only here, just
        // before saving.
        for (int i = 0; i < params.ADDITIONAL_LINES_NUM; i++)
            params.righe_addizionali[i] = additionalLines[i].getText().toString();
        // && short-circuits: when params.save() returns false, the area list is not saved and the
        // error toast shows. The confirmation appears only when both saves succeed.
        if (params.save() && TicketingAreaRitiroHelper.saveAreaRitiroInfo(areaRitiroAdapter.getListAreaRitiro()))
            Utils.genericConfirmation(context, getString(R.string.save_done), 0, 0);
        else
            Utils.errorToast(context, getString(R.string.error));
    }

    public void setOperator(OperatorList.Operator operator) {
        this.operator = operator;
    }
}
