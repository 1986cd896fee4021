/*
 * Edits one printer's settings in a form and saves them to the local "device" table, with optional
 * per-room routing kept in "device_room". The host calls setPrinterIdAndType before the view is
 * created. onCreateView inflates a layout for that type, then init wires the widgets and, for an
 * existing id, loadPrinterSettings fills them from DeviceList. Saving reads the widgets into
 * ContentValues and either updates the existing row or inserts a new one, then writes or clears
 * the room links. For the comanda type, a rooms request fills the room rows later, asynchronously;
 * delete asks for confirmation, removes the row and tells the host PrinterOptionsActivity to
 * refresh.
 */
package com.ixvibex.pos.admin.printers;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSRoomConfig;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.pellevel.commons.persistence.SimpleSavePref;

import java.util.ArrayList;
import java.util.UUID;

/**
 * One instance edits one printer at a time, and its state lives in these fields. Widget references
 * are looked up once in init and reused by load and save. printerId and printer identify the
 * record. rooms and printers back the per-room section once the rooms request has answered.
 */
public class OrderPrinterOptionsFragment extends Fragment {
    View rootView;
    Context context;
    private Spinner charSelector;
    private CheckBox abilitaStampante;
    private EditText printerWidth;
    private Spinner comSelector;
    private Spinner baudSelector;
    private RadioGroup connectionTypeRadioGroup;
    /**
     * Stays null until loadPrinterSettings or addNewPrinter fills it. resetPrinter sets it back to
     * null after a delete.
     */
    DeviceList.Device printer = null;
    /**
     * 0 means a new printer that is not yet saved, and a positive value is an existing device row.
     * The value decides between insert and update on save, and whether init loads stored values.
     */
    int printerId = 0;
    /**
     * Read in onCreateView to pick the layout and throughout load and save to pick which fields
     * apply, so it must be set before the fragment creates its view.
     */
    int printerType;

    public OrderPrinterOptionsFragment() {
    }

    /**
     * Must run before the fragment's view is created, because onCreateView and init read both
     * values immediately.
     */
    public void setPrinterIdAndType(int id, int type) {
        printerId = id;
        printerType = type;
    }

    /**
     * Finds and configures the form widgets, hiding some of them on certain platforms, and then
     * loads stored values for an existing printer. It needs rootView and context, so it runs only
     * from onCreateView after inflation.
     */
    public void init() {
        charSelector = (Spinner) rootView.findViewById(R.id.font_spinner);
        if (charSelector != null) {
            // Positions in the caratteri array are what is stored as device_printer_char, so this
            // array's order must match the stored values. Both the closed view and the drop-down
            // rows get the light typeface.
            ArrayAdapter<String> adapters = new ArrayAdapter<String>(context, R.layout.gray_spinner_layout, getResources().getStringArray(R.array.caratteri)) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View dropDown = super.getView(position, convertView, parent);
                    ((TextView) dropDown).setTypeface(FontUtils.light);
                    return dropDown;

                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View dropDownView = super.getDropDownView(position, convertView, parent);
                    ((TextView) dropDownView).setTypeface(FontUtils.light);
                    return dropDownView;
                }
            };
            adapters.setDropDownViewResource(R.layout.spinner_layout_2);
            charSelector.setAdapter(adapters);
            // A default only; loadPrinterSettings later replaces it with the stored position when
            // editing.
            charSelector.setSelection(0);
        }
        Button salva = (Button) rootView.findViewById(R.id.save_printer_options);
        if (salva != null)
            salva.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // A printer name is required only for the comanda type. An empty name shows an
                    // alert and nothing is saved; other types save without any name check.
                    if (printerType == DeviceList.Device.DEVICE_TYPE_COMANDA_PRINTER) {
                        EditText nameEditText = (EditText) rootView.findViewById(R.id.printer_name);
                        String name = nameEditText.getText().toString();
                        if (name == null || name.length() == 0)
                            Utils.genericAlert(getActivity(), getString(R.string.insert_printer_name));
                        else
                            savePrintersSettings();
                    } else
                        savePrintersSettings();
                }
            });
        final Button delete = (Button) rootView.findViewById(R.id.delete_printer);
        // The delete button is wired only for the comanda type. On the Base platforms it is
        // hidden, although the listener is still attached.
        if (printerType == DeviceList.Device.DEVICE_TYPE_COMANDA_PRINTER && delete != null) {
            if (Platform.isBase() || Platform.isBase3()) {
                delete.setVisibility(View.GONE);
            }
            delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    deletePrinter();
                }
            });
        }

        printerWidth = ((EditText) rootView.findViewById(R.id.printer_width));

        // The enable checkbox is a different widget for each printer type. For any other type
        // abilitaStampante stays null, and load and save then skip the enabled flag.
        if (printerType == DeviceList.Device.DEVICE_TYPE_COMANDA_PRINTER)
            abilitaStampante = ((CheckBox) rootView.findViewById(R.id.abilita_stampante));
        else if (printerType == DeviceList.Device.DEVICE_TYPE_RIEPILOGO_PRINTER)
            abilitaStampante = ((CheckBox) rootView.findViewById(R.id.abilita_riepilogo));


        // These sections are assigned here but declared further down. The radio listener below
        // reads them when it fires, so they must be found before any check() call.
        networkConfigSection = (ViewGroup) rootView.findViewById(R.id.order_printer_ip_config_section);
        comPortConfigSection = (ViewGroup) rootView.findViewById(R.id.order_printer_com_config_section);

        // - printer connection type
        connectionTypeRadioGroup = (RadioGroup) rootView.findViewById(R.id.printer_type_radio_group);
        if (connectionTypeRadioGroup != null) {
            if (Platform.isTablet()) {
                connectionTypeRadioGroup.setVisibility(View.GONE);
            } else {

                // Starting from no selection makes the check() in loadPrinterSettings a real
                // change. The listener then runs and shows the matching config section.
                connectionTypeRadioGroup.clearCheck();

                // LAN shows only the IP section, RS232 shows only the COM port section, and USB
                // hides both. The null checks cover layouts that lack either section.
                connectionTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.connection_type_lan) {
                            if (networkConfigSection != null)
                                networkConfigSection.setVisibility(View.VISIBLE);
                            if (comPortConfigSection != null)
                                comPortConfigSection.setVisibility(View.GONE);
                        } else if (checkedId == R.id.connection_type_usb) {
                            if (networkConfigSection != null)
                                networkConfigSection.setVisibility(View.GONE);
                            if (comPortConfigSection != null)
                                comPortConfigSection.setVisibility(View.GONE);

                        } else if (checkedId == R.id.connection_type_rs232) {
                            if (networkConfigSection != null)
                                networkConfigSection.setVisibility(View.GONE);
                            if (comPortConfigSection != null)
                                comPortConfigSection.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            // On these platforms the RS232 choice is relabelled as embedded for comanda printers.
            // Save still maps it to connection type 1, or to 4 on ABOX or Walle.
            if((Platform.isCasioV200() || Platform.isSunmiT1()) && printerType == DeviceList.Device.DEVICE_TYPE_COMANDA_PRINTER) {
                RadioButton rs232 = (RadioButton) rootView.findViewById(R.id.connection_type_rs232);
                rs232.setText(context.getResources().getString(R.string.embedded));
            }
        }

        comSelector = (Spinner) rootView.findViewById(R.id.com_port_spinner);
        if (comSelector != null) {
            // On these platforms the COM port spinner is hidden and never receives an adapter, so
            // its position carries no stored choice.
            if(Platform.isABOXOrWalle() || Platform.isCasioV200() || Platform.isSunmiT1()) {
                comSelector.setVisibility(View.GONE);
            } else {
                final ArrayAdapter<String> pAdapter = new ArrayAdapter<String>(context,
                        R.layout.gray_spinner_layout, context.getResources().getStringArray(R.array.com_port)) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View dropDown = super.getView(position, convertView, parent);
                        ((TextView) dropDown).setTypeface(FontUtils.light);
                        return dropDown;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View dropDownView = super.getDropDownView(position, convertView, parent);
                        ((TextView) dropDownView).setTypeface(FontUtils.light);
                        return dropDownView;
                    }
                };
                comSelector.setAdapter(pAdapter);
                pAdapter.setDropDownViewResource(R.layout.spinner_layout_2);
            }
        }
        // - baud rate
        baudRates = context.getResources().getIntArray(R.array.baud_rate_values);
        baudSelector = (Spinner) rootView.findViewById(R.id.baud_rate_spinner);
        if (baudSelector != null) {
            if(Platform.isCasioV200() || Platform.isSunmiT1())
                baudSelector.setVisibility(View.GONE); // never show
            else{
                ArrayAdapter<String> adapters = new ArrayAdapter<String>(context, R.layout.gray_spinner_layout, getResources().getStringArray(R.array.baud_rate)) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View dropDown = super.getView(position, convertView, parent);
                        ((TextView) dropDown).setTypeface(FontUtils.light);
                        return dropDown;

                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View dropDownView = super.getDropDownView(position, convertView, parent);
                        ((TextView) dropDownView).setTypeface(FontUtils.light);
                        return dropDownView;
                    }
                };
                adapters.setDropDownViewResource(R.layout.spinner_layout_2);
                baudSelector.setAdapter(adapters);
            }
        }
        // Only an existing printer has stored values to load; a new one keeps the defaults set
        // above.
        if (printerId > 0)
            loadPrinterSettings();
    }

    private ViewGroup comPortConfigSection;
    private ViewGroup networkConfigSection;

    /**
     * Switches between the COM port section and a plain serial label. On ABOX, Walle or POS
     * platforms the label is shown in place of the section when visible is true, and false hides
     * both.
     */
    private void showComPortConfigSection(boolean visible) {
        TextView compPortLabel = (TextView) rootView.findViewById(R.id.serial_printer_label);
        if (visible) {
            if (Platform.isABOXOrWalle() || Platform.isPOS()) {
                comPortConfigSection.setVisibility(View.GONE);
                compPortLabel.setVisibility(View.VISIBLE);
            } else {
                comPortConfigSection.setVisibility(View.VISIBLE);
                compPortLabel.setVisibility(View.GONE);
            }
        } else {
            comPortConfigSection.setVisibility(View.GONE);
            compPortLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context is taken here because onCreate runs before onCreateView, so init and the
        // adapters can use it.
        context = getActivity();

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only these two type codes inflate a layout. Any other printerType leaves rootView unset
        // before it is used below.
        switch (printerType) {
            case 3:
                rootView = inflater.inflate(R.layout.order_printer_fragment, container, false);
                break;
            case 5:
                rootView = inflater.inflate(R.layout.summary_printer_fragment, container, false);
                break;
        }
        // The custom font is applied to the whole inflated tree before init adds adapters, which
        // set their own typeface.
        FontUtils.setCustomFont(rootView);
        init();
        if (printerType == DeviceList.Device.DEVICE_TYPE_COMANDA_PRINTER) {
            // The rooms request answers asynchronously, after this method has returned. Until it
            // succeeds, rooms stays null and save writes no room links.
            ServerAccountsAPIClient client = new ServerAccountsAPIClient(context);
            client.getRooms(new AccountsAPIClient.OnSuccessListener() {
                @Override
                public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                    // WS advanced printer config initialization
                    rooms = (WSRoomConfig[]) resData.getResponseData();
                    // The room rows can be built only after the rooms have arrived. The inflater
                    // is captured from onCreateView for that purpose.
                    initStampantiSalaConfig(inflater);
                }
            }, new AccountsAPIClient.OnErrorListener() {
                // On failure nothing happens, so the room section keeps its inflated state and
                // rooms stays null.
                @Override
                public void onError(AccountsAPIClient.HTTPResponse response) {
                }
            });
        } else if (printerType == DeviceList.Device.DEVICE_TYPE_RIEPILOGO_PRINTER) {
            // Summary printers never show the connection type choice. The group stays in the
            // layout, so save still reads its checked id.
            connectionTypeRadioGroup.setVisibility(View.GONE);
        }

        if (getActivity() != null) {
            // A stored walle8T flag hides the RS232 option whatever the platform checks above have
            // done.
            SimpleSavePref simpleSavePref = new SimpleSavePref();
            simpleSavePref.setup(getActivity().getApplicationContext());
            boolean walle8 = simpleSavePref.getBValue("walle8T", false);

            if (walle8) {
                View connectionType = rootView.findViewById(R.id.connection_type_rs232);
                if (connectionType != null)
                    connectionType.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    /**
     * Filled from the rooms response; it is null until then or if the request fails.
     */
    private WSRoomConfig[] rooms;
    /**
     * Loaded in init from baud_rate_values and used at both load and save to convert between
     * spinner position and stored rate.
     */
    private int[] baudRates;

    /**
     * Builds one row per room, each with a printer spinner. It checks the advanced switch if links
     * already exist, restores each room's stored printer and toggles list visibility with the
     * switch. With one room or none, it hides the whole room section instead.
     */
    private void initStampantiSalaConfig(LayoutInflater inflater) {
        // The same list backs every room spinner, so a spinner position can be turned back into a
        // device with printers.get(position) or getSelectedItem.
        printers = new DeviceList(100).dlist;
        // Room routing is offered only when there are at least two rooms.
        if (rooms != null && rooms.length > 1) {
            for (int i = 0; i < rooms.length; i++) {
                // Each row's view id is set to the room id, so the load loop below and save can
                // find a room's row with findViewById(room id). This depends on room ids being
                // distinct within the list.
                View rowView = inflater.inflate(R.layout.room_printer_row, null);
                // generate id for row to retrieve it on save
                rowView.setId(rooms[i].id);
                FontUtils.setCustomFont(rowView);
                final Spinner printerSpinner = (Spinner) rowView.findViewById(R.id.printer_spinner);
                // The displayed text is replaced with the device's name in both the closed view
                // and the drop-down, so the spinner shows names rather than the adapter's default
                // text for the object.
                final ArrayAdapter<DeviceList.Device> adapters = new ArrayAdapter<DeviceList.Device>(context, R.layout.gray_spinner_layout, printers) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent){
                        TextView dropDown = (TextView) super.getView(position, convertView, parent);
                        dropDown.setText(printers.get(position).name);
                        dropDown.setTypeface(FontUtils.light);
                        return dropDown;

                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        TextView dropDownView = (TextView) super.getView(position, convertView, parent);
                        dropDownView.setText(printers.get(position).name);
                        dropDownView.setTypeface(FontUtils.light);
                        return dropDownView;
                    }
                };
                adapters.setDropDownViewResource(R.layout.spinner_layout_2);
                printerSpinner.setAdapter(adapters);
                TextView roomName = (TextView) rowView.findViewById(R.id.room_text);
                roomName.setText(rooms[i].descr);
                LinearLayout container = (LinearLayout) rootView.findViewById(R.id.room_printers_list);
                container.addView(rowView);
            }
            CheckBox advancedPrinterSwitch = (CheckBox) rootView.findViewById(R.id.room_printer_switch);
            final LinearLayout roomPrintersList = (LinearLayout) rootView.findViewById(R.id.room_printers_list);
            // Any existing device_room rows for this main printer mean routing was enabled before,
            // so the switch starts checked and the list starts visible.
            if (getRoomDeviceConfigNumber() > 0) {
                advancedPrinterSwitch.setChecked(true);
                roomPrintersList.setVisibility(View.VISIBLE);
            }
            advancedPrinterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked)
                        roomPrintersList.setVisibility(View.VISIBLE);
                    else
                        roomPrintersList.setVisibility(View.GONE);
                }
            });
            // load previous settings

            for (int i = 0; i < rooms.length; i++) {
                // Restores each room's selection from device_room and falls back to a spinner
                // position when the stored device cannot be found in printers.
                RelativeLayout layout = roomPrintersList.findViewById(rooms[i].id);
                Spinner spinner = layout.findViewById(R.id.printer_spinner);
                int id = getDeviceByRoom(rooms[i].id);
                int indexOfSelectedPrinterInList = 0;
                int indexOfMainPrinter = 0;
                int k = 0;
                // Example: printers hold ids 7, 9 and 12, printerId is 9, and the room maps to 12.
                // The loop breaks at k=2, so position 2 is selected. If the room maps to 40, the
                // loop ends with k=3, which equals the size, and the main printer's position 1 is
                // used. If there is no row (-1), position 0 stays.
                if (id > -1) {
                    for (DeviceList.Device device : printers) {
                        if (device.id == printerId)
                            indexOfMainPrinter = k;
                        if (device.id == id) {
                            break;
                        }
                        k++;
                    }
                    indexOfSelectedPrinterInList = k;
                }
                if (indexOfSelectedPrinterInList < printers.size())
                    spinner.setSelection(indexOfSelectedPrinterInList);
                else
                    // assigned printer not in the list: fall back to the main printer's position
                    spinner.setSelection(indexOfMainPrinter);
            }
            // Returning here keeps the room section visible; only the fewer-than-two-rooms path
            // reaches the hide below.
            return;
        }

        // no room choice to offer
        rootView.findViewById(R.id.room_printer_section).setVisibility(View.GONE);

    }

    /**
     * Assigned only in initStampantiSalaConfig, so it is null if the rooms request never succeeds.
     */
    private ArrayList<DeviceList.Device> printers;


    /**
     * Copies the stored record for printerId into the widgets. It also sets the connection radio,
     * which through the listener shows the matching config section.
     */
    public void loadPrinterSettings() {
        printer = DeviceList.getStampanteById(printerId);
        EditText ip = ((EditText) rootView.findViewById(R.id.printer_ip));
        ip.setText(printer.address);
        // A missing name gets a default made of the uscita string and the printer index, for
        // example index 3 gives the uscita text followed by " 3". This changes only the in-memory
        // object.
        if (printer.name == null || printer.name.length() == 0)
            printer.name = getString(R.string.uscita) + " " + printer.index;
        if (printerType == DeviceList.Device.DEVICE_TYPE_COMANDA_PRINTER) {
            EditText name = (EditText) rootView.findViewById(R.id.printer_name);
            name.setText(printer.name);
        }

        if (printerType == DeviceList.Device.DEVICE_TYPE_COMANDA_PRINTER) {
            EditText ip_secondary = (EditText) rootView.findViewById(R.id.printer_ip_secondary);
            if (printer.secondaryAddress != null)
                ip_secondary.setText(printer.secondaryAddress);
        }
        EditText porta = (EditText) rootView.findViewById(R.id.printer_port);
        porta.setText(Integer.toString(printer.port));

        if (abilitaStampante != null)
            abilitaStampante.setChecked(printer.enabled);

        CheckBox abilitaBeep = ((CheckBox) rootView.findViewById(R.id.printer_beep));
        abilitaBeep.setChecked(printer.beep);

        CheckBox upsideDown = ((CheckBox) rootView.findViewById(R.id.printer_upside_down));
        upsideDown.setChecked(printer.upsideDown);

        printerWidth.setText(Integer.toString(printer.printerWidth));

        if (charSelector != null)
            charSelector.setSelection(printer.printerChar);
        CheckBox abilita_riepilogo;
        // This checkbox takes effect at once through DeviceList.setEnabled whenever it is clicked,
        // apart from the save button. The branch is keyed on the stored record's type rather than
        // on printerType.
        if (printer.type == DeviceList.Device.DEVICE_TYPE_RIEPILOGO_PRINTER) {
            abilita_riepilogo = ((CheckBox) rootView.findViewById(R.id.abilita_riepilogo));
            abilita_riepilogo.setChecked(printer.enabled);
            abilita_riepilogo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DeviceList.setEnabled(((CheckBox) v).isChecked(), DeviceList.Device.DEVICE_TYPE_RIEPILOGO_PRINTER);
                }
            });
        }

        if (connectionTypeRadioGroup != null) {
            // Stored type 0 selects LAN and 3 selects USB, while both 1 and 4 select RS232,
            // matching the per-platform choice made on save.
            if (printer.connectionType == 0) {
                connectionTypeRadioGroup.check(R.id.connection_type_lan);
            } else if (printer.connectionType == 3) {
                connectionTypeRadioGroup.check(R.id.connection_type_usb);
            } else if (printer.connectionType == 1 || printer.connectionType == 4) {
                connectionTypeRadioGroup.check(R.id.connection_type_rs232);
            }
        }
        if (comSelector != null) {
            comSelector.setSelection(printer.comPort);
        }
        // The stored rate, not a position, is kept in the row, so it is looked up in baudRates to
        // find the position to select.
        if (baudSelector != null)
            baudSelector.setSelection(Utils.arrayIndexOf(baudRates, printer.baudRate));
    }

    /**
     * Clears the identity and the address and name fields after a delete, so a later save would
     * insert rather than update.
     */
    private void resetPrinter() {
        printerId = 0;
        printer = null;
        EditText ip = ((EditText) rootView.findViewById(R.id.printer_ip));
        ip.setText("");
        EditText name = ((EditText) rootView.findViewById(R.id.printer_name));
        name.setText("");
    }


    /**
     * Asks for confirmation first. Only OK deletes, and Cancel just closes the dialog, which
     * cannot be dismissed any other way.
     */
    public void deletePrinter() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.delete) + " " + context.getString(R.string.printer) + "?")
                .setTitle(context.getString(R.string.cancellazione))
                .setCancelable(false).setIcon(R.drawable.warning_black)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog, final int id) {
                                cancellazioneStampante(printerId);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int id) {
                        dialog.cancel();
                    }
                }
        );
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Removes the device row, clears the form, then asks the host activity to reload its list and
     * clear its details pane. The casts require the host to be a PrinterOptionsActivity.
     */
    private void cancellazioneStampante(int id) {
        Static.deleteDBEntry("device", "_id="+id);
        resetPrinter();
        ((PrinterOptionsActivity)context).updatePrinterList();
        ((PrinterOptionsActivity)context).clearPrinterDetails();
    }

    /**
     * Collects the form into ContentValues, refusing a LAN setting with an empty or invalid
     * address. It then updates or inserts the device row, and for comanda printers it rewrites or
     * clears the room links.
     */
    public void savePrintersSettings() {

        ContentValues values = new ContentValues();
        EditText ip = ((EditText) rootView.findViewById(R.id.printer_ip));
        String address = ip.getText().toString();

        String address_secondary = null;
        if (printerType == DeviceList.Device.DEVICE_TYPE_COMANDA_PRINTER) {
            EditText ip_secondary = (EditText) rootView.findViewById(R.id.printer_ip_secondary);
            address_secondary = ip_secondary.getText().toString();
        }
        // Hides the soft keyboard opened from the IP field before any dialog or early return.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ip.getWindowToken(), 0);

        // If the radio group is missing, or no button is checked, the type stays 0 (LAN). The
        // address check below then applies, and 0 is written when the group exists.
        int connectionType = 0; // default is lan
        if (connectionTypeRadioGroup != null) {
            int checkedRadioButtonId = connectionTypeRadioGroup.getCheckedRadioButtonId();
            if (checkedRadioButtonId == R.id.connection_type_rs232) {
                if(Platform.isABOXOrWalle())
                    connectionType = 4;
                else
                    connectionType = 1;
            } else if (checkedRadioButtonId == R.id.connection_type_lan) {
                connectionType = 0;
            } else if (checkedRadioButtonId == R.id.connection_type_usb) {
                connectionType = 3;
            }
            values.put("device_connection_type", connectionType);
            // Serial settings are written only for RS232, and not on Casio V200 or Sunmi T1. The
            // COM port is stored only on POS platforms, while the baud rate is stored as
            // baudRates[position]; for example, position 2 stores the third value.
            if (checkedRadioButtonId == R.id.connection_type_rs232) {
                if(Platform.isCasioV200() || Platform.isSunmiT1()) {
                    // do nothing
                } else {
                    int comPortIndex = comSelector.getSelectedItemPosition();
                    if (Platform.isPOS())
                        values.put("device_com_port", comPortIndex);
                    int baudRateIndex = baudSelector.getSelectedItemPosition();
                    values.put("device_baud_rate", baudRates[baudRateIndex]);
                }
            }
        }
        // if LAN then verify IP address

        if (connectionType == 0) {
            // A LAN printer with an empty or invalid address returns silently: nothing is written,
            // no message is shown, and room links are untouched.
            if (address == null || address.length() == 0 || !Utils.isAddressValid(address))
                return;
        }

        // The address is stored for every connection type, even when its section is hidden.
        values.put("device_address", address);
        if (printerType == DeviceList.Device.DEVICE_TYPE_COMANDA_PRINTER) {
            EditText nameEditText = (EditText) rootView.findViewById(R.id.printer_name);
            String name = nameEditText.getText().toString();
            if (name == null || name.length() == 0) {
                // This fallback is reached only when the method is called without the button's
                // empty-name check. It uses the loaded printer's index, for example index 2 gives
                // the uscita text followed by " 2".
                name = context.getString(R.string.uscita) + " " + printer.index;
            }
            values.put("device_name", name);
            values.put("device_printer_char", ((Spinner) rootView.findViewById(R.id.font_spinner)).getSelectedItemPosition());
            if (printerType == DeviceList.Device.DEVICE_TYPE_COMANDA_PRINTER) {
                values.put("device_secondary_address", address_secondary);

            }
        }
        EditText porta = (EditText) rootView.findViewById(R.id.printer_port);
        // Port and width are stored as the raw text of their fields, without parsing.
        values.put("device_port", porta.getText().toString());

        // The enabled flag is written only when a type-specific checkbox was found in init, stored
        // as 1 or 0.
        if (abilitaStampante != null)
            values.put("device_enabled", (abilitaStampante.isChecked() ? 1 : 0));

        values.put("device_beep", (((CheckBox) rootView.findViewById(R.id.printer_beep)).isChecked() ? 1 : 0));
        values.put("device_upside_down", (((CheckBox) rootView.findViewById(R.id.printer_upside_down)).isChecked() ? 1 : 0));

        values.put("device_printer_width", printerWidth.getEditableText().toString());

        // An existing id with no loaded record is neither updated nor inserted.
        if (printerId > 0) {
            if (printer != null)
                updatePrinter(printer.id, values);
        } else
            addNewPrinter(values);

        // This step runs after the insert because addNewPrinter sets printerId, so links for a new
        // printer use its new id as the main device.
        if (printerType == DeviceList.Device.DEVICE_TYPE_COMANDA_PRINTER) {
            CheckBox advancedPrinterSwitch = (CheckBox) rootView.findViewById(R.id.room_printer_switch);
            final LinearLayout roomPrintersList = (LinearLayout) rootView.findViewById(R.id.room_printers_list);
            // With the switch on, one link is written per room, holding the device chosen in that
            // room's row. With the switch off, or before rooms have loaded, all links for this
            // main printer are deleted.
            if (advancedPrinterSwitch.isChecked() && rooms != null) {
                for (int i = 0; i < rooms.length; i++) {
                    int layoutId = rooms[i].id;
                    RelativeLayout layout = roomPrintersList.findViewById(layoutId);
                    Spinner spinner = layout.findViewById(R.id.printer_spinner);
                    addRoomPrinterAssociation(((DeviceList.Device) spinner.getSelectedItem()).id, printerId, layoutId);
                }
            } else deleteRoomPrinterAssociation();
        }
    }

    private void deleteRoomPrinterAssociation() {
        // Removes every room link whose main device is this printer, whatever the room.
        Static.dataBase.delete("device_room", "device_room_main_device = " + printerId, null);
    }

    /**
     * Gives the new row the next index, for example 5 when the highest stored index is 4, and
     * always the comanda device type.
     */
    private void addNewPrinter(ContentValues values) {
        values.put("device_index", DeviceList.getMaxIndex() + 1);
        values.put("device_type", DeviceList.Device.DEVICE_TYPE_COMANDA_PRINTER);
        // The generated row id becomes printerId, and the record is then reloaded. After this save
        // the fragment behaves as an edit of the same printer.
        printerId = (int) Static.insertDB("device", values);
        ((PrinterOptionsActivity) context).updatePrinterList();
        printer = DeviceList.getStampanteById(printerId);


        Utils.genericConfirmation(context, context.getString(R.string.save_done), 0, 0);
    }

    /**
     * The row is matched on the loaded printer's id; the id parameter does not take part in the
     * where clause.
     */
    private void updatePrinter(int id, ContentValues values) {
        Static.dataBase.update("device", values, "_id=" + printer.id, null);
        ((PrinterOptionsActivity) context).updatePrinterList();
        Utils.genericConfirmation(context, context.getString(R.string.save_done), 0, 0);
    }

    /**
     * Counts the links whose main device is printerId. Any count above 0 turns the advanced switch
     * on when the rooms are built.
     */
    private int getRoomDeviceConfigNumber() {
        int count = 0;
        Cursor cursor = Static.dataBase.rawQuery(("select count(_id) as n from device_room where device_room_main_device = " + printerId), null);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Returns the room of the first link found for that device, or 0 when the device has no link.
     */
    private int getRoomByDevice(int deviceId) {
        int room_id = 0;

        Cursor cursor = Static.dataBase.rawQuery(("select device_room_room_id from device_room where device_room_device_id = " + deviceId), null);
        if (cursor.moveToFirst()) {
            room_id = cursor.getInt(0);
        }
        cursor.close();
        return room_id;
    }

    /**
     * Looks up the device linked to one room under the current main printer. It returns -1 when no
     * link exists, which tells the caller to keep position 0.
     */
    private int getDeviceByRoom(int roomId) {
        int device_id = -1; // -1 when no device is set for this room
        String q = "select device_room_device_id from device_room where device_room_room_id = " + roomId + " AND device_room_main_device = " + printerId;
        Cursor cursor = Static.dataBase.rawQuery(q, null);
        if (cursor.moveToFirst()) {
            device_id = cursor.getInt(0);
        }
        cursor.close();
        return device_id;
    }

    /**
     * Upserts a single link keyed on the pair of room and main printer: an existing row is updated
     * in place, otherwise a new one is inserted. Each pair therefore keeps at most one row across
     * repeated saves.
     */
    private void addRoomPrinterAssociation(int deviceId, int mainPrinterId, int roomId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("device_room_main_device", mainPrinterId);
        contentValues.put("device_room_room_id", roomId);
        contentValues.put("device_room_device_id", deviceId);
        Cursor cursor = Static.dataBase.rawQuery(("select _id from device_room where device_room_room_id = " + roomId + " AND device_room_main_device = " + mainPrinterId), null);
        if (cursor.moveToFirst()) {
            // update
            String id = cursor.getString(0);
            Static.updateDB("device_room", contentValues, "_id = '" + id + "'");
        } else {
            // Link ids are random UUID strings, so a new row's id never depends on existing rows.
            contentValues.put("_id", UUID.randomUUID().toString());
            Static.insertDB("device_room", contentValues);
        }
        cursor.close();
    }


}
