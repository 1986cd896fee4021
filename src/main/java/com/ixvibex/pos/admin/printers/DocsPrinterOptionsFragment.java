/*
 * Edits and saves the settings of one documents printer: address, port, beep, upside-down, width,
 * connection type, COM port and baud rate. onCreate keeps the host activity as context, and
 * onCreateView inflates the layout and calls init. init wires the widgets and, when setPrinterId
 * was given an id above zero beforehand, calls loadPrinterSettings to fill them from DeviceList.
 * The save button runs savePrintersSettings, which maps the widgets back to "device" column values
 * and hands them to updatePrinter, which writes the row and asks the host PrinterOptionsActivity
 * to refresh its list. Connection type is kept as a code: 0 ethernet, 3 USB, 1 or 4 serial, and on
 * ABOX/Walle 1 also marks the internal-printer checkbox.
 */
package com.ixvibex.pos.admin.printers;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.pellevel.commons.persistence.SimpleSavePref;

public class DocsPrinterOptionsFragment extends Fragment {

	View rootView;

	Context context;
	/**
	 * Record loaded by loadPrinterSettings; savePrintersSettings and updatePrinter read its id, so
	 * a save relies on a prior load.
	 */
	DeviceList.Device printer = null;
    /**
     * Set through setPrinterId before the view is created; init loads settings only when it is
     * above zero.
     */
    int printerId = 0;

    private ViewGroup configSection;
    private ViewGroup networkConfigSection;
    private ViewGroup comPortConfigSection;

    private RadioGroup connectionTypeRadioGroup;
    private CheckBox printOnPrintF;
    private EditText printerWidth;

    private Spinner comSelector;
    private Spinner baudSelector;
    /**
     * Numeric baud rates parallel to the baud_rate strings shown in baudSelector, so one spinner
     * position indexes both arrays.
     */
    private int baudRates[];

	/**
	 * Must be called before onCreateView, because init reads printerId only once, at view
	 * creation.
	 */
	public void setPrinterId(int printerId) {
		this.printerId = printerId;
	}

	/**
	 * Looks up widgets under rootView and uses context, so it must run after inflation and after
	 * onCreate has set context.
	 */
	public void init() {
        Button savePrinterOptionsButton = (Button) rootView.findViewById(R.id.save_printer_options);
        if(savePrinterOptionsButton != null)
            savePrinterOptionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    savePrintersSettings();
                }
            });

        printOnPrintF = (CheckBox) rootView.findViewById(R.id.print_on_printf);
        // On ABOX/Walle the checkbox stands for the internal printer; saving with it checked
        // stores connection type 1 there.
        if(Platform.isABOXOrWalle()) {
            printOnPrintF.setText(R.string.internal);
        }

        printerWidth = (EditText) rootView.findViewById(R.id.printer_width);
        configSection = (ViewGroup) rootView.findViewById(R.id.config_section);
        networkConfigSection = (ViewGroup) rootView.findViewById(R.id.network_config_section);
        comPortConfigSection = (ViewGroup) rootView.findViewById(R.id.com_config_section);

        connectionTypeRadioGroup = ((RadioGroup) rootView.findViewById(R.id.printer_type_radio_group));
        if (connectionTypeRadioGroup != null) {
            if (Platform.isABOXOrWalle())
                rootView.findViewById(R.id.printer_type_usb).setVisibility(View.GONE);

            // On tablets the radio group is hidden and no listener is installed, so the sections
            // keep their layout visibility.
            if (Platform.isTablet()) {
                connectionTypeRadioGroup.setVisibility(View.GONE);
            } else {
                // Starting with nothing checked means the later check() in loadPrinterSettings
                // counts as a change and fires the listener, which then shows the matching
                // section.
                connectionTypeRadioGroup.clearCheck();
                connectionTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if(Platform.isTablet()) {
                            RadioButton printerTypeSerialButton = (RadioButton) rootView.findViewById(R.id.printer_type_serial);
                            if(printerTypeSerialButton != null)
                                printerTypeSerialButton.setVisibility(View.GONE);
                        }
                        // Ethernet shows the network section and hides the COM section and serial
                        // label; USB hides both sections; serial shows the COM section directly.
                        if(checkedId == R.id.printer_type_ethernet) {
                            networkConfigSection.setVisibility(View.VISIBLE);
                            showComPortConfigSection(false);
                        } else if(checkedId == R.id.printer_type_usb) {
                            networkConfigSection.setVisibility(View.GONE);
                            comPortConfigSection.setVisibility(View.GONE);
                        } else if(checkedId == R.id.printer_type_serial) {
                            networkConfigSection.setVisibility(View.GONE);
                            comPortConfigSection.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }

        comSelector = (Spinner) rootView.findViewById(R.id.com_port_spinner);
        if(comSelector != null) {
            // The COM port choice is hidden on these platforms, which get no adapter for it.
            if (Platform.isABOXOrWalle() || Platform.isCasioV200() || Platform.isSunmiT1())
                comSelector.setVisibility(View.GONE);
            else {
                // Both the closed spinner and its dropdown rows are drawn in FontUtils.light; the
                // casts require each row layout's root to be a TextView.
                ArrayAdapter<String> comListAdapter = new ArrayAdapter<String>(context, R.layout.gray_spinner_layout, context.getResources().getStringArray(R.array.com_port)) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTypeface(FontUtils.light);
                        return v;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        ((TextView) v).setTypeface(FontUtils.light);
                        return v;
                    }
                };
                comSelector.setAdapter(comListAdapter);
                comListAdapter.setDropDownViewResource(R.layout.spinner_layout_2);
            }
        }

        // Loaded whatever the spinner's visibility, because loadPrinterSettings and
        // savePrintersSettings both index it.
        baudRates = context.getResources().getIntArray(R.array.baud_rate_values);

        baudSelector = (Spinner) rootView.findViewById(R.id.baud_rate_spinner);
        if(baudSelector != null) {
            if(Platform.isCasioV200() || Platform.isSunmiT1()) {
                baudSelector.setVisibility(View.GONE);
            } else {
                ArrayAdapter<String> baudListAdapter = new ArrayAdapter<String>(context, R.layout.gray_spinner_layout, getResources().getStringArray(R.array.baud_rate)) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTypeface(FontUtils.light);
                        return v;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        ((TextView) v).setTypeface(FontUtils.light);
                        return v;
                    }
                };
                baudListAdapter.setDropDownViewResource(R.layout.spinner_layout_2);
                baudSelector.setAdapter(baudListAdapter);
            }
        }

        // Runs after the adapters are attached, so the setSelection calls in loadPrinterSettings
        // land on populated spinners.
        if (printerId>0)
            loadPrinterSettings();

        if (getActivity() != null) {
            // Checked after loading, so the serial option stays hidden even if loadPrinterSettings
            // has just selected it.
            SimpleSavePref pref = new SimpleSavePref();
            pref.setup(getActivity().getApplicationContext());
            // hide the serial option when the walle8T flag is set
            if (pref.getBValue("walle8T", false)) {
                final View printerTypeSerialButton = rootView.findViewById(R.id.printer_type_serial);
                if (printerTypeSerialButton != null)
                    printerTypeSerialButton.setVisibility(View.GONE);
            }
        }
	}

    /**
     * When shown, ABOX/Walle get the serial label instead of the COM settings, and other platforms
     * get the reverse; hiding hides both.
     */
    private void showComPortConfigSection(boolean show) {
	    TextView serialPrinterButton = (TextView) rootView.findViewById(R.id.serial_printer_label);
        if(show) {
            if(Platform.isABOXOrWalle()) {
                serialPrinterButton.setVisibility(View.VISIBLE);
                comPortConfigSection.setVisibility(View.GONE);
            } else {
                serialPrinterButton.setVisibility(View.GONE);
                comPortConfigSection.setVisibility(View.VISIBLE);
            }            
        } else {
            comPortConfigSection.setVisibility(View.GONE);
            serialPrinterButton.setVisibility(View.GONE);
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity; updatePrinter casts it to PrinterOptionsActivity, so this fragment
		// only works inside that activity.
		context = getActivity();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The view is not attached to container here; the fragment manager adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.docs_printer_fragment, container, false);
        FontUtils.setCustomFont(rootView);
        init();
        return rootView;
    }

    /**
     * Fills the widgets from the stored record for printerId and decides which sections are
     * visible.
     */
    public void loadPrinterSettings() {
        printer = DeviceList.getStampanteById(printerId);

        ((EditText) rootView.findViewById(R.id.printer_ip)).setText(printer.address);
        ((EditText) rootView.findViewById(R.id.printer_port)).setText(Integer.toString(printer.port));
        ((CheckBox) rootView.findViewById(R.id.printer_beep)).setChecked(printer.beep);
        ((CheckBox) rootView.findViewById(R.id.printer_upside_down)).setChecked(printer.upsideDown);

        printerWidth.setText(Integer.toString(printer.printerWidth));

        ((EditText) rootView.findViewById(R.id.printer_ip)).setText(printer.address);

        // The listener is attached before the setChecked calls below, so restoring the state also
        // toggles configSection and writes the option back through FiscalPrinterOptions.
        if(printOnPrintF != null)
            printOnPrintF.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) {
                        configSection.setVisibility(View.GONE);
                    }
                    else {
                        configSection.setVisibility(View.VISIBLE);
                    }
                    // Persisted at once, apart from the Save button.
                    FiscalPrinterOptions.setDocumentiOnPrintf(isChecked);
                }
            });

        // In the fiscal version the checkbox mirrors the printf_documenti parameter, where "1"
        // means print documents on the fiscal printer; Integer.parseInt throws if the value is not
        // numeric.
        if(Platform.isFiscalVersion()){
            boolean printOnFiscal = false;
            if(Integer.parseInt(FiscalPrinterOptions.getPrintfParameter("printf_documenti")) == 1)
                printOnFiscal = true;

            if(printOnPrintF != null)
                printOnPrintF.setChecked(printOnFiscal);

            if(printOnFiscal) {
                configSection.setVisibility(View.GONE);
            } else {
                configSection.setVisibility(View.VISIBLE);
            }
        } else {
            // Outside the fiscal version only ABOX/Walle keep the checkbox, ticking it when the
            // stored type is 1; other platforms hide it.
            if(Platform.isABOXOrWalle()) {
                if(printer.connectionType == 1)
                    printOnPrintF.setChecked(true);
            } else {
                printOnPrintF.setVisibility(View.GONE);
            }
        }

        if(connectionTypeRadioGroup != null) {
            if (Platform.isCasioV200() || Platform.isSunmiT1())
                ((RadioButton) rootView.findViewById(R.id.printer_type_serial)).setText(context.getResources().getString(R.string.embedded));

            // connection types: 0 ethernet, 3 usb, the others serial
            if (Platform.isABOXOrWalle()) {
                // On ABOX/Walle code 1 belongs to the internal-printer checkbox, so only 4 selects
                // serial; elsewhere 1 and 4 both select serial, and any other code leaves no
                // button checked.
                if(printer.connectionType == 0)
                    connectionTypeRadioGroup.check(R.id.printer_type_ethernet);
                else if(printer.connectionType == 3)
                    connectionTypeRadioGroup.check(R.id.printer_type_usb);
                else if(printer.connectionType == 4) {
                    connectionTypeRadioGroup.check(R.id.printer_type_serial);
                }
            } else {
                if(printer.connectionType == 0)
                    connectionTypeRadioGroup.check(R.id.printer_type_ethernet);
                else if(printer.connectionType == 3)
                    connectionTypeRadioGroup.check(R.id.printer_type_usb);
                else if(printer.connectionType == 1 || printer.connectionType == 4) {
                    connectionTypeRadioGroup.check(R.id.printer_type_serial);
                 }
            }
        }

        // comPort is stored as the spinner position itself.
        if(comSelector != null)
            comSelector.setSelection(printer.comPort);

        // The stored value is the numeric rate, turned back into a position; for example a rate
        // equal to baudRates[2] selects position 2.
        if(baudSelector != null)
            baudSelector.setSelection(Utils.arrayIndexOf(baudRates, printer.baudRate));
    }

    /**
     * Builds the update from the widgets; returns without saving or any message when the address
     * check fails.
     */
    public void savePrintersSettings() {

        ContentValues values = new ContentValues();

        // Defaults to ethernet, which also keeps the address required below.
        int connection_type = 0;

        EditText updatedName = (EditText) rootView.findViewById(R.id.printer_ip);
        final String ip = updatedName.getText().toString();

        // Closes the soft keyboard opened for the address field.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(updatedName.getWindowToken(), 0);

        // With the checkbox ticked, ABOX/Walle store type 1; other platforms store no connection
        // type, leaving that column unchanged, while connection_type stays 0 and the address stays
        // required.
        if(printOnPrintF.isChecked()) {
            if(Platform.isABOXOrWalle()) {
                connection_type = 1;
                values.put("device_connection_type", connection_type);
            }
        } else {
            if(connectionTypeRadioGroup != null)
            {
                int checkedRadioButtonId = connectionTypeRadioGroup.getCheckedRadioButtonId();
                // Serial is stored as 4 on ABOX/Walle and 1 elsewhere, matching the mapping read
                // back in loadPrinterSettings.
                if(checkedRadioButtonId == R.id.printer_type_serial) {
                    if(Platform.isABOXOrWalle())
                        connection_type = 4;
                    else
                        connection_type = 1;
                } else if(checkedRadioButtonId == R.id.printer_type_ethernet) {
                    connection_type = 0;
                } else if(checkedRadioButtonId == R.id.printer_type_usb) {
                    connection_type = 3;
                }

                // If no button is checked, type 0 (ethernet) is stored.
                values.put("device_connection_type", connection_type);

                // The COM port is stored only on POS platforms; the baud rate is stored as the
                // numeric rate, e.g. position 2 stores baudRates[2].
                if (checkedRadioButtonId == R.id.printer_type_serial) {
                    int com_port = comSelector.getSelectedItemPosition();
                    if(Platform.isPOS())
                            values.put("device_com_port", com_port);

                    int baud_rate = baudSelector.getSelectedItemPosition();
                    values.put("device_baud_rate", baudRates[baud_rate]);
                }
            }
        }

        // An empty address stops the save only for ethernet; other types still go through
        // isAddressValid.
        if (connection_type == 0 && (ip == null || ip.length() == 0)) {
			return;
		}

        if(!Utils.isAddressValid(ip))
            return;

        values.put("device_address", ip);
		// The port is stored as the raw text of the field.
		values.put("device_port", ((EditText) rootView.findViewById(R.id.printer_port)).getText().toString());
		values.put("device_beep", ((CheckBox) rootView.findViewById(R.id.printer_beep)).isChecked() ? 1 : 0);
		values.put("device_upside_down", ((CheckBox) rootView.findViewById(R.id.printer_upside_down)).isChecked() ? 1 : 0);

        // Parsed even when the fiscal width replaces it below; Integer.parseInt throws
        // NumberFormatException on an empty or non-numeric field.
        final int width =  Integer.parseInt(printerWidth.getEditableText().toString());

        // With the checkbox ticked, the width comes from the RCH fiscal printer instead of the
        // field.
        if(printOnPrintF.isChecked()) {
            values.put("device_printer_width", RCHFiscalPrinter.getInstance().getPrinterWidth());
        } else {
            values.put("device_printer_width", width);
        }

		updatePrinter(printer.id, values);
	}

    /**
     * Updates only the device row whose _id equals printer.id, then refreshes the host's list,
     * which also queues a printer-change notification, and shows a save confirmation.
     */
    private void updatePrinter(final int id, final ContentValues values) {
        Static.dataBase.update("device", values, "_id="+printer.id, null);
        ((PrinterOptionsActivity)context).updatePrinterList();
        Utils.genericConfirmation(context, context.getString(R.string.save_done), 0, 0);
    }


}
