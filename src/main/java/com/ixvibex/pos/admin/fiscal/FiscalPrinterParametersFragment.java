/*
 * Edits, stores and tests the connection settings of the fiscal printer, together with the printer
 * code, demo flag and nickname, in one administration screen. initFiscal wires the layout's
 * buttons and radio groups and hides sections according to the platform and a stored preference
 * flag, then loadFiscalPrinterParameters fills the fields from row printf_id=1 of the
 * parametri_printf table. Saving writes the fields back to that row and reapplies the stored
 * settings to the RCHFiscalPrinter singleton. A test applies the unsaved field values to the
 * singleton and sends GET_INFO, then GET_DATE, through RCHFiscalPrinterComm; the responses come
 * back through the PrintFListener callbacks, which show the result and put the saved settings
 * back.
 */
package com.ixvibex.pos.admin.fiscal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterConnectionParameters;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.ProgressivoFile;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterRepository;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.hw.serial.BTDeviceListActivity;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.print.POSPrintBillTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.pellevel.commons.persistence.SimpleSavePref;

import java.util.Calendar;

/**
 * Acts as the PrintFListener for its own test commands, so handlePrintFResponse and
 * handlePrintFErrorResponse receive the GET_INFO and GET_DATE results started from
 * testFiscalPrinter.
 */
public class FiscalPrinterParametersFragment extends Fragment implements PrintFListener {

    /**
     * Set in onCreate to the host activity, and cast to Activity for focus lookup and
     * startActivityForResult, so it is only valid once the fragment is attached.
     */
    Context ctx;
    EditText nicnameET;
    View rootView;
    Button testButton;

    /**
     * Filled by the GET_DATE response just before showTestResult reads them; they stay null until
     * a test has reached that step.
     */
    private String printer_date;
    private String printer_time;

    /**
     * Cache of the last value read from the database or the radio groups; readPrintFType and
     * readConnectionType return this cached value unchanged when no matching option is checked.
     */
    private int connectionType;
    private int printFType;
    /**
     * Changes only through the demo checkbox listener, which is registered only when the demo
     * license is present, so without that license, or when isWalle is set, it stays false and a
     * save writes printf_demo as 0.
     */
    private boolean activeDemoMode = false ;

    private RadioGroup printFTypeRadioGroup;
    private RadioGroup connectionTypeRadioGroup;

    /**
     * Loaded from the stored preference in initFiscal and used to hide the printer configuration
     * sections and skip the demo checkbox.
     */
    private boolean isWalle = false;
    /**
     * Request code for the Bluetooth device picker; the picker's result is delivered to the host
     * activity's onActivityResult, not to this fragment.
     */
    private static final int BT_CMD = 0;

    /** FiscalOptionsActivity opens these parameters for operator 0 only. */
    protected int operatorId = 0;

    /**
     * The fragment of the class the Injector maps for this one.
     */
    public static FiscalPrinterParametersFragment C() {
        // Returns null when the reflective instantiation fails, so callers must check the result.
        FiscalPrinterParametersFragment fragment = null;
        try {
            fragment = Injector.I().getActualClass(FiscalPrinterParametersFragment.class).newInstance();
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is captured here rather than in onCreateView, so ctx is already set before
        // any listener in initFiscal can run.
        ctx = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the stored row each time the screen returns, which overwrites any field edits
        // that were not saved.
        if(Platform.isFiscalVersion()) {
            loadFiscalPrinterParameters();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_fiscal_printer_settings, container, false);
        // Everything in initFiscal looks views up under rootView, so it must run after the
        // inflate.
        initFiscal();
        return rootView;
    }

    private void initFiscal() {
        if(getActivity() != null) {
            // The flag is only read while attached; when getActivity() is null, isWalle keeps its
            // false default.
            SimpleSavePref myPerf = new SimpleSavePref();
            myPerf.setup(getActivity());
            isWalle = myPerf.getBValue("walle8T", false);
        }

        Button btn = (Button) rootView.findViewById(R.id.save_fiscal_printer_options);
        // Internal-printer platforms hide the printer configuration section and show a label in
        // its place.
        if(Platform.isABOXOrWalle() || Platform.isAPE3()){
            View subLayout = rootView.findViewById(R.id.fiscal_printer_options_config_section);
            subLayout.setVisibility(View.GONE);
            View tvLabel = rootView.findViewById(R.id.abox_internal_printer_label);
            tvLabel.setVisibility(View.VISIBLE);
        }
        if(Platform.isABOXOrWalle() || Platform.isAPE3()){
            View tvLabel = rootView.findViewById(R.id.abox_internal_printer_label);
            tvLabel.setVisibility(View.VISIBLE);
        }
        // Hides the soft keyboard before saving so the confirmation dialog is not covered by it.
        if(btn!=null)
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    View focused = ((Activity) ctx).getCurrentFocus();
                    if (focused != null)
                        ((InputMethodManager) ctx.getSystemService( Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(focused.getWindowToken(), 0);
                    saveFiscalPrinterParameters();
                }
            });

        testButton = (Button) rootView.findViewById(R.id.test_fiscal_printer);
        if(testButton!=null)
            testButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The fiscal version tests over the fiscal protocol; other builds print a
                    // one-line document instead.
                    if (Platform.isFiscalVersion()) {
                        testFiscalPrinter();
                    } else {
                        testNonFiscalPrinter();
                    }
                }
            });

        Button btButton = (Button) rootView.findViewById(R.id.bt_button);
        if (btButton != null) {
            btButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Started through the activity, so the picked device reaches this screen only
                    // when the activity passes the address to setNameAndAddress.
                    Intent serverIntent = new Intent(ctx, BTDeviceListActivity.class);
                    ((Activity) ctx).startActivityForResult(serverIntent, BT_CMD);
                }
            });
        }

        printFTypeRadioGroup = (RadioGroup) rootView.findViewById(R.id.printf_type_radio_group);

        // When isWalle is set, the demo checkbox is left as inflated and gets no listener.
        if (!isWalle) {
            CheckBox chkDemoMode = (CheckBox) rootView.findViewById(R.id.demo_mode_chk);
            if(VerticalsManager.getInstance().hasDemoLicense()) {
                chkDemoMode.setVisibility(View.VISIBLE);
                // This listener is the only path that updates activeDemoMode, including the
                // setChecked call made when loading the stored row.
                chkDemoMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        activeDemoMode = isChecked;
                    }
                });
            } else {
                chkDemoMode.setVisibility(View.GONE);
            }
        }



        // connectionTypeRadioGroup is only looked up in this branch, so on ABox, WallE and APE3 it
        // stays null and readConnectionType falls back to a fixed type.
        if(!Platform.isABOXOrWalle() && !Platform.isAPE3()){
            printFTypeRadioGroup.setOnCheckedChangeListener((RadioGroup printFGroup, int checkedId) -> {
                CheckBox chkDemoMode = (CheckBox) rootView.findViewById(R.id.demo_mode_chk);
                RadioButton connectionWifi = (RadioButton) rootView.findViewById(R.id.connection_type_wifi);
                RadioButton connectionLan = (RadioButton) rootView.findViewById(R.id.connection_type_lan);

                // Only RT printers offer Wi-Fi and demo mode; choosing any other type hides both,
                // clears the demo flag through its listener, resets the port to 23 and moves a
                // Wi-Fi choice to LAN.
                if(checkedId == R.id.printf_type_rt){ // option RT is selected
                    connectionWifi.setVisibility(View.VISIBLE);
                    if(VerticalsManager.getInstance().hasDemoLicense()) {
                        chkDemoMode.setVisibility(View.VISIBLE);
                    }
                }
                else{ // option RT is not selected
                    connectionWifi.setVisibility(View.GONE);
                    chkDemoMode.setVisibility(View.GONE);
                    chkDemoMode.setChecked(false);
                    ((EditText) rootView.findViewById(R.id.fiscal_printer_port)).setText("23");
                    if(connectionWifi.isChecked()){
                        connectionWifi.setChecked(false);
                        connectionLan.setChecked(true);
                    }
                }
            });

            ViewGroup ipConfigSection = (ViewGroup)rootView.findViewById(R.id.ip_config_section);
            ViewGroup btConfigSection = (ViewGroup)rootView.findViewById(R.id.bt_config_section);

            connectionTypeRadioGroup = (RadioGroup) rootView.findViewById(R.id.connection_type_radio_group);

            if(connectionTypeRadioGroup != null){
                // Clearing before the listener is attached ensures the later check() from
                // loadFiscalPrinterParameters is a real change, so this listener runs and sets the
                // visible sections.
                connectionTypeRadioGroup.clearCheck(); // <---- set unchecked

                connectionTypeRadioGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {

                    // LAN and Wi-Fi share the IP section; Bluetooth has its own section; every
                    // other choice hides both.
                    if(checkedId == R.id.connection_type_lan || checkedId == R.id.connection_type_wifi){
                        ipConfigSection.setVisibility(View.VISIBLE);
                    }
                    else{
                        ipConfigSection.setVisibility(View.GONE);
                    }

                    if(checkedId == R.id.connection_type_bluetooth) {
                        if(btConfigSection!=null)
                            btConfigSection.setVisibility(View.VISIBLE);
                    } else{
                        if(btConfigSection!=null)
                            btConfigSection.setVisibility(View.GONE);
                    }

                    // Each change of connection type resets the port field to a default: 3000 for
                    // Wi-Fi, 23 for every other type, replacing whatever port was shown.
                    if(checkedId == R.id.connection_type_wifi)
                        ((EditText) rootView.findViewById(R.id.fiscal_printer_port)).setText("3000");
                     else
                        ((EditText) rootView.findViewById(R.id.fiscal_printer_port)).setText("23");
                });
            }

        } else{
            // Internal-printer platforms have no connection choice, so the whole selection is
            // hidden.
            ViewGroup printerConnectionSection = (ViewGroup)rootView.findViewById(R.id.connection_type_selection);
            if(printerConnectionSection != null)
                printerConnectionSection.setVisibility(View.GONE);

        }
        // Any exception here, such as a missing view, leaves these two options as inflated.
        try {
            if(Platform.isTablet()){
                rootView.findViewById(R.id.connection_type_rs232).setVisibility(View.GONE);
                rootView.findViewById(R.id.connection_type_bluetooth).setVisibility(View.VISIBLE);
            }
            else if(Platform.isPOS() && !Platform.isAPE3())
                rootView.findViewById(R.id.connection_type_bluetooth).setVisibility(View.VISIBLE);
            else
                rootView.findViewById(R.id.connection_type_bluetooth).setVisibility(View.GONE);
        } catch (Exception e){}


        // Runs after the listeners are attached, so checking the stored options also updates the
        // sections, port and demo flag.
        loadFiscalPrinterParameters();
        FontUtils.setCustomFont(rootView.findViewById(R.id.progr_fiscal_printer_root));

        // Only the fiscal version shows and fills the nickname field, so nicnameET stays null in
        // other builds.
        if(Platform.isFiscalVersion()) {
            rootView.findViewById(R.id.nicname_layout).setVisibility(View.VISIBLE);
            nicnameET = (EditText) rootView.findViewById(R.id.nicname);
            nicnameET.setText(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,
                    PosPreferences.PREF_NICNAME));
        } else
            initNonFiscalHook(rootView);

        // Hides the print group, the LAN selection, the configuration section and the serial
        // option.
        if(isWalle){
            ViewGroup printerConfigSection = (ViewGroup)rootView.findViewById(R.id.llPrintGroup);
            ViewGroup printerConnectionSelectionSection = (ViewGroup)rootView
                    .findViewById(R.id.llLanAdnConnection);
            ViewGroup printConfigSection = (ViewGroup)rootView
                    .findViewById(R.id.fiscal_printer_options_config_section);
            if (printConfigSection!=null)
                printConfigSection.setVisibility(View.GONE);
            if (printerConnectionSelectionSection!=null)
                printerConnectionSelectionSection.setVisibility(View.GONE);
            if(printerConfigSection != null)
                printerConfigSection.setVisibility(View.GONE);
            View serialConnectionSection = rootView.findViewById(R.id.connection_type_rs232);
            if(serialConnectionSection != null)
                serialConnectionSection.setVisibility(View.GONE);
        }

    }

    /**
     * Empty hook; a subclass sets up its own non-fiscal options on the inflated view.
     */
    protected void initNonFiscalHook(View rootView) {
    }

    /**
     * Prints a one-line document and reports the result in a dialog, going through the same print
     * task used for bills.
     */
    private void testNonFiscalPrinter() {
        PrintableDocument doc = new PrintableDocument();
        doc.addLine("TEST", 10);
        POSPrintBillTask pbt = new POSPrintBillTask(ctx, 0, 0, true,
                new PrintListener() {
                    @Override
                    public void handlePrintResponse(int action, Object result,
                                                    Object object) {
                        Utils.genericConfirmation(ctx, ctx.getString(R.string.test)
                                + " " + ctx.getString(R.string.ok), 0, 0);
                    }

                    @Override
                    public void handlePrintErrorResponse(int action,
                                                         Object result, Object object) {
                        Utils.genericAlert(ctx,
                                ctx.getString(R.string.io_error));
                    }
                }, false, false);
        pbt.setPrintableDoc(doc);
        // Runs on the shared thread pool, so the test does not wait behind tasks on the default
        // serial executor.
        pbt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Tests the values currently in the fields, not the stored ones; the callbacks restore the
     * stored settings afterwards.
     */
    private void testFiscalPrinter() {
        RCHFiscalPrinterComm comm = null;

        // Must run before the command is created, because the command uses the
        // Static.fiscalPrinter that has just been reconfigured.
        configurePrintFWithEditedConfiguration();

        comm = new RCHFiscalPrinterComm(ctx, this, Static.fiscalPrinter);
        // GET_INFO is the first of two steps; its success response in handlePrintFResponse sends
        // GET_DATE.
        comm.command = RCHFiscalPrinterCommAbstract.GET_INFO_CMD; // test
        comm.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only row printf_id=1 is read; when the table has no such row, the fields keep their current
     * contents.
     */
    public void loadFiscalPrinterParameters() {
        Cursor cursor = Static.dataBase.query("parametri_printf", new String[]{}, // all columns
                "printf_id=" + 1,
                null, // selection args
                null, null, null, null);

        if (cursor.moveToFirst()) {
            ((TextView) rootView.findViewById(R.id.fiscal_printer_ip)).setText(cursor.getString(cursor.getColumnIndex("printf_ip_address")));
            ((TextView) rootView.findViewById(R.id.fiscal_printer_port)).setText(cursor.getString(cursor.getColumnIndex("printf_ip_port")));
            ((TextView) rootView.findViewById(R.id.fiscal_printer_code)).setText(cursor.getString(cursor.getColumnIndex("printf_index")));


            printFType = cursor.getInt(cursor.getColumnIndex("printf_type"));
            // Stored type codes are 1 regular, 2 mini and 3 RT; any other value leaves the type
            // group unchanged.
            if(printFType==2) // mini
                printFTypeRadioGroup.check(R.id.printf_type_mini);
            else if(printFType==1) // regular
                printFTypeRadioGroup.check(R.id.printf_type_regular);
            else if(printFType==3) // RT
                printFTypeRadioGroup.check(R.id.printf_type_rt);

            connectionType = cursor.getInt(cursor.getColumnIndex("printf_connection_type"));


            // The group is null on internal-printer platforms, so the stored connection type is
            // not shown there.
            if (connectionTypeRadioGroup != null) {
                if(connectionType == RCHFiscalPrinterConnectionParameters.CONN_TYPE_LAN) {
                    connectionTypeRadioGroup.check(R.id.connection_type_lan);
                }
                else if(connectionType == RCHFiscalPrinterConnectionParameters.CONN_TYPE_WIFI) {
                    connectionTypeRadioGroup.check(R.id.connection_type_wifi);
                }
                else if(connectionType == RCHFiscalPrinterConnectionParameters.CONN_TYPE_USB_SERIAL) {
                    connectionTypeRadioGroup.check(R.id.connection_type_usbserial);
                }
                else if(connectionType == RCHFiscalPrinterConnectionParameters.CONN_TYPE_RS232) {
                    connectionTypeRadioGroup.check(R.id.connection_type_rs232);
                }
                else if(connectionType == RCHFiscalPrinterConnectionParameters.CONN_TYPE_USB) {
                    connectionTypeRadioGroup.check(R.id.connection_type_usb);
                }
                else if(connectionType == RCHFiscalPrinterConnectionParameters.CONN_TYPE_BLUETOOTH) {
                    // The Bluetooth address and name are only shown when Bluetooth is the stored
                    // type.
                    connectionTypeRadioGroup.check(R.id.connection_type_bluetooth);
                    TextView btAddress = (TextView) rootView.findViewById(R.id.fiscal_printer_bt_address);
                    TextView btName = (TextView) rootView.findViewById(R.id.fiscal_printer_bt_name);
                    btAddress.setText(cursor.getString(cursor.getColumnIndex("printf_bluetooth_address")));
                    btName.setText(cursor.getString(cursor.getColumnIndex("printf_bluetooth_name")));
                }
            }

            CheckBox chkOpenDrawerInAdvance = (CheckBox) rootView.findViewById(R.id.fiscal_printer_open_drawer);
            // Stored flags are integers; only 1 counts as checked.
            chkOpenDrawerInAdvance.setChecked(cursor.getInt(cursor.getColumnIndex("printf_open_drawer_in_advance")) == 1);

            ((EditText) rootView.findViewById(R.id.fiscal_printer_code)).setText(cursor.getString(cursor.getColumnIndex("printf_index")));

            if (!isWalle) {
                CheckBox chkDemoMode = (CheckBox) rootView.findViewById(R.id.demo_mode_chk);
                // When the demo listener is registered, this setChecked also copies the stored
                // value into activeDemoMode.
                chkDemoMode.setChecked(cursor.getInt(cursor.getColumnIndex("printf_demo")) == 1);
            }
        }
        // The cursor is closed whether or not a row was found.
        cursor.close();
    }

    /**
     * Overridable step run after every save; by default it passes the printer code to
     * ProgressivoFile as the cashier id.
     */
    protected void saveFiscalPrinterParametersHook(int printerCode) {
        ProgressivoFile.getInstance().setCashierId(printerCode);
    }

    /**
     * Reads the fields and updates row printf_id=1, writing every setting on external-printer
     * platforms but only the code and demo flag on internal ones, then applies the stored
     * settings, saves the nickname and sends STATUS_CMD.
     */
    public void saveFiscalPrinterParameters() {

        String code = ((EditText) rootView.findViewById(R.id.fiscal_printer_code)).getText().toString();
        // An empty code stops the save with a message, and nothing is written.
        if (code.length() == 0) {
            String msg = ctx.getString(R.string.ana_cannot_be_empty);
            Utils.genericConfirmation(ctx, msg, 0, 0);
            return;
        }

        int numericCode;
        try {
            // A code that is not a number is saved as 1, for example "A7" becomes 1, instead of
            // stopping the save.
            numericCode = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            numericCode = 1;
        }

        // internal printer platforms save only the printer code and the demo flag
        if (!Platform.isABOXOrWalle() && !isWalle && !Platform.isAPE3()) {
            ContentValues cv = new ContentValues();
            String printFIp = ((EditText) rootView.findViewById(R.id.fiscal_printer_ip)).getText().toString();
            String printFPort = ((EditText) rootView.findViewById(R.id.fiscal_printer_port)).getText().toString();
            CheckBox chkOpenDrawerInAdvance = (CheckBox) rootView.findViewById(R.id.fiscal_printer_open_drawer);

            // These reads also refresh the cached fields that later loads and reads fall back on.
            connectionType = readConnectionType();

            // fixed address for ABox/WallE
            if(Platform.isABOXOrWalle()){
                printFIp = "localhost";
                printFPort = "8002";
            }

            cv.put("printf_connection_type", connectionType);
            printFType = readPrintFType();
            cv.put("printf_type", printFType);
            cv.put("printf_ip_address", printFIp);
            cv.put("printf_ip_port", printFPort);
            cv.put("printf_index", numericCode);
            cv.put("printf_demo", (activeDemoMode ? 1 : 0));
            cv.put("printf_open_drawer_in_advance", (chkOpenDrawerInAdvance.isChecked() ? 1 : 0));

            // The returned count of updated rows decides the message; 0 means the row was not
            // found or not written.
            int ret = Static.updateDB("parametri_printf", cv,"printf_id=1");

            String msg = ctx.getString(R.string.save_done);
            if (ret == 0) {
                msg = ctx.getString(R.string.error);
            }
            Utils.genericConfirmation(ctx, msg, 0, 0);

            // The stored settings are applied to the printer only after a successful write.
            if(ret > 0){
                if(Platform.isFiscalVersion())
                   configurePrintFWithSavedConfiguration();
            }
        }
        else{
            // Internal-printer platforms have no editable connection, so only the code and demo
            // flag are updated.
            ContentValues cv = new ContentValues();
            cv.put("printf_index", numericCode);
            cv.put("printf_demo", (activeDemoMode ? 1 : 0));

            int ret = Static.updateDB("parametri_printf", cv,"printf_id=1");

            String msg = ctx.getString(R.string.save_done);
            if (ret == 0) {
                msg = ctx.getString(R.string.error);
            }
            Utils.genericConfirmation(ctx, msg, 0, 0);

        }
        // update printerCode
        saveFiscalPrinterParametersHook(numericCode);
        // Applies the stored settings for every save outside isWalle, whatever the update result.
        if(!isWalle)
            configurePrintFWithSavedConfiguration();

        if(Platform.isFiscalVersion()) {
            // nicnameET is only set in the fiscal version, which is the same condition that guards
            // this block.
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_NICNAME, nicnameET.getText().toString());
            RCHFiscalPrinterComm comm = null;
            // The status command has no listener, so its result is not reported on this screen;
            // execute() runs it on the default serial executor.
            comm = new RCHFiscalPrinterComm(ctx, null, Static.fiscalPrinter);
            comm.command = RCHFiscalPrinterCommAbstract.STATUS_CMD;
            comm.execute();
        }
    }

    /**
     * Builds the test report from the values the printer singleton holds after GET_INFO and from
     * the date and time just formatted.
     */
    private void showTestResult() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(getString(R.string.printer_id) + ": "
                + RCHFiscalPrinter.getInstance().getMatricolaFiscale()
                + "\r\n"
                + "Matricola RT: " + ": "
                + RCHFiscalPrinter.getInstance().getMatricolaRT()
                + "\r\n"
                + RCHFiscalPrinter.getInstance().getVersioneFirmware()
                + "\r\n"
                + printer_date
                + " - "
                + printer_time

        )
                .setCancelable(false)
                .setTitle(getString(R.string.administration))
                .setIcon(R.drawable.info_black)
                .setNeutralButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows the chosen device's address and the name Bluetooth reports for it, and stores both in
     * parametri_printf; getRemoteDevice throws IllegalArgumentException on a malformed address.
     */
    public void setNameAndAddress(String btAddress) {
        // Get the BluetoothDevice object
        BluetoothDevice btDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(btAddress);
        ((TextView) rootView.findViewById(R.id.fiscal_printer_bt_address)).setText(btAddress);
        ((TextView) rootView.findViewById(R.id.fiscal_printer_bt_name)).setText(btDevice.getName());

        ContentValues cv = new ContentValues();
        cv.put("printf_bluetooth_address", btAddress);
        cv.put("printf_bluetooth_name", btDevice.getName());
        // Static.fiscalPrinter must already exist when this is called.
        Static.updateDB("parametri_printf", cv,null); // no where condition: every row is updated
        // reset last connection
        Static.fiscalPrinter.resetConnection();
    }

    /**
     * Reloads type and connection from the stored settings through RCHFiscalPrinterRepository,
     * undoing any values applied for a test.
     */
    void configurePrintFWithSavedConfiguration() {
        RCHFiscalPrinter.getInstance().changeType(RCHFiscalPrinterRepository.getPrintFType());
        RCHFiscalPrinter.getInstance().setConnectionParams(RCHFiscalPrinterRepository.getConnectionParameters());
    }

    /**
     * Applies the unsaved field values to the printer singleton so a test can be run before
     * saving.
     */
    void configurePrintFWithEditedConfiguration() {
        RCHFiscalPrinterConnectionParameters connParam = RCHFiscalPrinterRepository.getConnectionParameters();
        connParam.ipAddress = ((EditText) rootView.findViewById(R.id.fiscal_printer_ip)).getText().toString();
        // The port field must hold an integer, since Integer.parseInt throws NumberFormatException
        // on anything else, including an empty field.
        connParam.ipPort = Integer.parseInt(((EditText) rootView.findViewById(R.id.fiscal_printer_port)).getText().toString());

        // fixed address for ABox/WallE
        if(Platform.isABOXOrWalle()){
            connParam.ipAddress = "localhost";
            connParam.ipPort = 8002;
        }

        connParam.connectionType = readConnectionType();

        // The type comes from the radio group, with the fixed override for internal printers
        // applied inside readPrintFType.
        RCHFiscalPrinter.getInstance().changeType(readPrintFType());
        RCHFiscalPrinter.getInstance().setConnectionParams(connParam);
    }

    /**
     * Maps the checked option to the stored code: regular 1, mini 2, RT 3.
     */
    int readPrintFType(){
        int selectedOptionId = printFTypeRadioGroup.getCheckedRadioButtonId();
        if(selectedOptionId == R.id.printf_type_regular)
            printFType = 1;
        else if(selectedOptionId == R.id.printf_type_mini)
            printFType = 2;
        else if(selectedOptionId == R.id.printf_type_rt)
            printFType = 3;

        // internal printers have a fixed type
        if(Platform.isABOXOrWalle()) {
            // Internal printers ignore the selection: WallE and ABOX2 use 2, and other ABox models
            // use 1.
            if (Platform.isWallE() || Platform.isABOX2()) {
                printFType = 2; // Mini
            } else {
                printFType = 1; // Regular
            }
        }

        return printFType;
    }

    /**
     * Maps the checked connection option to a CONN_TYPE constant; when the radio group is absent
     * it uses the socket type on ABox and WallE and LAN elsewhere.
     */
    int readConnectionType(){
        if(connectionTypeRadioGroup != null) {
            int selectedOptionId = connectionTypeRadioGroup.getCheckedRadioButtonId();
            if (selectedOptionId == R.id.connection_type_lan)
                connectionType = RCHFiscalPrinterConnectionParameters.CONN_TYPE_LAN;
            if (selectedOptionId == R.id.connection_type_wifi)
                connectionType = RCHFiscalPrinterConnectionParameters.CONN_TYPE_WIFI;
            else if (selectedOptionId == R.id.connection_type_usbserial)
                connectionType = RCHFiscalPrinterConnectionParameters.CONN_TYPE_USB_SERIAL;
            else if (selectedOptionId == R.id.connection_type_rs232)
                connectionType = RCHFiscalPrinterConnectionParameters.CONN_TYPE_RS232;
            else if (selectedOptionId == R.id.connection_type_usb)
                connectionType = RCHFiscalPrinterConnectionParameters.CONN_TYPE_USB;
            else if (selectedOptionId == R.id.connection_type_bluetooth)
                connectionType = RCHFiscalPrinterConnectionParameters.CONN_TYPE_BLUETOOTH;
        }
        else if(Platform.isABOXOrWalle())
            connectionType = RCHFiscalPrinterConnectionParameters.CONN_TYPE_SOCKET; // internal
        else
            connectionType = RCHFiscalPrinterConnectionParameters.CONN_TYPE_LAN;

        return connectionType;
    }

    /**
     * Drives the two-step test: a GET_INFO response sends GET_DATE and marks the printer
     * connected, and a GET_DATE response formats the printer clock, shows the report and restores
     * the stored settings.
     */
    @Override
    public void handlePrintFResponse(int action, Object result) {
        if (action == RCHFiscalPrinterCommAbstract.GET_DATE_CMD) { // fiscal date read
            printer_date = "";
            // Pads to two digits, so day 5 becomes "05".
            if (Static.fiscalPrinter.calendar.get(Calendar.DAY_OF_MONTH) < 10)
                printer_date += "0";
            printer_date += Static.fiscalPrinter.calendar.get(Calendar.DAY_OF_MONTH);


            printer_date += "/";
            // Calendar months start at 0, so month index 2 is shown as "03".
            if ((Static.fiscalPrinter.calendar.get(Calendar.MONTH) + 1) < 10)
                printer_date += "0";
            printer_date += (Static.fiscalPrinter.calendar.get(Calendar.MONTH) + 1);

            printer_date += "/";
            printer_date += Static.fiscalPrinter.calendar.get(Calendar.YEAR);

            printer_time = "";
            int hour = Static.fiscalPrinter.calendar.get(Calendar.HOUR);
            // HOUR runs 0 to 11, so adding 12 for PM gives a 24-hour value: 3 PM gives 15, and
            // noon, which is HOUR 0 with PM, gives 12.
            if (Static.fiscalPrinter.calendar.get(Calendar.AM_PM) == Calendar.PM)
                hour += 12;
            if (hour < 10)
                printer_time += "0";
            printer_time += hour;

            printer_time += ":";
            int minutes = Static.fiscalPrinter.calendar.get(Calendar.MINUTE);
            if (minutes < 10)
                printer_time += "0";
            printer_time += minutes;

            printer_time += ":";
            int seconds = Static.fiscalPrinter.calendar.get(Calendar.SECOND);
            if (seconds < 10)
                printer_time += "0";
            printer_time += seconds;

            showTestResult();
            // The test applied the edited values, so the stored settings are put back;
            // internal-printer platforms are skipped.
            if(!Platform.isABOXOrWalle())
                configurePrintFWithSavedConfiguration();
        } else if(action == RCHFiscalPrinterCommAbstract.GET_INFO_CMD) { // test
            RCHFiscalPrinterComm comm = null;
            comm = new RCHFiscalPrinterComm(ctx, this, Static.fiscalPrinter);
            comm.command = RCHFiscalPrinterCommAbstract.GET_DATE_CMD;
            // The date request reuses this fragment as its listener, which brings control back
            // here with GET_DATE_CMD.
            comm.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // connected
            Static.fiscalPrinter.connected = true;
            // When the connected printer is RT, the main page's side buttons are rebuilt to match;
            // WallE skips this step.
            if (!Platform.isWallE()) {
            	// refresh side buttons for RT printers
            	if (Static.fiscalPrinter.isRT()) {
            		PosMainPage.getInstance().initSideButtons();
            	}
            }
        }
    }

    /**
     * Any failed command shows a generic error dialog and, outside ABox and WallE, puts back the
     * stored settings that the test replaced.
     */
    @Override
    public void handlePrintFErrorResponse(int action, Object result, RCHFiscalPrinterCommAbstract printFComm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(R.string.error)
                .setCancelable(false)
                .setTitle(getString(R.string.administration))
                .setIcon(R.drawable.info_black)
                .setNeutralButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
        if(!Platform.isABOXOrWalle()){
            // restore the saved parameters
            configurePrintFWithSavedConfiguration();
        }
    }

    /**
     * Events from the printer are not used on this screen; only command responses drive the test.
     */
    @Override
    public void fireDirectIOEvent(DirectIOEvent e) {
    }

    @Override
    public void fireStatusUpdateEvent(StatusUpdateEvent e) {
    }

}
