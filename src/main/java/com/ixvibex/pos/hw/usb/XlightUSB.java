/*
 * Finds an xLight USB key, obtains USB permission for it, and checks through the xnodus library
 * that it holds the expected identifier, notifying registered listeners after a successful check.
 * init registers a receiver for permission, attach and detach broadcasts, looks for a connected
 * device with the matching ids, and then either grants permission directly for privileged or
 * system apps or asks the user. verify runs either straight away or when the permission broadcast
 * arrives. Detaching the key clears the connected flag, notifies listeners and can bring up the
 * main page with XLIGHT_REMOVED. getInstance shares one instance and close drops it.
 */
package com.ixvibex.pos.hw.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.usb.IUsbManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;
import android.widget.Toast;

import com.ixvibex.core.hw.serial.SerialPort;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.platform.Platform;
import com.zalberio.xnodus.XNodusDeviceContextBuilder;
import com.zalberio.xnodus.XndXltException;
import com.zalberio.xnodus.xNodusInitializer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class XlightUSB {
	private String packageName;
	private PendingIntent mPermissionIntent;
	private UsbManager mUsbManager;
	private IUsbManager service;
	private UsbDevice device;
	private ApplicationInfo ai;
	private Context context;
	private boolean reqPermission = false;
	/**
	 * The ids that isSupportedDevice compares every USB device against.
	 */
	private int XLIGHT_VID = 8750, XLIGHT_PID = 0x05;
	private static final String TAG = "XlightUSB";
	/**
	 * Lets close unregister only a receiver that init actually registered.
	 */
	private boolean mUsbReceiverRegistered = false;
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

	//lista che contiene tutti i listeners
	private HashMap<String, XlightListener> listeners;
	/**
	 * Set by the constructor and cleared by close.
	 */
	private static XlightUSB instance;

	//interfaccia per gli eventi di xLight
	public interface XlightListener {
		//gestione eventi
		public void xLightEvent();
	}

	//controllo permessi e setup di xLight
	public void init() {
		// Uses the context stored by getInstance(Context). Any exception is printed and init
		// stops, keeping whatever state it had reached.
		try {
			// Inizializzazioni xnodus
			xNodusInitializer.initOnce(context);
			// Recupero della lista dei dispositovi collegati
			mUsbManager = (UsbManager) context
					.getSystemService(Context.USB_SERVICE);
			HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
			// definizione pacchetto con gestore permessi
			PackageManager packageManager;
			packageManager = context.getPackageManager();
			packageName = context.getApplicationContext().getPackageName();
			ai = packageManager.getApplicationInfo(packageName, 0);
			// le app privilegiate (KitKat+) o di sistema non richiedono il permesso
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				if ((ai.flags & 0x40000000) != 0)
					reqPermission = false;
				else
					reqPermission = true;
			} else {
				if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
					reqPermission = false;
				else
					reqPermission = true;
			}
			// controllo permessi activity
			mPermissionIntent = PendingIntent
					.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE);
			// One filter covers the reply to requestPermission and the attach and detach of any
			// USB device; mUsbReceiver filters by id.
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION_USB_PERMISSION);
			filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
			filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
			context.registerReceiver(mUsbReceiver, filter);
			mUsbReceiverRegistered = true;
			// service
			service = IUsbManager.Stub.asInterface(ServiceManager.getService(Context.USB_SERVICE));
			// controllo tutti i dispositivi
			boolean devicePresent = false;
			// Stops at the first supported device, which device then holds; if none matches, init
			// returns before asking for permission.
			for (Iterator<UsbDevice> iterator = deviceList.values().iterator(); iterator.hasNext();) {
				device = iterator.next();
				if(isSupportedDevice(device)){
					devicePresent = true;
					break;
				}
			}
			if (devicePresent == false)
				return;
			// request o force permission
			requestOrForcePermission();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Without reqPermission, the system USB service grants access and binds the device to this
	 * package, and verify runs at once; otherwise the user is asked, and verify runs later from
	 * the ACTION_USB_PERMISSION broadcast.
	 */
	private void requestOrForcePermission() throws android.os.RemoteException {
		if (!reqPermission) {
			service.grantDevicePermission(device, ai.uid);
			if (Build.VERSION.SDK_INT >= 17)
				service.setDevicePackage(device, packageName, ai.uid);
			else
				// the two-argument form of API 16 and older; the SDK compiled against has only the newer one
				invokeSetDevicePackage(service, device, packageName);
			verify();
			Log.i(TAG, "reqPermission " + reqPermission);
		} else {
			mUsbManager.requestPermission(device, mPermissionIntent);
			Log.i(TAG, "reqPermission " + reqPermission);
		}
	}

	private boolean connected = false;

	//verifica xLight
	private void verify() {
		// Cleared first, so any failure below leaves it false.
		connected = false;
		try {
			xNodusInitializer.initOnce(context);
			// locate the xLight and read
			byte [] uid = XNodusDeviceContextBuilder.createWithXLightLocate(
					XNodusDeviceContextBuilder.buildXLight(0, null, 0).get_info().label)
					.read(Arrays.copyOf(SerialPort.get1(), 32), 0);
			// set the connected flag
			connected = new String(uid).trim().equals("Ixvibex");
			// Listeners are notified only after a successful read; after XndXltException connected
			// stays false and no listener is called.
			Iterator<Entry<String, XlightListener>> y = listeners.entrySet().iterator();
			while (y.hasNext()) {
				XlightListener listener = y.next().getValue();
				listener.xLightEvent();
			}
		} catch (XndXltException ex) {
			int error = ex.errorCode;
			if (error == -6)
				Log.i(TAG, "chiave sbagliata");
			else
				Log.i(TAG, "errore " + error);
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			connected = false;
		}
	}

	//gestione eventi in arrivo dalla keyUSB
	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			String action = intent.getAction();

			if (ACTION_USB_PERMISSION.equals(action)) {
				// Locks the receiver object, not the XlightUSB instance.
				synchronized (this) {
					UsbDevice thisDevice = intent
							.getParcelableExtra(UsbManager.EXTRA_DEVICE);

					if (isSupportedDevice(thisDevice)){
						device = thisDevice;

						// Verifies only when permission was granted; a refusal leaves connected as
						// it was.
						if (intent.getBooleanExtra(
								UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
							if (device != null){
								verify();
								Log.i(TAG, "connected 1" + connected);
							}
						}
					}
				}
			} else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
				synchronized (this) {
					UsbDevice thisDevice = intent
							.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					// A matching key plugged in later goes through the same grant-or-request path
					// as init; a RemoteException is shown as a toast.
					if(isSupportedDevice(thisDevice)) {
						device = thisDevice;
						try {
							requestOrForcePermission();
						} catch (RemoteException e) {
							Toast.makeText(context, e.toString(),
									Toast.LENGTH_LONG).show();
						}
					}
				}
			} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
				synchronized (this) {
					UsbDevice thisDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					if (isSupportedDevice(thisDevice)) {
						connected = false;
						Iterator<Entry<String, XlightListener>> y = listeners.entrySet().iterator();
						while (y.hasNext()) {
							XlightListener listener = y.next().getValue();
							listener.xLightEvent();
						}
						// With Main missing or finishing, listeners are still told but no page is
						// started.
						if (Main.getInstance() == null
								|| Main.getInstance().isFinishing())
							return;
						if (Main.getInstance().working_mode == 0) {
							Intent i = new Intent(context, Injector.I().getActualClass(PosMainPage.class));
							i.setFlags(805306368);// FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP
							i.putExtra("XLIGHT_REMOVED", true);
							context.startActivity(i);
						}

					}
				}
			}
		}
	};

	/**
	 * Matches only when both the product id and the vendor id equal the xLight values.
	 */
	private boolean isSupportedDevice(UsbDevice device) {
		return device.getProductId() == XLIGHT_PID && device.getVendorId() == XLIGHT_VID;
	}

	// costruttore
	private XlightUSB(Context ctx) {
		// Because instance is set here, getInstance() without a context returns this object from
		// construction on.
		instance = this;
		context = ctx;
		listeners = new HashMap<String, XlightListener>();
	}

	public static XlightUSB getInstance() {
		return instance;
	}

	/**
	 * On tablets nothing is created and null is returned, so callers must handle a null result.
	 */
	public static XlightUSB getInstance(Context ctx) {
		if(Platform.isTablet())
			return null;
		if (instance == null)
			instance = new XlightUSB(ctx);
		return instance;
	}

	//getter
	public boolean isConnected() {
		return connected;
	}

	//gestione listener
	public synchronized String addListener(XlightListener list) {
		// Listeners are keyed by class name, so a second listener of the same class is ignored and
		// the first one stays; the returned name is the key removeListener(String) expects.
		String name = list.getClass().getName();
		if (!listeners.containsKey(name))
			listeners.put(name, list);
		return name;
	}

	public synchronized void removeListener(String listener) {
		if (listeners != null)
			listeners.remove(listener);
	}

	/**
	 * Empties the map through its iterator, removing every listener.
	 */
	public synchronized void removeListener() {
		if (listeners != null) {
			Iterator<String> y = listeners.keySet().iterator();
			while (y.hasNext()) {
				y.next();
				y.remove();
			}
		}
	}

	//chiudi
	public void close() {
		// Clears the connection, unregisters the receiver and clears the shared instance, so the
		// next getInstance(Context) builds a new one; it then sleeps 500 ms before returning.
		connected = false;
		if (mUsbReceiver != null && mUsbReceiverRegistered) {
			try {
				context.unregisterReceiver(mUsbReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		device = null;
		Log.d(TAG, "Device closed");
		instance = null;
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Calls the two-argument setDevicePackage by reflection and wraps any reflection failure in a
	 * RemoteException, so callers handle a single exception type.
	 */
	private static void invokeSetDevicePackage(Object usbService, UsbDevice device, String packageName)
			throws android.os.RemoteException {
		try {
			usbService.getClass().getMethod("setDevicePackage", UsbDevice.class, String.class)
					.invoke(usbService, device, packageName);
		} catch (ReflectiveOperationException e) {
			throw new android.os.RemoteException(e.toString());
		}
	}
}
