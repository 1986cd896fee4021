/*
 * Finds a USB QR-code scanner by a vendor and product id read from preferences and opens its first
 * serial port through the usb-serial-for-android CDC ACM driver. It also exposes raw reads and
 * parsing helpers for scale codes. One lazily created instance holds the manager, driver,
 * connection and port. openConnection chooses the driver, then either connects at once or asks for
 * USB permission and connects later from a broadcast receiver. Readers such as HelmacThreadReader
 * poll port through read, and port stays null until a connection succeeds.
 */
package com.ixvibex.pos.utils.helmac;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.hoho.android.usbserial.driver.CdcAcmSerialDriver;
import com.hoho.android.usbserial.driver.ProbeTable;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.io.IOException;
import java.util.List;

public class HelmacQRCodeUtils {

    /**
     * Action string of the permission broadcast; the receiver below matches the same literal.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    private UsbManager manager;
    /**
     * Null until connect opens a port; readers test it to know whether the scanner is ready.
     */
    public UsbSerialPort port;
    private UsbSerialDriver driver;
    private UsbDeviceConnection connection;
    private BroadcastReceiver mUsbReceiver;

    private PendingIntent mPermissionIntent;
    private IntentFilter filter;

    private static HelmacQRCodeUtils instance = null;
    /**
     * Set from openConnection in the constructor; it is also true when permission was only
     * requested and no port is open yet.
     */
    public boolean isScannerConnected;

    HelmacQRCodeUtils(Context context) {
        this.isScannerConnected = openConnection(context);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static HelmacQRCodeUtils getInstance(Context context) {
        if (instance == null)
            instance = new HelmacQRCodeUtils(context);
        return instance;
    }

    public boolean openConnection(Context context) {
        try {

            manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

            driver = null;

            ProbeTable customTable = new ProbeTable();

            int vendor_id;
            int product_id;

            // Ids come from the "helmac" preferences with defaults; both must match a device for
            // its driver to be chosen.
            vendor_id = PosPreferences.Pref.getInteger("helmac","helmac_vendor_id",7851); /* 0x1EAB */
            product_id = PosPreferences.Pref.getInteger("helmac","helmac_product_id", 6662); /* 0x1A06 */

            customTable.addProduct(vendor_id, product_id, CdcAcmSerialDriver.class);

            UsbSerialProber prober = new UsbSerialProber(customTable);

            // The custom probe table limits matches to the configured id pair; when several
            // devices match, the loop keeps the last one.
            List<UsbSerialDriver> availableDrivers = prober.findAllDrivers(manager);

            if (!availableDrivers.isEmpty()) {
                for (int i = 0; i < availableDrivers.size(); i++) {
                    UsbDevice device = availableDrivers.get(i).getDevice();
                    if (device.getVendorId() == vendor_id && device.getProductId() == product_id) {
                        driver = availableDrivers.get(i);
                    }
                }
            }

            // Pauses 100 ms when no scanner is found; no second probe follows, so the method still
            // returns false.
            if (driver == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }

            if (driver == null) {
                return false;
            } else {

                mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
                filter = new IntentFilter(ACTION_USB_PERMISSION);
                // With permission already granted, the result reflects whether the port actually
                // opened.
                if (manager.hasPermission(driver.getDevice())) {
                    return connect(driver.getDevice());
                } else {
                    // Permission is asked asynchronously; the receiver connects once the user
                    // accepts, and this method returns true right away.
                    manager.requestPermission(driver.getDevice(), mPermissionIntent);
                    if (mUsbReceiver == null) {
                        mUsbReceiver = new BroadcastReceiver() {
                            public void onReceive(Context context, Intent intent) {
                                if ("com.android.example.USB_PERMISSION".equals(intent.getAction())) {
                                    synchronized (this) {
                                        UsbDevice device = (UsbDevice) intent.getParcelableExtra("device");
                                        if (intent.getBooleanExtra("permission", false)) {
                                            if (device != null) {
                                                connect(device);
                                            }
                                        } else {
                                            Log.d("", "permission denied for device " + device);
                                        }
                                    }
                                }
                            }
                        };
                    }
                    // Registered on every call that reaches this branch, reusing the one receiver
                    // object.
                    context.registerReceiver(this.mUsbReceiver, filter);
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure while probing or requesting permission is logged and reported as not
            // connected.
            Log.e("HELMAC UTILS", "ERROR DURING CONNECTION WHIT THE SCANNER");
            Log.e("HELMAC UTILS", e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Opens the device of the chosen driver rather than the argument, which is only tested for
     * null; a null device skips opening and returns true.
     */
    boolean connect(UsbDevice device) {
        if (device != null) {
            connection = manager.openDevice(driver.getDevice());
            if (connection == null) {
                return false;
            }

            // Only the first port of the driver is used, opened with no further line settings.
            this.port = driver.getPorts().get(0);
            try {
                port.open(connection);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    /**
     * Any exception from the port, including a null port, is printed and reported as 0 bytes read,
     * so callers see an empty read rather than a throw.
     */
    public int read(byte[] buff, int timeoutMillis) throws IOException {
        int lettiBytes = 0;
        try {
            lettiBytes = port.read(buff, timeoutMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lettiBytes;
    }

    /**
     * Needs a non-empty string; e.g. "200 12300450-" starts with '2' and ends with '-', so it
     * counts as a scale code.
     */
    public static boolean isScaleCode(String code) {
        return code.charAt(0) == '2' && code.charAt(code.length() - 1) == '-';
    }

    /**
     * Takes the four characters at indexes 3 to 6 and drops spaces: for "200 12300450-" that is "
     * 123", giving "123"; codes shorter than 7 characters throw.
     */
    public static String getProductCode(String code) {
        String productCode = code.substring(3, 7);
        return productCode.replace(" ", "");
    }

    /**
     * Takes the five characters at indexes 7 to 11; for "200 12300450-" this gives "00450".
     */
    public static String getProductPrice(String code) {
        return code.substring(7, 12);
    }

}
