/*
 * Edits the settings of one printer row in the local "device" table and its per-room routing rows
 * in "device_room", from a layout holding a connection-type radio group, address, port, beep,
 * upside-down, width, serial port and baud fields. The host calls setPrinterId before the view is
 * built. onCreate captures the context, then onCreateView inflates the layout and runs init, which
 * wires the widgets and, for a positive id, fills them from the stored device. A server rooms call
 * later adds one printer spinner per room and the Austria QR controls. The save button writes
 * everything back through savePrintersSettings.
 */
package com.ixvibex.pos.admin.printers;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import android.widget.Switch;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSRoomConfig;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.pellevel.commons.persistence.SimpleSavePref;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Fragment whose widget fields are assigned in init and initStampantiSalaConfig and read again by
 * loadPrinterSettings and savePrintersSettings, so those methods only work after onCreateView has
 * run.
 */
public class BillsPrinterOptionsFragment extends Fragment {
	
	/* Contorlli con i quali si identifica il TIPO di configurazione della stampante */
	private CheckBox printOnPrintF;
	/**
	 * Ethernet, USB or serial choice; its checked button decides which config section is visible
	 * and which connection type code is saved.
	 */
	private RadioGroup connectionTypeRadioGroup;
	
	/* Sezioni di configurazione della stampante */
	private ViewGroup configSection;
	/**
	 * Shown only while the ethernet button is checked.
	 */
	private ViewGroup networkConfigSection;
	/**
	 * Shown for the serial button; hidden for ethernet and USB.
	 */
	private ViewGroup comPortConfigSection;
	
	/* Campi per la configurazione seriale */
	private Spinner comSelector, baudSelector;
	
	/* Larghezza stampante */
	private EditText printerWidth;
	
	/* Valori dei baud rate */
	private int[] baudRates;

	/* Utilits e variabili globali del fragment */
	private ArrayList<DeviceList.Device> printers;
	/**
	 * Rooms returned by the server; stays null until getRooms succeeds, and each entry's id is
	 * also used as the view id of its row.
	 */
	private WSRoomConfig[] rooms;
	/**
	 * Inflated layout that every findViewById in this class searches.
	 */
	View rootView;
	/**
	 * Set from getActivity in onCreate; used for adapters, resources and the cast to
	 * PrinterOptionsActivity in updatePrinter.
	 */
	Context context;
	
	/* Stampante caricata dal DB */
	DeviceList.Device printer = null;
	
	/* ID della stampante gestita */
	int printerId = 0;
	
	
	
	/**
	 * Must be called before onCreateView, because init reads printerId to decide whether to load
	 * the stored settings; a value of 0 or less skips the load.
	 */
	public void setPrinterId(int id) {
		this.printerId = id;
	}
	
	/**
	 * Binds the save button, adapts labels and visibility to the platform, sets up the spinners
	 * and only then loads the stored printer, so the restore code below finds adapters and
	 * listeners in place.
	 */
	public void init() {
        Button saveButton = (Button) rootView.findViewById(R.id.save_printer_options);
        if(saveButton != null) {
			saveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    savePrintersSettings();
                }
            });
		}
		
		/* Preparo le viste per la gestione della configurazione dei tipi di stampante */
		printOnPrintF = (CheckBox) rootView.findViewById(R.id.print_on_printf);
		// On ABOX/Walle devices the printf checkbox reads as the internal printer, and printer
		// type code 1 is bound to it in loadPrinterSettings and savePrintersSettings.
		if(Platform.isABOXOrWalle()){
			printOnPrintF.setText(R.string.internal);
		}
		
		printerWidth =  (EditText) rootView.findViewById(R.id.printer_width);
		
		configSection = (ViewGroup) rootView.findViewById(R.id.config_section);
		networkConfigSection = (ViewGroup) rootView.findViewById(R.id.network_config_section);
		comPortConfigSection = (ViewGroup) rootView.findViewById(R.id.com_config_section);
		
		connectionTypeRadioGroup = (RadioGroup) rootView.findViewById(R.id.printer_type_radio_group);
		if(connectionTypeRadioGroup != null){
			if(Platform.isABOXOrWalle())
				rootView.findViewById(R.id.printer_type_usb).setVisibility(View.GONE);
			if(Platform.isTablet())
				connectionTypeRadioGroup.setVisibility(View.GONE);
			else {
				// Clearing the check before adding the listener means the later check call in
				// loadPrinterSettings counts as a change and fires the listener, which then shows
				// the matching config section.
				connectionTypeRadioGroup.clearCheck();
				connectionTypeRadioGroup.setOnCheckedChangeListener(
						new RadioGroup.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(RadioGroup group, int checkedId) {
								if(Platform.isTablet()) {
									RadioButton rb = (RadioButton) rootView.findViewById(R.id.printer_type_serial);
									if(rb != null)
										rb.setVisibility(View.GONE);
								}
								
								// Ethernet goes through showComPortConfigSection(false) so the
								// serial label is hidden too; the serial branch sets
								// comPortConfigSection directly without touching that label.
								if(checkedId == R.id.printer_type_ethernet){
									networkConfigSection.setVisibility(View.VISIBLE);
									showComPortConfigSection(false);
								}
								else if(checkedId == R.id.printer_type_usb){
									networkConfigSection.setVisibility(View.GONE);
									comPortConfigSection.setVisibility(View.GONE);
								}
								else if(checkedId == R.id.printer_type_serial){
									networkConfigSection.setVisibility(View.GONE);
									comPortConfigSection.setVisibility(View.VISIBLE);
								}
							}
						}
				);	
			}
		}

		comSelector = (Spinner)rootView.findViewById(R.id.com_port_spinner);
		if(comSelector != null) {
			// These platforms have no choosable serial port, so the spinner is hidden and gets no
			// adapter; the saved com port then comes from getSelectedItemPosition on an empty
			// spinner.
			if(Platform.isABOXOrWalle() || Platform.isCasioV200() || Platform.isSunmiT1()) {
				comSelector.setVisibility(View.GONE);
			}
			else {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.gray_spinner_layout,
						context.getResources().getStringArray(R.array.com_port)) {
					@Override
					public View getView(int pos, View convertView, ViewGroup parent) {
						View v = super.getView(pos, convertView, parent);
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
				comSelector.setAdapter(adapter);
				adapter.setDropDownViewResource(R.layout.spinner_layout_2);
			}
		}
		
		// Numeric baud values, read by position in parallel with the R.array.baud_rate labels:
		// spinner position i is saved as baudRates[i], and loadPrinterSettings maps a stored rate
		// back with Utils.arrayIndexOf.
		baudRates = context.getResources().getIntArray(R.array.baud_rate_values);
		baudSelector = (Spinner)rootView.findViewById(R.id.baud_rate_spinner);
		if(baudSelector != null) {
			if(Platform.isCasioV200() || Platform.isSunmiT1()) {
				baudSelector.setVisibility(View.GONE);
			}
			else {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.gray_spinner_layout,
						getResources().getStringArray(R.array.baud_rate)) {
					@Override
					public View getView(int pos, View convertView, ViewGroup parent) {
						View v = super.getView(pos, convertView, parent);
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
				adapter.setDropDownViewResource(R.layout.spinner_layout_2);
				baudSelector.setAdapter(adapter);
			}
		}
		
		// Only an existing device id gets its values restored; with printerId 0 the form keeps its
		// layout defaults.
		if(printerId > 0)
			loadPrinterSettings();
		
		if (getActivity() != null){
			SimpleSavePref simpleSavePref = new SimpleSavePref();
			simpleSavePref.setup(getActivity().getApplicationContext());
			// A stored "walle8T" flag hides the serial button whatever the platform.
			if(simpleSavePref.getBValue("walle8T", false) == true) {
				View view = rootView.findViewById(R.id.printer_type_serial);
				if(view != null)
					view.setVisibility(View.GONE);
			} 
		}
	}
	
	/**
	 * On ABOX/Walle a show request displays the serial label instead of the port and baud section;
	 * any other request hides both.
	 */
	private void showComPortConfigSection(boolean show) {
		TextView tv = (TextView) rootView.findViewById(R.id.serial_printer_label);
		if(show) {
			if(Platform.isABOXOrWalle()){
				tv.setVisibility(View.VISIBLE);
				comPortConfigSection.setVisibility(View.GONE);
			}else{
				tv.setVisibility(View.GONE);
				comPortConfigSection.setVisibility(View.VISIBLE);
			}
		}
		else{
			comPortConfigSection.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
		}
	}
	
	/* -------------------------------------- ACTIVITY OVERRIDES --------------------------------- */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Context is taken here, before onCreateView, because init builds its adapters with it.
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Rebuilt by the system (e.g. a rotation): the printer id set by setPrinterId comes back.
        if (savedInstanceState != null)
            printerId = savedInstanceState.getInt("printerId");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the rebuild path in onCreate can restore the id before init reads it.
        outState.putInt("printerId", printerId);
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated before init, which looks up every widget in rootView.
		rootView = inflater.inflate(R.layout.bills_printer_fragment, container, false);
		FontUtils.setCustomFont(rootView);
				
		init();		
		// The rooms request answers asynchronously, so the room rows and the Austria QR controls
		// appear only after success; on error nothing is built and rooms stays null.
		new ServerAccountsAPIClient(context).getRooms(new AccountsAPIClient.OnSuccessListener() {
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
				// The response payload is cast straight to a room array, so this call expects
				// getRooms to return that type.
				rooms = (WSRoomConfig[])resData.getResponseData();
				initStampantiSalaConfig(inflater);
			}
		}, new AccountsAPIClient.OnErrorListener() {
			@Override
			public void onError(AccountsAPIClient.HTTPResponse response) {
			}
		});
		
    	return rootView;
    }
    
	/* -------------------------------------- PRIVATE UTILITY METHODS ----------------------------- */
	
	private void initStampantiSalaConfig(LayoutInflater inflater) {
	    //create list of print
	    printers = new DeviceList(100).dlist;
	    //add room printer config row
		for(int i = 0; i < rooms.length; i++) {
			// Each room row takes its room id as view id, which lets the selection code below and
			// savePrintersSettings find the row again with findViewById(rooms[i].id).
			View room_printer_row =  inflater.inflate(R.layout.room_printer_row, null);
			room_printer_row.setId(rooms[i].id);
			FontUtils.setCustomFont(room_printer_row);
			Spinner spinner = (Spinner) room_printer_row.findViewById(R.id.printer_spinner);
			// One shared device list backs every room spinner, with each entry shown by its name
			// field; DeviceList(100) builds that list.
			ArrayAdapter<DeviceList.Device> pl = new ArrayAdapter<DeviceList.Device>(context, R.layout.gray_spinner_layout, printers) {
				@Override
				public View getView(int pos, View convertView, ViewGroup parent) {
					TextView tv = (TextView)super.getView(pos, convertView, parent);
					tv.setText(printers.get(pos).name);
					tv.setTypeface(FontUtils.light);
					return tv;
				}

				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent) {
					TextView tv = (TextView)super.getView(position, convertView, parent);
					tv.setText(printers.get(position).name);
					tv.setTypeface(FontUtils.light);
					return tv;
				}
			};
			pl.setDropDownViewResource(R.layout.spinner_layout_2);
			spinner.setAdapter(pl);
			TextView room_text = (TextView) room_printer_row.findViewById(R.id.room_text);
			room_text.setText(rooms[i].descr);
			LinearLayout printerList = (LinearLayout) rootView.findViewById(R.id.room_printers_list);
			printerList.addView(room_printer_row);
		}
		
		CheckBox roomPrinterSwitch = (CheckBox) rootView.findViewById(R.id.room_printer_switch);
		final LinearLayout roomPrintersList = (LinearLayout) rootView.findViewById(R.id.room_printers_list);
		
		/* Se esistono configurazioni di stampanti x sala apro la vista */
		int n = getRoomDeviceConfigNumber();
		// The routing section opens checked when at least one device_room row names this printer
		// as its main device.
		if(n > 0){
			roomPrinterSwitch.setChecked(true);
			roomPrintersList.setVisibility(View.VISIBLE);
		}
		
		roomPrinterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					roomPrintersList.setVisibility(View.VISIBLE);
				else
					roomPrintersList.setVisibility(View.GONE);
			}
		});
		
		// Selects, for each room, the stored routing device. With printer ids [5, 7, 9], printerId
		// 7 and stored device 9, the loop breaks at pos 2 and position 2 is chosen. With stored
		// device 11 the loop runs through, pos ends at 3 equal to the size, and defpos 1 (this
		// printer) is used. With no stored row, device_id is -1, the loop is skipped and position
		// 0 is chosen.
		for(int i = 0; i < rooms.length; i++) {
			RelativeLayout rlay = (RelativeLayout) roomPrintersList.findViewById(rooms[i].id);
			Spinner spinner = (Spinner) rlay.findViewById(R.id.printer_spinner);
			//Recupero l'id della stampante per la sala 
			int device_id = getDeviceByRoom(rooms[i].id);
			int pos=0, defpos=0;
			if(device_id > -1) {
				for(DeviceList.Device d : printers) {
					if(d.id == printerId)
						defpos = pos;
					if(d.id == device_id)
						break;
					pos++;
				}
			}
			if(pos < printers.size()) {
				spinner.setSelection(pos);
			}
			else {
				spinner.setSelection(defpos);
			}
		}

		/* In caso di Austria mostro le opzioni di allineamento e dimensione del QR. */
		if(Customization.isAustria()) {
			// The QR alignment is written to preferences as soon as it is toggled, not when the
			// save button is pressed; a stored value of 1 means checked.
			rootView.findViewById(R.id.alignQRLayout).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.sizeQRLayout).setVisibility(View.VISIBLE);
			Switch alignQR = (Switch) rootView.findViewById(R.id.align_qr);
			int align = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_ALIGN_QR);
			alignQR.setChecked( align == 1 ? true : false);
			alignQR.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					PosPreferences.Pref.setInteger(
							PosPreferences.PREFERENCE_GROUP_POS,
							PosPreferences.PREF_ALIGN_QR,
							isChecked ? 1 : 0);
				}
			});
			Spinner sizeQr = (Spinner) rootView.findViewById(R.id.qr_size);
			// Positions 0 to 3 stand for QR sizes 2 to 5, which the listener stores and the
			// restore below subtracts again.
			final ArrayList<String> types = new ArrayList<>();
			types.add("2 - Print!S");
			types.add("3 - Print!S");
			types.add("4 - Print!");
			types.add("5 - Print!");
			ArrayAdapter<String> sizeQRAdapter = new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item, types) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					((TextView) v).setTypeface(FontUtils.light);
					((TextView) v).setText(types.get(position));
					return v;
				}
				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent) {
					View v = super.getDropDownView(position, convertView, parent);
					((TextView) v).setTypeface(FontUtils.light);
					((TextView) v).setText(types.get(position));
					return v;
				}
			};
			sizeQr.setAdapter(sizeQRAdapter);
			sizeQr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Position plus 2 gives the size, so position 0 stores 2 and position 3 stores
					// 5; any size outside 2 to 5 stores 4.
					int sizeQR = position + 2;
					if (sizeQR > 1 && sizeQR < 6) {
						PosPreferences.Pref.setInteger(
								PosPreferences.PREFERENCE_GROUP_POS,
								PosPreferences.PREF_SIZE_QR,
								sizeQR);
					}else{
						PosPreferences.Pref.setInteger(
								PosPreferences.PREFERENCE_GROUP_POS,
								PosPreferences.PREF_SIZE_QR,
								4);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			// With no stored size the default 4 selects position 2; setting the selection can also
			// fire the listener, which writes the size back.
			int sizeQRPosition = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SIZE_QR, 4);
			sizeQr.setSelection(sizeQRPosition - 2);
		}
	}
	
	/* -------------------------------------- PUBLIC CALLBACK ------------------------------------- */
	
	public void loadPrinterSettings() {
		// Fetches the row for printerId; every field below is then filled from that device object.
		printer = DeviceList.getStampanteById(printerId);
		
		EditText printerIp = (EditText) rootView.findViewById(R.id.printer_ip);
		printerIp.setText(printer.address);
		EditText printerPort = (EditText) rootView.findViewById(R.id.printer_port);
		printerPort.setText(Integer.toString(printer.port));
		CheckBox printerBeep= (CheckBox) rootView.findViewById(R.id.printer_beep);
		printerBeep.setChecked(printer.beep);
		CheckBox upsideDown = (CheckBox)rootView.findViewById(R.id.printer_upside_down);
		upsideDown.setChecked(printer.upsideDown);
		printerWidth.setText(Integer.toString(printer.printerWidth));
		printerIp.setText(printer.address);

		// The listener is attached before the setChecked calls below, so restoring the checkbox
		// state can fire it, which toggles configSection and writes the flag through
		// FiscalPrinterOptions.setPrecontiOnPrintf.
		if(printOnPrintF != null) {
			printOnPrintF.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean preconti) {
					if(preconti)
						configSection.setVisibility(View.GONE);
					else
						configSection.setVisibility(View.VISIBLE);

					FiscalPrinterOptions.setPrecontiOnPrintf(preconti);

				}
			});
		}

		if(Platform.isFiscalVersion()) {
			// In fiscal builds the checkbox comes from the printf parameter "printf_preconti",
			// read as an integer where 1 means checked; an unparsable value throws
			// NumberFormatException.
			boolean preconti = (Integer.parseInt(FiscalPrinterOptions.getPrintfParameter("printf_preconti")) == 1);

			if(printOnPrintF != null)
				printOnPrintF.setChecked(preconti);

			if(preconti)
				configSection.setVisibility(View.GONE);
			else
				configSection.setVisibility(View.VISIBLE);
		}
		else if(Platform.isABOXOrWalle()) {
			// On ABOX/Walle the checkbox state comes from the device row itself: connection type 1
			// checks it.
			if(printer.connectionType == 1)
				printOnPrintF.setChecked(true);
		} 
		else 
			printOnPrintF.setVisibility(View.GONE);
		
		/* Setto la label corretta sulla base della tipologia: preconti/postazioni */
		TextView tv = (TextView) rootView.findViewById(R.id.printer_label);
		if(Platform.isFiscalVersion())
			tv.setText(R.string.preconti);
		else
			tv.setText(R.string.bills);

		// Stored connection type codes map to radio buttons: 0 ethernet, 3 USB, 4 serial, and on
		// other platforms also 1 serial; on ABOX/Walle type 1 selects no button because the
		// checkbox above covers it.
		if(connectionTypeRadioGroup != null){
			RadioButton button;
			if(Platform.isCasioV200() || Platform.isSunmiT1()){
				button = (RadioButton)rootView.findViewById(R.id.printer_type_serial);
				button.setText(context.getResources().getString(R.string.embedded));
			}
			if(Platform.isABOXOrWalle()){
				if(printer.connectionType == 0)
					connectionTypeRadioGroup.check(R.id.printer_type_ethernet);

				else if (printer.connectionType == 3)
					connectionTypeRadioGroup.check(R.id.printer_type_usb);

				else if (printer.connectionType == 4)
					connectionTypeRadioGroup.check(R.id.printer_type_serial);

			}else{
				if(printer.connectionType == 0)
					connectionTypeRadioGroup.check(R.id.printer_type_ethernet);

				else if (printer.connectionType == 3)
					connectionTypeRadioGroup.check(R.id.printer_type_usb);

				else if (printer.connectionType == 1 ||
						printer.connectionType == 4)
					connectionTypeRadioGroup.check(R.id.printer_type_serial);
			}
		}

		if(comSelector != null)
			comSelector.setSelection(printer.comPort);
		if(baudSelector != null)
			baudSelector.setSelection(Utils.arrayIndexOf(baudRates, printer.baudRate));

	}
	
	/**
	 * Aggiornamento DB per salvataggio configurazione appena effettuata
	 *
	 */
	public void savePrintersSettings() {
		
		// Holds only the columns to change; keys never put here keep their stored values in the
		// update.
		ContentValues values = new ContentValues();

	    //salvo indirizzo ip stampante
		EditText printerIpAddress = (EditText) rootView.findViewById(R.id.printer_ip);
		String printerIp = printerIpAddress.getText().toString();
		//nascondo la tastiera
		InputMethodManager imm = (InputMethodManager) context.getSystemService( Context.INPUT_METHOD_SERVICE );
		imm.hideSoftInputFromWindow(printerIpAddress.getWindowToken(), 0);

		//determino il tipo di connessione
		int connectionType;

		// When the checkbox is checked, ABOX/Walle store connection type 1; other platforms keep
		// the stored type unchanged and use 0 only locally, so the IP check below still requires
		// an address.
		if(printOnPrintF.isChecked()) {

			if(Platform.isABOXOrWalle()){
				connectionType = 1;
				values.put("device_connection_type", connectionType);
			}else{
				connectionType = 0;
			}
		}
		else {
				if(connectionTypeRadioGroup != null) {
					// Serial maps to 4 on ABOX/Walle and to 1 elsewhere, ethernet to 0, USB to 3,
					// and no checked button falls back to 0.
					int radioButtonId = connectionTypeRadioGroup.getCheckedRadioButtonId();
					
					if(radioButtonId == R.id.printer_type_serial){
                        if(Platform.isABOXOrWalle()){
							connectionType = 4;
						}else{
							connectionType = 1;
						}
					}
					else if(radioButtonId == R.id.printer_type_ethernet)
						connectionType = 0;
					else if (radioButtonId == R.id.printer_type_usb)
						connectionType = 3;
					else 
						connectionType = 0;

					values.put("device_connection_type", connectionType);

				// Port and baud are written only for serial. The com port is stored only when
				// Platform.isPOS() is true, and the baud position is turned into its value through
				// baudRates.
				if(radioButtonId == R.id.printer_type_serial){
					int comPortValue = comSelector.getSelectedItemPosition();
					if(Platform.isPOS())
						values.put("device_com_port", comPortValue);

					int index = baudSelector.getSelectedItemPosition();
					values.put("device_baud_rate", baudRates[index]);
				}

				}
				else connectionType = 0;
			}
		
	    //I campi IP, Port sono obbligatori solo per la connessione di rete
	    if(connectionType == 0 && (printerIp == null || printerIp.length() == 0))
	    	return;
	    else if (!Utils.isAddressValid(printerIp))
	    	return;
	    
	    // Reached only if the network type had a non-empty IP and Utils.isAddressValid accepted
	    // the address, for any connection type; otherwise the method has already returned without
	    // writing anything.
	    values.put("device_address", printerIp);
	    
	    //salvo porta stampante
	    EditText printerIpPort = (EditText) rootView.findViewById(R.id.printer_port);
	    String printerPort = printerIpPort.getText().toString();
	    // The port is stored as the raw text of the field.
	    values.put("device_port", printerPort);
	    
	    //beep
	    CheckBox printerBeep = (CheckBox) rootView.findViewById(R.id.printer_beep);
	    values.put("device_beep", printerBeep.isChecked() ? 1 : 0);
	    
	    //upside down
	    CheckBox upsideDown = (CheckBox) rootView.findViewById(R.id.printer_upside_down);
	    values.put("device_upside_down", upsideDown.isChecked() ? 1 : 0);
	    
	    //larghezza stampante
	    String printerWidthString = printerWidth.getEditableText().toString();
	    // A width that is not an integer makes parseInt throw before anything is written; when the
	    // checkbox is checked the fiscal printer's reported width replaces the typed one.
	    int pwidth = Integer.parseInt(printerWidthString);
	    if(printOnPrintF.isChecked()) {
			/* Stampando sulla stampante fiscale si salva la sua larghezza */
			pwidth = RCHFiscalPrinter.getInstance().getPrinterWidth();
		}
		values.put("device_printer_width", pwidth);
			
		// Writes the device row, refreshes the host's printer list and shows the confirmation
		// before the room associations below are written.
		updatePrinter(printer.id, values);
		
		//room
		CheckBox roomPrinterSwitch = (CheckBox) rootView.findViewById(R.id.room_printer_switch);
		final LinearLayout roomPrintersList = (LinearLayout) rootView.findViewById(R.id.room_printers_list);
		// When checked, each room gets an upsert of its selected device with this printer as main
		// device; when unchecked, all of this printer's room rows are deleted.
		if(roomPrinterSwitch.isChecked()) {
			for(int i = 0; i < rooms.length; i++) {
				int room = rooms[i].id;
				RelativeLayout rlay = (RelativeLayout) roomPrintersList.findViewById(room);
				Spinner spinner = (Spinner) rlay.findViewById(R.id.printer_spinner);
				DeviceList.Device d  = (DeviceList.Device) spinner.getSelectedItem();
				int device = d.id;
				addRoomPrinterAssociation(device, printerId, room);
			}
		} else {
			deleteRoomPrinterAssociation();			
		}
	}
	
	private void updatePrinter(int deviceId, final ContentValues values) {
		// The row is matched on printer.id from loadPrinterSettings; the host activity must be a
		// PrinterOptionsActivity or the cast below throws ClassCastException.
		Static.dataBase.update("device", values, "_id=" + printer.id, null);
		PrinterOptionsActivity activity = (PrinterOptionsActivity) context;
		activity.updatePrinterList();
		Utils.genericConfirmation(context, context.getString(R.string.save_done), 0, 0);
	}
	
	/**
	 * Counts the device_room rows that have this printer as main device; the result is 0 when the
	 * query returns no row.
	 */
	private int getRoomDeviceConfigNumber(){
		String sql = "select count(_id) as n from device_room where device_room_main_device = " + printerId;
		Cursor c = Static.dataBase.rawQuery(sql, null);
		int n = 0;
		if(c.moveToFirst())
			n = c.getInt(0);
		c.close();
		return n;
	}
	
	/**
	 * Returns the routing device stored for this room and this main printer, or -1 when no row
	 * exists, which the caller treats as no stored choice.
	 */
	private int getDeviceByRoom(int idRoom){
		int id_device = -1;
		String sql = "select device_room_device_id from device_room where device_room_room_id = " + idRoom + " AND device_room_main_device = " + printerId;
		Cursor c = Static.dataBase.rawQuery(sql, null);
		if(c.moveToFirst())
			id_device = c.getInt(0);
		c.close();
		return id_device;
	}
	
	private void deleteRoomPrinterAssociation() {
		String clause = "device_room_main_device = " + printerId;
		Static.dataBase.delete("device_room", clause, null);
	}

	/**
	 * Keeps at most one row per room and main printer from this method: an existing row is updated
	 * by its _id, otherwise a new row is inserted with a random UUID string as _id.
	 */
	private void addRoomPrinterAssociation(int slavePrinterId, int masterPrinterId, int roomId) {
		ContentValues cv = new ContentValues();
		cv.put("device_room_main_device", masterPrinterId);
		cv.put("device_room_room_id", roomId);
		cv.put("device_room_device_id", slavePrinterId);

		String sql = "select _id from device_room where device_room_room_id = " + roomId
				+ " AND device_room_main_device = " + masterPrinterId;
		Cursor c = Static.dataBase.rawQuery(sql, null);

		if (c.moveToFirst()) {
			String id = c.getString(0);
			Static.updateDB("device_room", cv, "_id = '" + id + "'");
		}
		else {
			String uuid = UUID.randomUUID().toString();
			cv.put("_id", uuid);
			Static.insertDB("device_room", cv);
		}
		c.close();
	}
}
