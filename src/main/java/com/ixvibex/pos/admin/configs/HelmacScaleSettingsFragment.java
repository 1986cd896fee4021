/*
 * Edits the scale's settings: serial or LAN link, IP address, COM port, baud rate, an enable flag,
 * and the USB device whose vendor and product ids are stored. onCreateView builds a HelmacScale,
 * wires each control, then loads stored values from PosPreferences and, through init(), from the
 * scale itself; nothing is written until saveScalesSettings runs. The radio listener, the USB
 * spinner listener and the checkbox keep communicationType, vendor, product and the send button in
 * step with the screen. saveScalesSettings persists those fields, pushes port, baud and enabled
 * state to the scale and reconfigures it.
 */
package com.ixvibex.pos.admin.configs;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.util.Log;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.helmac.HelmacScale;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.barcode_reader.BarCodeReader;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.util.HashMap;

import org.apache.commons.lang3.ArrayUtils;

public class HelmacScaleSettingsFragment extends Fragment{

    public static final String HELMAC_SERIAL_SETTING = "HELMAC_SERIAL_SETTING";
    public static final String HELMAC_LAN_SETTING = "HELMAC_LAN_SETTING";
    public static final String HELMAC_IP = "HELMAC_IP";

    private View rootView;
    private Context context;
    private LinearLayout serialLayout;
    private LinearLayout lanLayout;
    private RadioGroup radioGroup;
    /**
     * Spinner labels in adapter order, so a position reported by the spinner indexes this array
     * directly; filled by getUSBDevices.
     */
    private String[] usbDevices;
    /**
     * Vendor and product ids of the chosen USB device: seeded from preferences, replaced when a
     * spinner entry is picked, and written back only by saveScalesSettings.
     */
    private int vendor;
    private int product;
    private CheckBox enableHelmac;
    private Button saveSetting, sendData;
    private Spinner comSelector, baudSelector;
    private HelmacScale scale;
    private EditText helmacIpAddress;
    /**
     * Set only by the radio group listener and saved as helmac_communication_type.
     */
    private String communicationType;
    private RadioButton serialRadio;
    private RadioButton lanRadio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sysoptions_bilancia, container, false);
        context = getActivity();
        scale = new HelmacScale('1', context);
        initView();
        // Opens the scale at once when it is already enabled, before any control is wired.
        if(scale.enabled)
            scale.scaleOpen();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Shows only the panel for the chosen link and records the matching setting key
                // for the next save.
                if(checkedId == R.id.helmac_serial_radio){
                    serialLayout.setVisibility(View.VISIBLE);
                    lanLayout.setVisibility(View.GONE);
                    communicationType = HELMAC_SERIAL_SETTING;
                }else if (checkedId == R.id.helmac_lan_radio){
                    serialLayout.setVisibility(View.GONE);
                    lanLayout.setVisibility(View.VISIBLE);
                    communicationType = HELMAC_LAN_SETTING;
                }
            }
        });
        // Any stored value other than the serial key selects LAN. The radio listener is attached
        // above so that checking a button here is handled by it.
        String helmacCommunicationSetting = PosPreferences.Pref.getString(
                "helmac", "helmac_communication_type", HELMAC_SERIAL_SETTING);
        if(helmacCommunicationSetting.equals(HELMAC_SERIAL_SETTING))
            serialRadio.setChecked(true);
        else
            lanRadio.setChecked(true);
        helmacIpAddress.setText(
                PosPreferences.Pref.getString("helmac", "helmac_ip", "")
        );
        saveSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveScalesSettings();
            }
        });
        sendData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDataToScale();
            }
        });

        enableHelmac.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sendData.setEnabled(isChecked);
            }
        });
        // Takes the checkbox state as inflated. init() below calls setChecked with the scale's
        // flag, and the listener updates the button again if that changes the state.
        sendData.setEnabled(enableHelmac.isChecked());
        // The defaults apply when no ids are stored yet. They are only compared against the
        // formatted ids of attached devices.
        vendor = PosPreferences.Pref.getInteger("helmac", "helmac_vendor_id", 0x1eab);
        product = PosPreferences.Pref.getInteger("helmac", "helmac_product_id", 0x1a06);
        Spinner qrScannerSpinner = rootView.findViewById(R.id.qr_scanner_spinner);
        // getUSBDevices also fills usbDevices, which getSelectedScannerPosition and the listener
        // below index, so it must run before both.
        qrScannerSpinner.setAdapter(
                new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, getUSBDevices()));
        /*
         * Set the next selected qr scanner
         */
        qrScannerSpinner.setSelection(getSelectedScannerPosition());

        /*
         * Implement the qr scanner selection listener
         */
        qrScannerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Entries look like "Maker,Model -- 0x00001EAB,0x00001A06". The part after " -- "
                // is split on the comma and each half is parsed as hex once 0x is dropped, giving
                // vendor 7851 and product 6662. A Spinner also reports its initial selection once
                // laid out, so the entry picked by getSelectedScannerPosition is parsed here too.
                String currentItem = usbDevices[position];
                if (currentItem.equals("-")) {
                    return;
                }
                try {
                    String usbDevice = currentItem.split(" -- ")[1].trim();
                    vendor = Integer.parseInt(usbDevice.split(",")[0].replace("0x", ""), 16);
                    product = Integer.parseInt(usbDevice.split(",")[1].replace("0x", ""), 16);
                } catch (Exception e) {
                    Log.e("HELMAC SETTING", e.getLocalizedMessage());
                    Toast.makeText(context, context.getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        init();
        FontUtils.setCustomFont(rootView.getRootView());
        return rootView;
    }

    private void initView() {
        serialLayout = rootView.findViewById(R.id.helmacSerialSettingLayout);
        lanLayout = rootView.findViewById(R.id.helmacLanSettingLayout);
        radioGroup = rootView.findViewById(R.id.helmac_radio_group);
        enableHelmac = rootView.findViewById(R.id.enableScaleCheckbox);
        saveSetting = rootView.findViewById(R.id.save_scale_settings);
        sendData = rootView.findViewById(R.id.sync_scale_data);
        comSelector = rootView.findViewById(R.id.scales_com_port_spinner);
        baudSelector = rootView.findViewById(R.id.scales_baud_rate_spinner);
        serialRadio = rootView.findViewById(R.id.helmac_serial_radio);
        lanRadio = rootView.findViewById(R.id.helmac_lan_radio);
        helmacIpAddress = rootView.findViewById(R.id.cl_ip_address);
    }

    private String[] getUSBDevices() {
        // Builds one label per attached USB device, in the map's iteration order. Ids are
        // zero-padded to eight hex digits, so vendor 0x1eab becomes 0x00001EAB, the same form
        // getSelectedScannerPosition searches for. With no devices the array is empty.
        HashMap<String, UsbDevice> usbList = ((UsbManager) context.getSystemService(Context.USB_SERVICE))
                .getDeviceList();
        int index = 0;
        String dataValues[] = new String[usbList.size()];
        for (UsbDevice usbDevice : usbList.values()) {
            dataValues[index++] = usbDevice.getManufacturerName()
                    + "," + usbDevice.getProductName()
                    + " -- " + String.format("0x%08X", usbDevice.getVendorId())
                    + "," + String.format("0x%08X", usbDevice.getProductId());
        }
        this.usbDevices = dataValues;
        return dataValues;
    }

    private int getSelectedScannerPosition() {
        // Returns the first label containing both stored ids in the 0x%08X form. Each id may match
        // anywhere in the label, not only in its own field. With no match, or no devices, position
        // 0 is chosen.
        for (String s : usbDevices) {
            if (s.contains(String.format("0x%08X", vendor))
                    && s.contains(String.format("0x%08X", product))) {
                return ArrayUtils.indexOf(usbDevices, s);
            }
        }
        return 0;
    }

    /**
     * Runs the scale's own settings check; any exception from it is caught here and not passed on
     * to the click handler.
     */
    public void sendDataToScale(){
        try {
            scale.checkSettingsOperativity();
        } catch (Exception e){

        }
    }

    public void init() {
        // ABOX or Walle platforms get their own port list, and their port row is hidden at the end
        // of this method.
        if (comSelector != null) {
            ArrayAdapter<CharSequence> comPortAdapter;
            if (Platform.isABOXOrWalle())
                comPortAdapter = ArrayAdapter.createFromResource(context,
                        R.array.com_port_abox, android.R.layout.simple_spinner_item);
            else
                comPortAdapter = ArrayAdapter.createFromResource(context,
                        R.array.com_port, android.R.layout.simple_spinner_item);
            comPortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            comSelector.setAdapter(comPortAdapter);
        }

        // baud_rate_values must list the numeric rates in the same order as the baud_rate labels,
        // because positions convert between the two here and in saveScalesSettings.
        int[] baudValues = context.getResources().getIntArray(R.array.baud_rate_values);
        if (baudSelector != null) {
            ArrayAdapter<CharSequence> baudRateAdapter = ArrayAdapter.createFromResource(
                    context, R.array.baud_rate, android.R.layout.simple_spinner_item);
            baudRateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            baudSelector.setAdapter(baudRateAdapter);
        }
        // load
        comSelector.setSelection(scale.getComPort() - 1);
        // The port selection above subtracts 1 because scale ports count from 1 and spinner
        // positions from 0, so port 1 is position 0; saveScalesSettings adds the 1 back. The baud
        // spinner goes to the index of the scale's rate within baud_rate_values.
        baudSelector.setSelection(Utils.arrayIndexOf(baudValues, scale.getBaudRate()));
        // When this changes the checkbox state, the checkbox listener runs and keeps the send
        // button in step.
        enableHelmac.setChecked(scale.isEnabled());
        if (Platform.isABOXOrWalle()) {
            View comPortView = rootView.findViewById(R.id.scales_com_port_layout);
            comPortView.setVisibility(View.GONE);
        }
    }

    public void saveScalesSettings(){

        // communicationType is stored as the radio listener last set it, and the IP text is stored
        // exactly as typed.
        PosPreferences.Pref.setString("helmac", "helmac_communication_type", communicationType);
        PosPreferences.Pref.setString("helmac", "helmac_ip", helmacIpAddress.getText().toString());
        PosPreferences.Pref.setInteger("helmac", "helmac_vendor_id", vendor);
        PosPreferences.Pref.setInteger("helmac", "helmac_product_id", product);

        int[] baudValues = context.getResources().getIntArray(R.array.baud_rate_values);
        int selectedPort = comSelector.getSelectedItemPosition();
        scale.setComPort(selectedPort + 1);
        int selectedBaud = baudSelector.getSelectedItemPosition();
        // The chosen label position picks the numeric rate; for example, position 2 stores
        // baudValues[2].
        scale.setBaudRate(baudValues[selectedBaud]);
        final String message = context.getString(R.string.save_done);
        Utils.genericConfirmation(context, message, 0, 0);

        // The enabled flag is set after the port and baud, and reconfigure then applies all three
        // to the scale. The barcode reader connection is opened once that is done.
        scale.setEnabled(enableHelmac.isChecked());
        scale.reconfigure();
        BarCodeReader.getInstance(context).openConnection(context);
    }


    @Override
    public void onDestroy(){
        scale.stopReading();
        super.onDestroy();
    }

}
