/*
 * Lets the user pick a Bluetooth device found by discovery and returns its address to the caller
 * as the activity result. onCreate builds the list, registers one receiver for both the
 * found-device and the discovery-finished broadcasts, and starts a scan. The receiver fills the
 * shared adapter with name-plus-address rows, and when discovery ends it sets the title back and
 * shows the scan button. Tapping a device row cuts the address from the end of the row text,
 * returns it under EXTRA_DEVICE_ADDRESS with RESULT_OK, and finishes; any other way out leaves
 * RESULT_CANCELED.
 */
package com.ixvibex.pos.hw.serial;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

public class BTDeviceListActivity extends Activity {
	
    /**
     * Key under which the chosen address is put into the result Intent; the caller reads it back
     * with the same key.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    private BluetoothAdapter mBtAdapter;

    /**
     * Holds one "name\naddress" string per discovered device; the click listener depends on the
     * address being at the end of each row.
     */
    private ArrayAdapter<String> mNewDevicesArrayAdapter;
    private ListView newDevicesListView;
    private Button scanButton;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.device_list);
        // Default result, so leaving without tapping a device reports cancellation.
        setResult(Activity.RESULT_CANCELED);  
        
        scanButton = (Button) findViewById(R.id.button_scan);
        scanButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doDiscovery();
            }
        });
        
        mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
        
        newDevicesListView = (ListView) findViewById(R.id.available_devices);
        newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
        newDevicesListView.setOnItemClickListener(mDeviceClickListener);

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered for both actions, so the single unregisterReceiver in
        // onDestroy removes both registrations.
        this.registerReceiver(mReceiver, filter);
        
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(mReceiver, filter);

        // Null on hardware without Bluetooth; doDiscovery checks for that.
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        
        titleText = (TextView) findViewById(R.id.bt_discovery_title_bar);

        FontUtils.setCustomFont(findViewById(R.id.bt_discovery_root));
        
        doDiscovery();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Discovery runs in the system adapter, not in this activity, so it is cancelled here or
        // it would go on after the screen closes.
        if (mBtAdapter != null)
            mBtAdapter.cancelDiscovery();
        
        this.unregisterReceiver(mReceiver);
    }

    /**
     * Clears earlier results and shows the scanning title before the adapter check, so without an
     * adapter the list stays empty and the title stays on scanning.
     */
    private void doDiscovery() {
    	
        mNewDevicesArrayAdapter.clear();

        setTitleText(R.string.scanning);

        if (mBtAdapter == null)
            return;
                
        // A scan already in progress is cancelled first, so the new scan starts over with the list
        // just cleared.
        if (mBtAdapter.isDiscovering())
            mBtAdapter.cancelDiscovery();

        mBtAdapter.startDiscovery();
    }
    
    private OnItemClickListener mDeviceClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {

            mBtAdapter.cancelDiscovery();

            String info = ((TextView) v).getText().toString();
            // The placeholder row shown when nothing was found is ignored, so tapping it keeps the
            // activity open.
            if (info.equals(getResources().getText(R.string.none_found).toString()))
                return;
            // A Bluetooth address in text form has 17 characters, six hex pairs and five colons,
            // and it ends each row; for example "Printer\n00:11:22:33:44:55" yields
            // "00:11:22:33:44:55".
            String address = info.substring(info.length() - 17);
            
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
            
            BTDeviceListActivity.this.setResult(Activity.RESULT_OK, intent);
            BTDeviceListActivity.this.finish();
        }
    };
    
    private void setTitleText(int idStringRes) {
    	titleText.setText(idStringRes);
    }
    
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String info = device.getName() + "\n" + device.getAddress();
                // A device can be reported more than once during one scan; only its first report
                // adds a row.
                if(!isAlreadyPresent(info)) {
                	mNewDevicesArrayAdapter.add(info);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                
                setTitleText(R.string.select_device);
                // With no results, the "none found" text becomes a row; tapping it does nothing.
                if (mNewDevicesArrayAdapter.getCount() == 0) {
                    String noDevices = getResources().getText(R.string.none_found).toString();
                    mNewDevicesArrayAdapter.add(noDevices);
                }
                scanButton.setVisibility(View.VISIBLE);
            }
        }
    };
    
    /**
     * Compares the full "name\naddress" text with each row in turn and returns true if any row
     * matches; an empty list gives false.
     */
    boolean isAlreadyPresent(String info) {
    	boolean ret = false;
    	for(int i = 0; i < mNewDevicesArrayAdapter.getCount(); i++) {
    		if(info.equals(mNewDevicesArrayAdapter.getItem(i)))
    			ret = true;
    	}
    	return ret;
    }
}
