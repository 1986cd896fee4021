/*
 * Drives a USB NFC card reader that speaks a framed command protocol. It reads and rewrites
 * fidelity cards whose memory is split into sectors of four blocks, the last block of each sector
 * being its trailer. init finds the reader among the attached USB devices and gets permission,
 * either directly through the system USB service or through a user prompt answered by a broadcast,
 * and then starts readCode; one receiver handles the permission, attach and detach broadcasts.
 * readCode, writeCode, updateBlock and resetCard each run a background loop that polls for a card
 * with InListCmd, authenticates a sector, sends read or write commands built by readBlock and
 * writeBlock and wrapped by dataExchange and Pn533Packet, and parses the replies with parseNFCID,
 * parseDataIn or parseAuthenticateResponse. All workers share the connection, the receive buffer,
 * the sector counters and the stop and status flags, and results reach listeners through fire,
 * error and direct callbacks.
 */
package com.ixvibex.pos.hw.NFC;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.usb.IUsbManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Crypto;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

import jcifs.util.Base64;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Kept as a process-wide instance: the constructor stores itself in the static field that
 * getInstance returns, so each construction replaces the instance getInstance hands out.
 */
public class SANFCExtended {

	private static SANFCExtended instance;
	/**
	 * Listener maps keyed by the listener's class name, so each map holds at most one listener per
	 * class. listenersN gets the extended card events, listeners the swipes of cards whose first
	 * byte is 0, and listenersC the swipes of cards whose first byte is 1.
	 */
	private HashMap<String, NFCExtendedListener> listenersN;
	private HashMap<String, NFCListener> listeners;
	private HashMap<String, NFCListener> listenersC;
	
	/**
	 * True when the user must be asked for USB permission; false lets requestOrForcePermission
	 * grant it through the system USB service. It also decides whether init waits for the
	 * permission broadcast.
	 */
	private boolean reqPermission = false;
	/**
	 * Set by connect and connectAndStartReading from the result of openDevice. The readCode loop
	 * runs only while this stays true, so clearing it (disconnect, detach, a finished worker) ends
	 * that loop.
	 */
	private boolean connected = false;
	private boolean mUsbReceiverRegistered = false;
	/**
	 * Set when the writeCode worker throws; its finally block consumes it to decide whether to run
	 * writeCode again.
	 */
	private boolean restart = false;
	
	private final String TAG = "USB_CONNECT_EXTENDED";
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	/**
	 * Timeout in milliseconds for each bulk transfer made by sendCommand and sendWriteCommand.
	 */
	private static int TIMEOUT = 1000;
	
	private UsbManager mUsbManager;
	private UsbDevice device;
	private UsbDeviceConnection connection;
	private UsbInterface intf;
	/**
	 * Passed to claimInterface so the interface is claimed even if a kernel driver holds it.
	 */
	private boolean forceClaim = true;
	/**
	 * Stop flags for the worker loops: stopThread ends readCode, updateBlock and resetCard, and
	 * stopThreadWrite ends writeCode. sendCommand and sendWriteCommand set stopThread on a failed
	 * read, and each worker's finally clears its own flag again.
	 */
	private boolean stopThread = false;
	private boolean stopThreadWrite;
	/**
	 * Vendor and product id that init and isSupportedDevice match; a device is driven only when
	 * both agree.
	 */
	private int PN533_VID = 1228;
	private int PN533_PID = 9523;
	
	private PendingIntent mPermissionIntent;
	/**
	 * System USB service binder, used only when reqPermission is false, to grant the device to
	 * this package's uid without a prompt.
	 */
	private IUsbManager service;
	private String packageName;
	private ApplicationInfo ai;
	
	/**
	 * Shared receive buffer: sendCommand always reads into this field and the parse methods then
	 * inspect it, so a reply must be parsed before the next command overwrites it. Each worker
	 * thread allocates a fresh 1024-byte array when it starts.
	 */
	byte[] buffer = new byte[1024];
	
	/**
	 * Current sector, its first data block and its trailer block. authenticate reads sector, and
	 * the workers rewrite all three per sector, e.g. sector 1 gives blocks 4 and 7 and sector 2
	 * gives 8 and 11. Being fields, they are shared by every running worker.
	 */
	private int sector = 1; // settore da autenticare
	private int dataBlock = sector * 4 ;
	private int trailerBlock = (sector+1) * 4 - 1;
	public static final int ERROR = 0;
	public static final int SUCCESS = 255;
	/**
	 * Access bytes that writeCode puts into the trailer of a card that is not being reset; the
	 * trailer checks recognise them by their first three bytes, the string 7F0788.
	 */
	private byte[] accessBytes = { (byte) 0x7F, 0x07, (byte) 0x88, 0x00 };
	/**
	 * Access bytes written when a card is reset; a read trailer is recognised as carrying them by
	 * the string FF0780.
	 */
	private byte[] accessBytesDefault = { (byte) 0xFF, 0x07, (byte) 0x80, 0x69 };
	private byte[] accessBytes1 = { (byte) 0x7F, 0x07, (byte) 0x88, 0x00 };

	/**
	 * Time of the last listener notification, shared by error and fire to drop events less than
	 * 1000 ms apart. Starting at Long.MIN_VALUE makes currentTime - lastTime overflow to a
	 * negative number, which is why those checks also accept currentTime > 0 && lastTime < 0 for
	 * the first event.
	 */
	long lastTime = Long.MIN_VALUE;

	final boolean callOnlyLastListener = false; 

	private boolean codeReceived = false;
	/**
	 * Outcome of the current worker: SUCCESS (255) until sendCommand records
	 * FIDELITY_CONNECTION_ERROR or a worker records ERROR. readCode and resetCard report any other
	 * value through error() when they finish.
	 */
	private int responseStatus = 255;

	/**
	 * Codes passed to listeners' onError; FIDELITY_CONNECTION_ERROR also becomes responseStatus
	 * when a bulk read fails.
	 */
	public static final int FIDELITY_GENERIC_ERROR = 0;
	public static final int FIDELITY_CONNECTION_ERROR = 1;
	public static final int FIDELITY_AUTH_ERROR = 2;
	public static final int FIDELITY_INVALID_FORMAT_CLASSIC_ERROR = 3;
	public static final int FIDELITY_CARD_NOT_INITIALISED_ERROR = 4;
	public static final int FIDELITY_INVALID_FORMAT_OPERATOR_ERROR = 5;
	private static final byte FIDELITY_MODE = 0;
	private static final byte OPERATOR_MODE = 1;
	public static final byte FIDELITY_WITH_BALANCE_MODE = 2;
	
	/**
	 * onCardSwiped receives a card's first data block as an uppercase hex string, from
	 * fire(byte[]).
	 */
	public interface NFCListener {
		public void onCardSwiped(String code);

		void onError(int i);
	}
	
	/**
	 * writeCode calls onCardWrite with true after a completed pass and with false from its finally
	 * when it did not succeed. onCardUpdated receives the card id on success or a negative code
	 * from -2 to -5 from updateBlock.
	 */
	public interface NFCExtendedListener {

		void onNfcTagIdReceived(byte[] bytes);

		void onCardRead(ArrayList<byte[]> card);
		void onCardReset(ArrayList<byte[]> card);
		void onCardWrite(int cardId, boolean hasError);
		void onCardUpdated(int cardId);

		void onError(int i);
	}
	
	/**
	 * Creating an instance replaces the static instance, but the reader stays unset until init
	 * runs.
	 */
	public SANFCExtended() {
		instance = this;
		listenersN = new HashMap<>();
		listeners = new HashMap<>();
		listenersC = new HashMap<>();
	}

	/**
	 * Must run before any read or write, since it sets mUsbManager, the service binder and device.
	 * The three listener maps are cleared first, so listeners registered before init are dropped.
	 * When reqPermission ends true the calling thread blocks in wait() until the permission branch
	 * of mUsbReceiver notifies this object; when no supported device is attached it returns before
	 * that wait.
	 */
	public void init() {
		Log.d("saNFCExtended", "init");
		if (listeners != null)
			listeners.clear();
		if (listenersC != null)
			listenersC.clear();
		if (listenersN != null)
			listenersN.clear();
		try {
			mUsbManager = (UsbManager) PosApplication.getInstance().getSystemService(Context.USB_SERVICE);
			HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();

			PackageManager pm = PosApplication.getInstance().getPackageManager();
			packageName = PosApplication.getInstance().getApplicationContext().getPackageName();
			ai = pm.getApplicationInfo(packageName, 0);
			// reqPermission becomes true (ask the user) when the tested flag bit is clear: bit
			// 0x40000000 on KitKat and later, FLAG_SYSTEM before that.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				if ((ai.flags & 0x40000000) == 0)
					reqPermission = true;
				else
					reqPermission = false;
			} else if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				reqPermission = true;
			} else
				reqPermission = false;
			// These two models always go through the user permission request, whatever the flags
			// say.
			if (Build.MODEL.equals("RCH_POS15") || Build.MODEL.equals("RCH_ABOX")) {
				reqPermission = true;
			}

			// From API 31 a PendingIntent must state its mutability; FLAG_MUTABLE lets the system
			// add the device and grant extras that the receiver reads.
			if (Build.VERSION.SDK_INT >= 31) {
				mPermissionIntent = PendingIntent.getBroadcast(PosApplication.getInstance(), 0,
						new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_MUTABLE);
			} else {
				mPermissionIntent = PendingIntent.getBroadcast(PosApplication.getInstance(), 0,
						new Intent(ACTION_USB_PERMISSION), 0);
			}
			// One receiver handles the permission answer and the attach and detach events;
			// mUsbReceiverRegistered lets close unregister it.
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION_USB_PERMISSION);
			filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
			filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
			PosApplication.getInstance().registerReceiver(mUsbReceiver, filter);
			mUsbReceiverRegistered = true;
			
			
			// Binder to the system USB service, used by requestOrForcePermission on the no-prompt
			// path.
			service = IUsbManager.Stub.asInterface(ServiceManager.getService(Context.USB_SERVICE));

			boolean deviceFound = false;
			// device is assigned on every iteration, so when nothing matches it still holds the
			// last device seen; readCode and connect recheck isSupportedDevice before using it.
			for (UsbDevice usbDevice : deviceList.values()){
				device = usbDevice;

				if (device.getProductId() == PN533_PID && device.getVendorId() == PN533_VID) {

					deviceFound = true;
					break;
				}
			}
			if (!deviceFound){
				return ;
			}
			requestOrForcePermission();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Pairs with SANFCExtended.this.notify() in the permission branch of mUsbReceiver.
		if (reqPermission) {
			synchronized (this) {
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Lazily creates an instance only when none exists; init is still needed before the reader can
	 * be used.
	 */
	public static SANFCExtended getInstance() {
		if (instance == null)
			instance = new SANFCExtended();
		return instance;
	}
	
	/**
	 * Registers a swipe listener for cards whose first byte is 0. If a listener of the same class
	 * is already registered the new one is ignored; the returned key is what removeListener
	 * expects.
	 */
	public synchronized String addListener(NFCListener listener) {
		String addedKey;
		addedKey = listener.getClass().getName();
		
		if (!this.listeners.containsKey(addedKey))
			this.listeners.put(addedKey, listener);
		return addedKey;
	}
	
	public synchronized void removeListener(String i) {
		if (this.listeners != null)
			this.listeners.remove(i);
	}

	/**
	 * Same as addListener, but for listenersC, which fire notifies for cards whose first byte is
	 * 1.
	 */
	public synchronized String addListenerC(NFCListener listener) {
		String addedKey;
		addedKey = listener.getClass().getName();
		
		if (!this.listenersC.containsKey(addedKey))
			this.listenersC.put(addedKey, listener);
		return addedKey;
	}
	
	public synchronized void removeListenerC(String i) {
		if (this.listenersC != null)
			this.listenersC.remove(i);
	}
	/**
	 * Unlike the other add methods, a listener of an already registered class replaces the earlier
	 * one, so the newest instance of each class gets the extended events.
	 */
	public synchronized String addListenerN(NFCExtendedListener listener) {
		String addedKey;
		addedKey = listener.getClass().getName();
		
		if (!this.listenersN.containsKey(addedKey))
			this.listenersN.put(addedKey, listener);
		else {
			listenersN.remove(addedKey);
			this.listenersN.put(addedKey, listener);
		}
		Log.d("sanfextended", "listener size dopo aggiunta " + addedKey + " " + listenersN.size());
		
		return addedKey;
	}
	
	/**
	 * Removes by the key that addListenerN returned; an unknown key leaves the map unchanged.
	 */
	public synchronized void removeListenerN(String i) {
		if (this.listenersN != null)
			this.listenersN.remove(i);
		Log.d("sanfextended", "listener size dopo rimozione " + listenersN.size());
	}
	
	/**
	 * Uses interface 0 of the current device. With reqPermission false it grants the device to
	 * this app's uid and assigns this package to it through the system service, then connects and
	 * starts a readCode thread with the configured key. Otherwise it only requests permission, and
	 * reading starts later from the receiver. Throws RemoteException from the service calls.
	 */
	private void requestOrForcePermission() throws RemoteException {
		Log.d("SANFCExtended", "dentro requestOrForcePermission");
		
		intf = device.getInterface(0);

		if (!reqPermission) {
			service.grantDevicePermission(device, ai.uid);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				service.setDevicePackage(device, packageName, ai.uid);
			else
				// the two-argument form of API 16 and older; the SDK compiled against has only the newer one
				invokeSetDevicePackage(service, device, packageName);
			connect();
			readCode(getKey());
		} else {
			Log.d(TAG, "Requesting permission to use " + device.getDeviceName());
			mUsbManager.requestPermission(device, mPermissionIntent);
		}
	}

	/**
	 * Matches by vendor and product id only; the device passed in must not be null.
	 */
	private boolean isSupportedDevice(UsbDevice d){
		return d.getProductId() == PN533_PID && d.getVendorId() == PN533_VID;
	}

	/**
	 * Runs on the thread that delivers the broadcasts. Each branch locks the receiver itself, not
	 * the outer object; only the permission branch touches the outer monitor, to wake init.
	 */
	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Permission answer: reading starts only when the broadcast names a supported device
			// and the grant extra is true.
			if (ACTION_USB_PERMISSION.equals(action)) {
				synchronized (this) {
					UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					boolean deviceFound = false;
					if (isSupportedDevice(usbDevice)) {
						Log.d(TAG, "NFC DRIVER Permission granted for device " + device.getVendorId() + " " + device.getProductId());
						device = usbDevice;
						deviceFound = true;
					}
					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
						if (deviceFound && device != null) {
							readCode(getKey());
						}
					}
					// Whether or not permission was granted, init is woken after this one-second
					// pause, so init never waits for a second answer.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					synchronized (SANFCExtended.this) {
						SANFCExtended.this.notify();
					}
				}
			} else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
				// A newly attached supported reader becomes the current device and goes through
				// the same grant-or-request path as in init; a RemoteException is shown as a
				// toast.
				synchronized (this) {
					UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					if (isSupportedDevice(usbDevice)) {
						device = usbDevice;
						try {
							Log.d("NFC", "device attached");
							requestOrForcePermission();
						} catch (RemoteException e) {
							Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
						}
					}
				}
			} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
				// Detaching the reader closes the open connection; disconnect clears connected,
				// which ends a running readCode loop.
				synchronized (this) {
					UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					if (isSupportedDevice(usbDevice)) {
						Log.d("NFC", "device detached");
						if (connection != null)
							disconnect();
					}
				}
			}
		}
	};
	

	/**
	 * Opens the device without the device and permission checks of connect and sets connected from
	 * the result; writeCode and updateBlock call it before starting their threads.
	 */
	private void connectAndStartReading() {
		connection = mUsbManager.openDevice(device);
		Log.d("SANFCExtended", "dentro connectAndStartReading");
		if (connection != null)
			connected = true;
		else
			connected = false;
	}
	
	/**
	 * Apre la connessione al lettore di tessere.
	 */
	private void connect() {
		// A connection is opened only for a supported device that already has permission; every
		// other case leaves the reader marked disconnected with no connection.
		if (device != null && isSupportedDevice(device) && mUsbManager.hasPermission(device)) {
			try {
				connection = mUsbManager.openDevice(device);
				connected = connection != null;
			} catch (NullPointerException e){
				e.printStackTrace();
				connection = null;
				connected = false;
			}
		}
		else {
			connection = null;
			connected = false;
		}
	}
	
	/**
	 * Interrompe la connessione al lettore di tessere.
	 */
	public void disconnect() {
		Log.d("SANFCExtended", "disconnect");
		// The stop flags are cleared, so a later worker starts with them false; clearing connected
		// is what ends the readCode loop.
		stopThread = false;
		stopThreadWrite = false;
		connected = false;
		// The interface is released before the connection is closed; both connection and intf are
		// needed for either step.
		if (connection != null && intf != null) {
		connection.releaseInterface(intf);
		connection.close();
		connection = null;
		}
	}
	
	/**
	 * Uppercase digits used by bytesToHex; the access-byte switches compare against uppercase
	 * strings, so they depend on these.
	 */
	protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
	/**
	 * All-0xFF key, the value isDefaultKey tests for; getKey falls back to it and reset trailers
	 * are written with it.
	 */
	public static final byte[] key_default = new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
			(byte) 0xFF };
	/**
	 * Second candidate in authenticate's key list and third in writeSectors' fallback chain.
	 */
	private static final byte[] key = new byte[] { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00 };
	/**
	 * Key-type byte placed first in an authentication command: KEY_A selects key A and KEY_B key
	 * B.
	 */
	static final byte KEY_A = 0x60;
	static final byte KEY_B = 0x61;

	/**
	 * Scrive i blocchi nei settori a partire dal settore 1 e riporta i trailer
	 * a chiave e accessBytes di default.
	 *
	 * @param ids
	 *            blocchi da scrivere, tre per settore
	 * @param key_code
	 *            prima chiave con cui tentare l'autenticazione
	 * @return numero di blocchi scritti
	 */
	int writeSectors(final ArrayList<byte[]> ids, final byte[] key_code) {
		int blocchiOk = 0;
		buffer = new byte[1024];
		UsbInterface usbIf = intf;
		// The sector count rounds up: 10 blocks give 10 / 3 = 3 plus one for the remainder, so 4
		// sectors, the last writing a single block.
		int settoriTotali = ids.size() / 3 + (ids.size() % 3 > 0 ? 1 : 0);
		byte[] k = key_code;
		byte[] id_set = null;
		// Authentication starts with key B; the trailer check below may switch to key A before the
		// trailer is rewritten.
		byte targetKey = KEY_B;
		int r = 0;

		Log.d("SANFCExtended", "settoriTotali " + settoriTotali);
		for (int i = 0; i < settoriTotali; i++) {
			sector = i + 1;
			dataBlock = sector * 4;
			trailerBlock = sector * 4 + 3;

			Log.d("SANFCExtended", "i " + i);
			Log.d("SANFCExtended", "sector " + sector);
			Log.d("SANFCExtended", "dataBlock " + dataBlock);
			Log.d("SANFCExtended", "trailerBlock " + trailerBlock);

			/*
			 * Autenticazione del settore
			 */
			boolean sectorAuthenticated = false;
			// Retries until authenticated. A failed card poll returns the count so far; a rejected
			// authentication steps k through key_code, key_default, key and the bytes of "defaul",
			// returning once that last one also fails. equals on arrays compares identity, so the
			// step taken depends on which array k currently is.
			while (!sectorAuthenticated) {
				r = sendCommand(InListCmd);
				if (r == -1)
					return blocchiOk;
				if (r > 0) {
					id_set = parseNFCID(buffer);
					if (id_set == null) {
						return blocchiOk;
					}

					byte[] authenticateCmd;
					authenticateCmd = authenticateSector(sector, k, id_set, targetKey);
					authenticateCmd = dataExchange(authenticateCmd);
					authenticateCmd = Pn533Packet(authenticateCmd);
					// Send the command
					connection.bulkTransfer(usbIf.getEndpoint(0), authenticateCmd, authenticateCmd.length, 1000);
					// The result of Authenticate Command should given in the
					// InEndpoint
					r = connection.bulkTransfer(usbIf.getEndpoint(1), buffer, buffer.length, 1000);

					if (r == -1) {
						Log.d("SANFCExtended", "no ack auth sector " + sector);

						return blocchiOk;
					}

					// The second read replaces the first reply in buffer with the authentication
					// response that parseAuthenticateResponse checks.
					connection.bulkTransfer(usbIf.getEndpoint(1), buffer, buffer.length, 1000);

					Byte success = parseAuthenticateResponse(buffer);
					// Status 0x00 or 0x20 counts as authenticated, here and in authenticate.
					if (success != null && (success == (byte) 0x20 || success == (byte) 0x00)) {
						sectorAuthenticated = true;
					} else {
						Log.d("SANFCExtended", "no auth sector " + sector);
						if (k.equals(key_code)){
 							k = key_default;
 					         Log.d("SANFCExtended", "authKey key");
						}
						else if (k.equals(key_default)){
							k = key;
					         Log.d("SANFCExtended", "authKey key_default");

						}
						else if (k.equals(key)){
							k = "defaul".getBytes();
					         Log.d("SANFCExtended", "authKey defaul");
						}
						else
							return blocchiOk;
					}
				}
			}
			Log.d("SANFCExtended", "sectorAuthenticated " + sectorAuthenticated);
			if (!sectorAuthenticated)
				return blocchiOk;

			/*
			 * Scrittura
			 */
			for (int j = 0; dataBlock + j < ids.size() + 3 + sector && dataBlock + j != trailerBlock; j++) {
				// The bound dataBlock + j < ids.size() + 3 + sector is the same as (sector - 1) *
				// 3 + j < ids.size(), so only existing entries are written, and j stops before the
				// trailer. With 10 blocks, sector 4 writes only block 16 from entry 9.
				Log.d("SANFCExtended", "scrittura blocco " + (dataBlock + j) + " di data " + bytesToHex(ids.get((sector - 1) * 3 + j), ids.get((sector - 1) * 3 + j).length, 0));

				byte[] writeCommand = writeBlock(dataBlock + j, ids.get((sector - 1) * 3 + j));
				writeCommand = dataExchange(writeCommand);
				writeCommand = Pn533Packet(writeCommand);
				// Send the command
				connection.bulkTransfer(usbIf.getEndpoint(0), writeCommand, writeCommand.length, 1000);
				// The result of Write Command should given in the InEndpoint
				r = connection.bulkTransfer(usbIf.getEndpoint(1), buffer, buffer.length, 1000);
				if (r == -1) {
					Log.d("SANFCExtended", "no ack scrittura blocco " + (dataBlock + j) + " di data "+ bytesToHex(ids.get((sector-1)*3+j), ids.get((sector - 1) * 3 + j).length, 0));
					return blocchiOk;
				}
				// Each acknowledged data block counts, and so does the trailer written below, so
				// the return value counts both kinds of block.
				blocchiOk++;
			}
			/*
			 * Reset block
			 */
			Log.d("SANFCExtended", "sezione trailer ");
			byte[] b = null;
			byte[] readCommand;
			boolean reAuth = false;
			// The trailer's bytes 6 to 8 show which access bytes the card carries: FF0780 switches
			// to key A and 7F0788 to key B, and any change of key type forces a new authentication
			// before the trailer write. An unreadable trailer flips the key type and also
			// re-authenticates.
			readCommand = readBlock(trailerBlock);
			readCommand = dataExchange(readCommand);
			readCommand = Pn533Packet(readCommand);
			r = sendCommand(readCommand);
			b = parseDataIn(buffer);
			Log.d("SANFCExtended", "lettura trailer " + (b != null));
			if (b != null) {
				byte[] accessBytes = Arrays.copyOfRange(b, 6, 9);
				Log.d("SANFCExtended", "accessBytesRead " + bytesToHex(accessBytes, accessBytes.length, 0));
				Log.d("SANFCExtended", "keyAORkeyB  " + targetKey);

				switch (bytesToHex(accessBytes, accessBytes.length, 0)) {
				case "FF0780":
					if (targetKey == KEY_B) {
						targetKey = KEY_A;
						reAuth = true;
					}
					break;
				case "7F0788":
					if (targetKey == KEY_A) {
						targetKey = KEY_B;
						reAuth = true;
					}
					break;
				}
			} else {
				Log.d("SANFCExtended", "nessuna lettura trailer");
				if (targetKey == KEY_A)
					targetKey = KEY_B;
				else
					targetKey = KEY_A;
				reAuth = true;
			}
			if (reAuth) {
				Log.d("SANFCExtended", "reAuth");

				byte[] authenticateCmd;
				// Re-authenticates with the key that worked for this sector, now with the other
				// key type.
				authenticateCmd = authenticateSector(sector, k, id_set, targetKey);
				authenticateCmd = dataExchange(authenticateCmd);
				authenticateCmd = Pn533Packet(authenticateCmd);
				// Send the command
				connection.bulkTransfer(usbIf.getEndpoint(0), authenticateCmd, authenticateCmd.length, 1000);
				// The result of Authenticate Command should given in the
				// InEndpoint
				r = connection.bulkTransfer(usbIf.getEndpoint(1), buffer, buffer.length, 1000);
				if (r == -1)
					return blocchiOk;

				r = connection.bulkTransfer(usbIf.getEndpoint(1), buffer, buffer.length, 1000);
				Byte success = parseAuthenticateResponse(buffer);
				if (!(success != null && (success == (byte) 0x20 || success == (byte) 0x00)))
					return blocchiOk;
			}
			Log.d("SANFCExtended", "scrittura trailer");

			byte[] trailerKey = key_default;
			byte[] accessBytes = this.accessBytesDefault;
			Log.d("SANFCExtended", "sono in reset, uso chiave e accessBytes di default ");

			Log.d("SANFCExtended", "trailer key " + new String(trailerKey));
			Log.d("SANFCExtended", "trailer in trailerBlock " + trailerBlock);
			// Reset layout: key_default, the four default access bytes, key_default again, 6 + 4 +
			// 6 = 16 bytes, one block.
			byte[] trailer = new byte[accessBytes.length + (trailerKey.length * 2)];
			System.arraycopy(trailerKey, 0, trailer, 0, trailerKey.length);
			System.arraycopy(accessBytes, 0, trailer, trailerKey.length, accessBytes.length);
			System.arraycopy(trailerKey, 0, trailer, trailerKey.length + accessBytes.length, trailerKey.length);
			Log.d("SANFCExtended", "b " + bytesToHex(trailer, trailer.length, 0));
			byte[] writeCommand = writeBlock(trailerBlock, trailer);
			writeCommand = dataExchange(writeCommand);
			writeCommand = Pn533Packet(writeCommand);
			// Send the command
			connection.bulkTransfer(usbIf.getEndpoint(0), writeCommand, writeCommand.length, 1000);
			// The result of Write Command should given in the InEndpoint
			r = connection.bulkTransfer(usbIf.getEndpoint(1), buffer, buffer.length, 1000);
			if (r == -1)
				return blocchiOk;
			blocchiOk++;
		}

		return blocchiOk;
	}

	/**
	 * Finds a working key for the sector field: each round polls for a card, authenticates with
	 * keys[authIndex] and the given key type, and on a rejected status moves to the next
	 * candidate, wrapping after the fourth. It returns null after 20 rounds, counting rounds with
	 * no card or no reply. The buffer argument must be the buffer field, because sendCommand reads
	 * into the field while the parsers here read the argument. Returns the key that worked, so
	 * callers reuse it on later sectors.
	 */
	byte[] authenticate(byte[] key, byte[] buffer, byte targetKey) {
		boolean authenticated = false;
		// keys[0] is the caller's key; this.key reaches the static field because the parameter
		// shadows it.
		byte[][] keys = {key, this.key, this.key_default, "defaul".getBytes()};
		int authIndex = 0;
		byte[] id_set;
		int actionResponse = 0;
		int attempts = 0;
		while (!authenticated) {
			attempts++;
			if (attempts > 20)
				return null;
			actionResponse = sendCommand(InListCmd);
			if (actionResponse > 0) {
				id_set = parseNFCID(buffer);
				// A malformed poll reply uses up an attempt and polls again.
				if (id_set == null)
					continue;

				byte[] authenticateCmd;
				authenticateCmd = authenticateSector(sector, keys[authIndex], id_set, targetKey);
				authenticateCmd = dataExchange(authenticateCmd);
				authenticateCmd = Pn533Packet(authenticateCmd);
				// Send the command
				actionResponse = sendCommand(authenticateCmd);
				// A failed read uses up the attempt and sets responseStatus to ERROR, overriding
				// the FIDELITY_CONNECTION_ERROR that sendCommand just set; the stopThread flag
				// sendCommand set only takes effect when the caller's loop tests it.
				if (actionResponse == -1) {
					responseStatus = ERROR;
					continue;
				}

				Byte authenticateResult = parseAuthenticateResponse(buffer);
				if (authenticateResult != null && (authenticateResult == (byte) 0x20 || authenticateResult == (byte) 0x00)) {
					authenticated = true;
				}
				else {
					Log.d("SANFCExtended", "no auth sector " + sector);
					authIndex++;
					if (authIndex == keys.length)
						authIndex = 0;
					Log.d("SANFCExtended", "authKey index "+ authIndex);

				}
			}
		}
		return keys[authIndex];
	}

	/**
	 * Writes up to 12 blocks, three in each of sectors 1 to 4, plus a new trailer per sector on a
	 * background thread, then reports through onCardWrite. cardID -1 means a reset: authentication
	 * starts with key B and trailers get key_default and the default access bytes; any other
	 * cardID starts with key A and writes key_code with accessBytes. Entry (sector - 1) * 3 +
	 * offset goes to block sector * 4 + offset. An empty list returns at once without opening a
	 * connection.
	 */
	public void writeCode (final int cardID, final ArrayList<byte[]> code,
			final byte[] key_code){
		sector = 1; // settore da autenticare
		dataBlock = sector * 4 ;
		trailerBlock = (sector+1) * 4 - 1;

		if (code.isEmpty() ) {
			return;
		}

		// Opens the connection on the caller's thread, before the worker claims the interface.
		connectAndStartReading();

		UsbInterface usbIf = intf;
		Log.d("SANFCExtended", "dentro writeCode()");
		for	( byte[] r : code) {
			Log.d("SANFCExtended", "data riga: "+ bytesToHex(r, r.length, 0));
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				int target;

				responseStatus = SUCCESS;


				if (cardID == -1){
					target = KEY_B;
				}
				else 
					target = KEY_A;

				stopThreadWrite = false;
				byte[] readCommand, writeCommand, b, trailer;
				int actionResponse;
				boolean success = false;

				try {
					buffer = new byte[1024];
					// If the interface cannot be claimed nothing is written, and with success
					// still false the finally reports onCardWrite(cardID, false) for a card that
					// is not being reset.
					if (connection.claimInterface(usbIf, forceClaim)) {

						while (!stopThreadWrite) {
							// Sectors 1 to 4 are visited on each pass even when code has fewer
							// blocks; a sector with no entries still authenticates and gets its
							// trailer rewritten.
							int[] sectors = {1, 2, 3, 4};
							int totalSectorCount = sectors.length;
							Log.d("SANFCExtended", "settoriTotali " + totalSectorCount);
							for (int i = 0; i < totalSectorCount; i++) {
								sector = sectors[i];
								dataBlock = sector * 4;
								trailerBlock = sector * 4 + 3;

								Log.d("SANFCExtended", "sector " + sector);
								Log.d("SANFCExtended", "dataBlock " + dataBlock);
								Log.d("SANFCExtended", "trailerBlock " + trailerBlock);

								/*
								 * Autenticazione
								 */
								byte[] k = authenticate(key_code, buffer, (byte) target);
								if (k == null) {
									stopThreadWrite = true;
									responseStatus = ERROR;
								}
								if (k != null) {

									/*
									 * Scrittura
									 */
									for (int b_offset = 0; dataBlock + b_offset < code.size() + 3 + sector && dataBlock + b_offset != trailerBlock; b_offset++) {
										// Same bound as in writeSectors: it holds while (sector -
										// 1) * 3 + b_offset < code.size() and the block is not the
										// trailer.
										Log.d("SANFCExtended", "scrittura blocco " + (dataBlock + b_offset) + " di data " + bytesToHex(code.get((sector - 1) * 3 + b_offset), code.get((sector - 1) * 3 + b_offset).length, 0));

										writeCommand = writeBlock(dataBlock + b_offset, code.get((sector - 1) * 3 + b_offset));
										writeCommand = dataExchange(writeCommand);
										writeCommand = Pn533Packet(writeCommand);
										// sendWriteCommand reads only one reply into buffer,
										// unlike sendCommand.
										actionResponse = sendWriteCommand(writeCommand, buffer);
										// A failed write marks the pass as failed, but the
										// remaining blocks and the trailer are still attempted.
										if (actionResponse  == -1) {
											Log.d("SANFCExtended", "no ack scrittura blocco " + (dataBlock + b_offset) + " di data "+ bytesToHex(code.get((sector - 1) * 3 + b_offset), code.get((sector - 1) * 3 + b_offset).length, 0));
											stopThreadWrite = true;
											responseStatus = ERROR;
										}
									}

							    	/*
							    	 * Reset block - lettura trailer block
							    	 */
									b = null;

									// Same key-type check as in writeSectors, on the trailer's
									// bytes 6 to 8.
									readCommand = readBlock(trailerBlock);
									readCommand = dataExchange(readCommand);
									readCommand = Pn533Packet(readCommand);
									sendCommand(readCommand);
									b = parseDataIn(buffer);
									boolean reAuth = false;

									if (b != null) {
										byte[] accessBytes = Arrays.copyOfRange(b, 6, 9);
										Log.d("", "accessBytesRead " + bytesToHex(accessBytes, accessBytes.length, 0));
										String accessBytesRead = bytesToHex(accessBytes, accessBytes.length, 0);
										switch (accessBytesRead) {
											case "FF0780":
												if (target == KEY_B) {
													reAuth = true;
													target = KEY_A;
												}
												break;
											case "7F0788":
												if (target == KEY_A) {
													reAuth = true;
													target = KEY_B;

												}
												break;
										}
									} else {
										Log.d("", "nessuna lettura trailer");
										if (target == KEY_A)
											target = KEY_B;
										else
											target = KEY_A;
										reAuth = true;
									}
									if (reAuth) {
										// When re-authentication fails, this sector's trailer
										// write is skipped and the next sector begins.
										byte[] k_new = authenticate(k, buffer, (byte) target);
										if (k_new == null)
											continue;
									}

							    	/*
							    	 * scrittura trailer block
							    	 */
									k = key_code;
									// Normal cards get key_code in both key slots with
									// accessBytes; a reset uses key_default with
									// accessBytesDefault. k is overwritten here, so the key found
									// by authenticate is not what goes into the trailer.
									byte[] accessBytes = SANFCExtended.this.accessBytes;

									if (cardID == -1) {
										k = key_default;
										accessBytes = SANFCExtended.this.accessBytesDefault;
										Log.d("SANFCExtended", "sono in reset, uso chiave e accessBytes di default ");
									}

									Log.d("SANFCExtended", "trailer in trailerBlock " + trailerBlock);
									// Trailer = key, access bytes, key: 6 + 4 + 6 = 16 bytes for a
									// 6-byte key.
									trailer = new byte[accessBytes.length + (k.length * 2)];
									System.arraycopy(k, 0, trailer, 0, k.length);
									System.arraycopy(accessBytes, 0, trailer, k.length, accessBytes.length);
									System.arraycopy(k, 0, trailer, k.length + accessBytes.length, k.length);
									writeCommand = writeBlock(trailerBlock, trailer);
									writeCommand = dataExchange(writeCommand);
									writeCommand = Pn533Packet(writeCommand);
									actionResponse = sendWriteCommand(writeCommand, buffer);
									if (actionResponse  == -1) {
										Log.d("", "write error");
										stopThreadWrite = true;
										responseStatus = ERROR;
									}
									// Reads the trailer back only for the log; the result does not
									// affect success.
									readCommand = readBlock(trailerBlock);
									readCommand = dataExchange(readCommand);
									readCommand = Pn533Packet(readCommand);
									sendCommand(readCommand);
									b = parseDataIn(buffer);
									if (b != null)
										Log.d("", bytesToHex(b, b.length, 0));
									else
										Log.d("", "nessuna lettura trailer");
									// Each sector starts again from the initial key type for this
									// kind of card.
									if (cardID == -1) {
										target = KEY_B;
									} else
										target = KEY_A;
								}
							}
							// After one pass, listeners get onCardWrite(cardID, true) unless both
							// a failed write or authentication stopped the loop and the status is ERROR. The loop
							// then ends.
							if (!stopThreadWrite || responseStatus != ERROR) {
								for (NFCExtendedListener l : listenersN.values()) {
									l.onCardWrite(cardID, true);
								}
								stopThreadWrite = true;
								success = true;
							}
							Thread.sleep(200);
							Log.e(TAG, "fine ciclo while grande - stopThread " + stopThreadWrite);
						}

						Log.e(TAG, "fuori ciclo while grande");

					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "ERRORE = " + e.toString());
					// Any exception sets restart, and the finally block then calls writeCode again
					// with the same arguments if a connection was opened, which opens a fresh connection and thread.
					restart = true;

				} finally {
					// Runs on every exit: the connection is released and closed and connected is
					// cleared.
					stopThreadWrite = false;
					connected = false;
					if (connection != null && intf != null) {
						connection.releaseInterface(intf);
						connection.close();
					}

					// A reset (cardID -1) never gets the failure callback.
					if (!success && cardID != -1) {
						for (NFCExtendedListener l : listenersN.values()) {
							l.onCardWrite(cardID, false);
						}
					}
					if (restart) {
						restart = false;
						if (connection != null)
							writeCode(cardID, code, key_code);
					}
				}
			}
		}).start();
	}
	
	/**
	 * Sends one framed command on endpoint 0 and reads twice from endpoint 1 into the buffer
	 * field: the first read takes the reader's acknowledgement, the second the response, whose
	 * length is returned and which stays in buffer for the parse methods. A failed first read sets
	 * stopThread and FIDELITY_CONNECTION_ERROR and returns -1; a failed second read returns -1
	 * without setting them.
	 */
	public int sendCommand(byte[] commandToSend) {
		int response;
		UsbInterface usbIf = intf;
		
		// Send the command
		connection.bulkTransfer(usbIf.getEndpoint(0), commandToSend,
				commandToSend.length, TIMEOUT);

		// The result of Write Command should given in the InEndpoint
		response = connection.bulkTransfer(usbIf.getEndpoint(1), buffer, buffer.length, TIMEOUT);
		if (response == -1) {
			stopThread = true;
			responseStatus = FIDELITY_CONNECTION_ERROR;
			return -1;
		}
		response = connection.bulkTransfer(usbIf.getEndpoint(1), buffer, buffer.length, TIMEOUT);
		return response;
	}
	/**
	 * Like sendCommand, but reads once into the given array, so that array holds the first reply;
	 * callers treat only -1 as failure.
	 */
	public int sendWriteCommand(byte[] commandToSend, byte[] bufferReceived) {
		int response;
		UsbInterface usbIf = intf;

		// Send the command
		connection.bulkTransfer(usbIf.getEndpoint(0), commandToSend,
				commandToSend.length, TIMEOUT);

		// The result of Write Command should given in the InEndpoint
		response = connection.bulkTransfer(usbIf.getEndpoint(1), bufferReceived, bufferReceived.length, TIMEOUT);
		if (response == -1) {
			stopThread = true;
			responseStatus = FIDELITY_CONNECTION_ERROR;
			return -1;
		}
		return response;
	}
	
	/**
	 * Reads with the all-0xFF key_default as the first candidate key.
	 */
	public void readCode() {
		readCode(key_default);
	}

	/**
	 * True only when every byte is 0xFF; an empty array also counts as default.
	 */
	boolean isDefaultKey(byte[] key){
		for (byte keyDefaultByte : key)
			if ((keyDefaultByte & 0xFF) != 255)
				return false;
		return true;
	}

	/**
	 * Card poll command, wrapped once into a reader frame by the instance initializer below and
	 * then sent as is.
	 */
	private byte[] InListCmd = { 0x4A, 0x01, 0x00 };

	{
		// Runs at construction, after the field initializer above because both run in source
		// order. Traced: {4A, 01, 00} becomes 00 00 FF 04 FC D4 4A 01 00 E1 00.
		InListCmd = Pn533Packet(InListCmd);
	}

	/**
	 * Starts a thread that loops while connected and not stopped, reading any card present and
	 * passing its blocks to listeners. A first data block starting with 0 or 1 goes to
	 * fire(byte[]) alone; otherwise, unless the fidelity-type preference is 0, the blocks read are
	 * collected and sent with fire(list). Trailers are read only for the log. A card left on the
	 * reader is read again on each pass, so listeners get repeated events. Returns at once with no
	 * device or an unsupported one.
	 */
	public void readCode(final byte[] key) {
		if (device == null || !isSupportedDevice(device)){
			return;
		}
		
		/* se non è collegato col lettore tessere si connette */
		if (!connected) {
			connect();
		}

		UsbInterface usbIf = intf;
		Log.d("SANFCExtended", "dentro readCode() aaa");
		
		Thread reader = new Thread(new Runnable() {

			@Override
			public void run() {
				byte[] readCommand;
				byte[] b;
				byte[] id_set;
				byte[] k;
				responseStatus = SUCCESS;
				try {
					buffer = new byte[1024];
					// A null connection (connect failed) or an unclaimed interface ends the thread
					// straight away through the finally block.
					if (connection != null && connection.claimInterface(usbIf, forceClaim)) {

						Log.e(TAG, "endpoint = " + usbIf.getEndpointCount());
						while (!stopThread && connected) {
							sector = 1;
							dataBlock = sector * 4;
							trailerBlock = sector * 4 + 3;
							ArrayList<byte[]> blocchiCartaLetta = new ArrayList<>();

							/*
							 * Autenticazione
							 */
							if (sendCommand(InListCmd) > 0) {
								id_set = parseNFCID(buffer);
								if (id_set == null)
									continue;

								// Sector 1 starts from the given key with key A; the key that
								// works is carried to sectors 2 to 4.
								k = authenticate(key, buffer, KEY_A);
								if (k == null)
									continue;

								// Under the customization tested here, a card that opened with the
								// all-0xFF key also reports its id, reversed, through
								// onNfcTagIdReceived.
								if (Customization.isSodexo() && isDefaultKey(k))
									notifyTag(id_set);

								/*
								 * 1st blocco settore 1 con chiave corretta
								 */
								readCommand = readBlock(dataBlock);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);

								b = parseDataIn(buffer);
								if (b == null) {
									Log.d("", "failure in parsing code");
									continue;
								}
								// A first byte of 0 or 1 marks a card that fire(byte[]) handles
								// from this single block; the other sectors are not read.
								if (b[0] == 1 || b[0] == 0) {
									fire(b);
									Log.d("debug", "tessera classica");
									continue;
								}
								blocchiCartaLetta.add(b);
								Log.d("", bytesToHex(b, b.length, 0));

								// When the fidelity-type preference is 0, its default, a card with
								// any other first byte is skipped without a callback.
								if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FIDELITY_TYPE, 0) == 0)
									continue;

								readCommand = readBlock(dataBlock + 1);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);
								if (b != null) {
									blocchiCartaLetta.add(b);
									Log.d("debug", "bbb n elementi " + blocchiCartaLetta.size());
									Log.d("", bytesToHex(b, b.length, 0));
								} else
									Log.d("", "failure in parsing code");

								readCommand = readBlock(dataBlock + 2);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);
								if (b != null) {
									blocchiCartaLetta.add(b);
									Log.d("debug", "ccc n elementi " + blocchiCartaLetta.size());
									Log.d("", bytesToHex(b, b.length, 0));
								} else
									Log.d("", "failure in parsing code");
								/*
								 * Trailer block
								 */
								readCommand = readBlock(trailerBlock);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);
								if (b != null)
									Log.d("", bytesToHex(b, b.length, 0));
								else
									Log.d("", "failure in parsing code");

								/* 2 settore */
								Log.d("SANFCExtended", "inizio autenticazione settore 2");
								// sector must advance before authenticate, which reads the field
								// to pick the block it authenticates.
								sector++;

								dataBlock += 4;
								trailerBlock += 4;

								Log.d("SANFCExtended", "sector: " + sector);
								k = authenticate(k, buffer, KEY_A);
								if (k == null)
									continue;
								Log.d("SANFCExtended", "autenticazione blocco 2 ok");
								Log.d("SANFCExtended", "inizio lettura blocco " + dataBlock);

								readCommand = readBlock(dataBlock);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);
								if (b != null) {
									blocchiCartaLetta.add(b);
									Log.d("debug", "n elementi " + blocchiCartaLetta.size());
									Log.d("", bytesToHex(b, b.length, 0));
								} else
									Log.d("", "failure in parsing code");

								readCommand = readBlock(dataBlock + 1);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);
								if (b != null) {
									blocchiCartaLetta.add(b);
									Log.d("debug", "n elementi " + blocchiCartaLetta.size());
									Log.d("", bytesToHex(b, b.length, 0));
								} else
									Log.d("", "failure in parsing code");

								readCommand = readBlock(dataBlock + 2);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);
								if (b != null) {
									blocchiCartaLetta.add(b);
									Log.d("debug", "n elementi " + blocchiCartaLetta.size());
									Log.d("", bytesToHex(b, b.length, 0));
								} else
									Log.d("", "failure in parsing code");

								readCommand = readBlock(trailerBlock);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);
								if (b != null)
									Log.d("", bytesToHex(b, b.length, 0));
								else
									Log.d("", "failure in parsing code");

								/* 3 settore */
								Log.d("SANFCExtended", "inizio autenticazione settore 3");
								sector++;

								dataBlock += 4;
								trailerBlock += 4;

								Log.d("SANFCExtended", "sector: " + sector);
								k = authenticate(k, buffer, KEY_A);
								if (k == null)
									continue;
								Log.d("SANFCExtended", "autenticazione blocco 3 ok");
								Log.d("SANFCExtended", "inizio lettura blocco " + dataBlock);

								readCommand = readBlock(dataBlock);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);
								if (b != null) {
									blocchiCartaLetta.add(b);
									Log.d("debug", "n elementi " + blocchiCartaLetta.size());
									Log.d("", bytesToHex(b, b.length, 0));
								} else
									Log.d("", "failure in parsing code");

								readCommand = readBlock(dataBlock + 1);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);
								if (b != null) {
									blocchiCartaLetta.add(b);
									Log.d("debug", "n elementi " + blocchiCartaLetta.size());
									Log.d("", bytesToHex(b, b.length, 0));
								} else
									Log.d("", "failure in parsing code");

								readCommand = readBlock(dataBlock + 2);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);
								if (b != null) {
									blocchiCartaLetta.add(b);
									Log.d("debug", "n elementi " + blocchiCartaLetta.size());
									Log.d("", bytesToHex(b, b.length, 0));
								} else
									Log.d("", "failure in parsing code");

								readCommand = readBlock(trailerBlock);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);
								if (b != null)
									Log.d("", bytesToHex(b, b.length, 0));
								else
									Log.d("", "failure in parsing code");

								/* 4 settore */
								Log.d("SANFCExtended", "inizio autenticazione settore 4");
								sector++;

								dataBlock += 4;
								trailerBlock += 4;

								Log.d("SANFCExtended", "sector: " + sector);
								if (authenticate(k, buffer, KEY_A) == null)
									continue;
								Log.d("SANFCExtended", "autenticazione blocco 4 ok");
								Log.d("SANFCExtended", "inizio lettura blocco " + dataBlock);

								// Only the first block of sector 4 is read, so a full read yields
								// at most 3 + 3 + 3 + 1 = 10 blocks; blocks that fail to parse are
								// left out.
								readCommand = readBlock(dataBlock);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);
								if (b != null) {
									blocchiCartaLetta.add(b);
									Log.d("debug", "n elementi " + blocchiCartaLetta.size());
									Log.d("", bytesToHex(b, b.length, 0));
								} else
									Log.d("", "failure in parsing code");

								readCommand = readBlock(trailerBlock);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);
								if (b != null)
									Log.d("", bytesToHex(b, b.length, 0));
								else
									Log.d("", "failure in parsing code");

								fire(blocchiCartaLetta);
							}
							Thread.sleep(200);
						}

					} else {
						Log.d("SANFCExtended","claim interface non riuscito");
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "ERRORE = " + e.toString());

				} finally {
					// Any status other than SUCCESS (255) is reported once through error(), and
					// the status is reset before the call.
					if (responseStatus != 255) {
						int errorToSend = responseStatus;
						responseStatus = SUCCESS;
						error(errorToSend);
					}
					stopThread = false;
					connected = false;
					if (connection != null && intf != null) {
						connection.releaseInterface(intf);
						connection.close();
					}
				}
			}
		});
		reader.setName("SANFC");
		reader.start();
	}
	/**
	 * Reverses the id in place before handing the same array to every extended listener.
	 */
	private void notifyTag(byte[] id_set) {
		Log.d("NFC TAG", "notify");
		ArrayUtils.reverse(id_set);
		for (NFCExtendedListener listenerN : listenersN.values()) {
			listenerN.onNfcTagIdReceived(id_set);
		}
	}
	/**
	 * Compare-and-set of one block: block is the sector number and index the offset inside it, so
	 * block 2 and index 1 address block 9. A background thread waits for a card, authenticates the
	 * sector with key A, writes replacing only when the block equals expected, then rereads to
	 * confirm. onCardUpdated gets cardId on success, -4 when the block differed from expected, -5
	 * when the reread differs, -2 when a read cannot be parsed and -3 when the interface cannot be
	 * claimed. A negative block or index, or expected equal to replacing, does nothing.
	 */
	public void updateBlock(final int cardId, final int block, final int index, final byte[] expected, final byte[] replacing, final byte[] key) {
		if (block < 0 || index < 0 || Arrays.equals(expected, replacing)){
			Log.d("SANFCExtended", "dentro updateBlock() - errore iniziale - " + Arrays.equals(expected, replacing));
			return;
		}
			
		// sector must be set because authenticate reads it; this worker does not use dataBlock or
		// trailerBlock.
		sector = block; // settore da autenticare
		dataBlock = index ;
		trailerBlock = (block+1) * 4 - 1;

		connectAndStartReading();

		UsbInterface usbIf = intf;
		Log.d("SANFCExtended", "dentro updateBlock()");

		ArrayList<byte[]> result = new ArrayList<>();

		Thread reader = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					buffer = new byte[1024];
					if (connection.claimInterface(usbIf, forceClaim)) {

						Log.e(TAG, "endpoint = " + usbIf.getEndpointCount());
						while (!stopThread) {
							byte[] readCommand;
							if (sendCommand(InListCmd) > 0) {
								Log.d("SANFCExtended", "lettura ok");
								byte[] id_set = parseNFCID(buffer);
								if (id_set == null)
									continue;
								Log.d("SANFCExtended", "rfid ok");
								byte[] k = authenticate(key, buffer, KEY_A);
								if (k == null)
									continue;
								byte[] b;
								readCommand = readBlock(block * 4 + index);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);
								if (b != null) {
									Log.d("", bytesToHex(b, b.length, 0));
									if (Arrays.equals(b, expected)) {
										/*
										 * scrittura blocco
										 */
										readCommand = writeBlock(block * 4 + index, replacing);
										readCommand = dataExchange(readCommand);
										readCommand = Pn533Packet(readCommand);
										// A failed write stops the loop and sets ERROR, but no
										// onCardUpdated callback is made for it.
										if ((sendWriteCommand(readCommand, buffer) == -1)) {
											Log.d("SANFCExtended", "no ack scrittura blocco " + block * 4 + index + " di data "+ bytesToHex(replacing, replacing.length, 0));
											stopThread = true;
											responseStatus = ERROR;
											continue;
										}
										Log.d("SANFCExtended", "scrittura blocco ok");
										/*
										 * rilettura blocco
										 */
										readCommand = readBlock(block * 4 + index);
										readCommand = dataExchange(readCommand);
										readCommand = Pn533Packet(readCommand);
										sendCommand(readCommand);
										b = parseDataIn(buffer);
										if ( b != null ) {
											if (Arrays.equals(b, replacing)) {
												for (NFCExtendedListener l : listenersN.values()) {
													l.onCardUpdated(cardId);
												}
												stopThread = true;
											} else {
												Log.d("", "blocco modificato durante l'operazione");
												for (NFCExtendedListener l : listenersN.values()) {
													l.onCardUpdated(-5);
												}
												stopThread = true;
											}
										} else {
											Log.d("", "failure in parsing code");
											for (NFCExtendedListener l : listenersN.values()) {
												l.onCardUpdated(-2);
											}
											stopThread = true;
										}
									} else {
										Log.d("", "blocco modificato durante l'operazione");
										for (NFCExtendedListener l : listenersN.values()) {
											l.onCardUpdated(-4);
										}
										stopThread = true;
									}
								}
								else {
									Log.d("", "failure in parsing code " + block * 4 + index);
									for (NFCExtendedListener l : listenersN.values()) {
										l.onCardUpdated(-2);
									}
									stopThread = true;

								}

							}
							Thread.sleep(200);
						}
					} else {
						Log.d("SANFCExtended","claim interface non riuscito");
						for (NFCExtendedListener l : listenersN.values()) {
							l.onCardUpdated(-3);
						}
						stopThread = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG,"ERRORE = " + e.toString());
				} finally {
					stopThread = false;
					connected = false;
					if (connection != null && intf != null) {
						connection.releaseInterface(intf);
						connection.close();
					}
				}
			}
		});

		reader.start();
	}
	
	/**
	 * On a background thread: waits for a card and reads the same data blocks as readCode, up to
	 * 10, authenticating every sector with key_code as first candidate. It then writes ten zero
	 * blocks through writeSectors, which also resets the trailers of sectors 1 to 4 to the default
	 * key and access bytes. When something was read and at least one block was written, listeners
	 * get onCardReset with the blocks read before the reset, and the loop stops. A card whose
	 * first block starts with 0 or 1 goes to fire(byte[]) instead and is not reset.
	 */
	public void resetCard(final byte[] key_code) {
		sector = 1; // settore da autenticare
		dataBlock = sector * 4 ;
		trailerBlock = (sector+1) * 4 - 1;

		/* se non è collegato col lettore tessere si connette */
		if ( !connected ) {
			connect();
		}
		

		UsbInterface usbIf = intf;
		Log.d("SANFCExtended", "dentro resetCard()");
		ArrayList<byte[]> result = new ArrayList<>();

		Thread reader = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					responseStatus = SUCCESS;
					buffer = new byte[1024];
					if (connection.claimInterface(usbIf, forceClaim)) {

						Log.e(TAG, "endpoint = " + usbIf.getEndpointCount());
						while (!stopThread) {
							sector = 1;
							dataBlock = sector * 4;
							trailerBlock = sector * 4 + 3;
							// result is emptied on each pass, so onCardReset gets only the blocks
							// of the card read on the final pass.
							result.clear();
							byte[] readCommand;
							if (sendCommand(InListCmd) > 0) {
								Log.d("SANFCExtended", "lettura ok");
								byte[] id_set = parseNFCID(buffer);
								if (id_set == null)
									continue;
								Log.d("SANFCExtended", "rfid ok");
								byte[] k = authenticate(key_code, buffer, KEY_A);
								if (k == null)
									continue;
								byte[] b;
								readCommand = readBlock(dataBlock);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);
								if (b != null) {
									if (b[0] == 1 || b[0] == 0) {
										fire(b);
										Log.d("debug", "tessera classica");
										stopThread = true;
										continue;
									} else {
										result.add(b);
										Log.d("debug", "aaa n elementi " + result.size());
										Log.d("", bytesToHex(b, b.length, 0));
									}

								} else
									Log.d("", "failure in parsing code");

								readCommand = readBlock(dataBlock + 1);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);
								if (b != null) {
									result.add(b);
									Log.d("debug", "bbb n elementi " + result.size());

									Log.d("", bytesToHex(b, b.length, 0));
								} else
									Log.d("", "failure in parsing code");

								readCommand = readBlock(dataBlock + 2);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);
								if (b != null) {
									result.add(b);
									Log.d("debug", "ccc n elementi " + result.size());

									Log.d("", bytesToHex(b, b.length, 0));
								} else
									Log.d("", "failure in parsing code");

								/* 2 settore */
								Log.d("SANFCExtended", "inizio autenticazione settore 2");
								sector++;

								dataBlock += 4;
								trailerBlock += 4;

								Log.d("SANFCExtended", "sector: " + sector);
								k = authenticate(key_code, buffer, KEY_A);
								if (k == null)
									continue;
								Log.d("SANFCExtended", "autenticazione blocco 2 ok");
								Log.d("SANFCExtended", "inizio lettura blocco " + dataBlock);

								readCommand = readBlock(dataBlock);
								b = null;
								b = dataExchange(readCommand);
								b = Pn533Packet(b);


								sendCommand(b);

								b = parseDataIn(buffer);
								if (b != null) {
									result.add(b);
									Log.d("debug", "n elementi " + result.size());

									Log.d("", bytesToHex(b, b.length, 0));
								} else
									Log.d("", "failure in parsing code");


								readCommand = readBlock(dataBlock + 1);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);
								if (b != null) {
									result.add(b);
									Log.d("debug", "n elementi " + result.size());

									Log.d("", bytesToHex(b, b.length, 0));
								} else {
									Log.d("", "failure in parsing code");
								}

								readCommand = readBlock(dataBlock + 2);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);

								if (b != null) {
									result.add(b);
									Log.d("debug", "n elementi " + result.size());

									Log.d("", bytesToHex(b, b.length, 0));
								} else {
									Log.d("", "failure in parsing code");
								}

								/* 3 settore */
								Log.d("SANFCExtended", "inizio autenticazione settore 3");
								sector++;

								dataBlock += 4;
								trailerBlock += 4;

								Log.d("SANFCExtended", "sector: " + sector);
								k = authenticate(key_code, buffer, KEY_A);
								if (k == null)
									continue;
								Log.d("SANFCExtended", "autenticazione blocco 3 ok");
								Log.d("SANFCExtended", "inizio lettura blocco " + dataBlock);

								readCommand = readBlock(dataBlock);
								b = null;
								b = dataExchange(readCommand);
								b = Pn533Packet(b);


								sendCommand(b);

								b = parseDataIn(buffer);
								if (b != null) {
									result.add(b);
									Log.d("debug", "n elementi " + result.size());

									Log.d("", bytesToHex(b, b.length, 0));
								} else {
									Log.d("", "failure in parsing code");
								}

								readCommand = readBlock(dataBlock + 1);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);
								if (b != null) {
									result.add(b);
									Log.d("debug", "n elementi " + result.size());

									Log.d("", bytesToHex(b, b.length, 0));
								} else {
									Log.d("", "failure in parsing code");
								}

								readCommand = readBlock(dataBlock + 2);
								readCommand = dataExchange(readCommand);
								readCommand = Pn533Packet(readCommand);
								sendCommand(readCommand);
								b = parseDataIn(buffer);
								if (b != null) {
									result.add(b);
									Log.d("debug", "n elementi " + result.size());

									Log.d("", bytesToHex(b, b.length, 0));
								} else {
									Log.d("", "failure in parsing code");
								}

								/* 4 settore */
								Log.d("SANFCExtended", "inizio autenticazione settore 4");
								sector++;

								dataBlock += 4;
								trailerBlock += 4;

								Log.d("SANFCExtended", "sector: " + sector);
								k = authenticate(key_code, buffer, KEY_A);
								if (k == null)
									continue;
								Log.d("SANFCExtended", "autenticazione blocco 4 ok");
								Log.d("SANFCExtended", "inizio lettura blocco " + dataBlock);

								readCommand = readBlock(dataBlock);
								b = null;
								b = dataExchange(readCommand);
								b = Pn533Packet(b);

								sendCommand(b);

								b = parseDataIn(buffer);
								if (b != null) {
									result.add(b);
									Log.d("debug", "n elementi " + result.size());

									Log.d("", bytesToHex(b, b.length, 0));
								} else {
									Log.d("", "failure in parsing code");
								}

								// Ten 16-byte zero blocks: at three per sector, writeSectors puts
								// them into blocks 4-6, 8-10, 12-14 and 16.
								ArrayList<byte[]> listaBlocchiVuoti = new ArrayList<>();
								for (int block = 0; block < 10; block++) {
									byte[] emptyBlock = new byte[16];
									for (int i = 0; i < 16; i++) {
										emptyBlock[i] = 0x00;
									}
									listaBlocchiVuoti.add(emptyBlock);
								}
								// writeSectors runs on this worker thread and shares buffer and
								// the sector counters with it.
								if (!result.isEmpty() && writeSectors(listaBlocchiVuoti, key_code) > 0) {
										for (NFCExtendedListener l : listenersN.values()) {
											l.onCardReset(result);
										}
										stopThread = true;
							}

							}
							Thread.sleep(200);
						}
					} else {
						Log.d("SANFCExtended","claim interface non riuscito");
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "ERRORE = " + e.toString());
				} finally {
					// Unlike readCode, responseStatus is not reset after reporting; the next
					// readCode, writeCode or resetCard worker sets it to SUCCESS when it starts.
					if (responseStatus != 255) {
						Log.e(TAG, "ERRORE, responseStatus = " + responseStatus);
						error(responseStatus);
					}
					stopThread = false;
					connected = false;
					if (connection != null && intf != null) {
						connection.releaseInterface(intf);
						connection.close();
					}
				}
			}
		});

		reader.start();
	}
	
	/**
	 * Reports an error code to every listener in all three maps, only while the _FID vertical is
	 * active and at most once per 1000 ms, sharing the lastTime window with fire; calls inside the
	 * window are dropped.
	 */
	public void error(int i) {
		if (VerticalsManager.getInstance().isActive("_FID")) {
			long currentTime = SystemClock.elapsedRealtime();

			// With lastTime still at Long.MIN_VALUE the subtraction overflows to a negative
			// number, so the first clause lets the first event through. Later, with lastTime 5000
			// and currentTime 5800, 800 is not above 1000 and the call is dropped.
			if (currentTime > 0 && lastTime < 0 || currentTime - lastTime > 1000) {
				lastTime = currentTime;

				for (NFCListener l : listeners.values()) {
					l.onError(i);
				}
				for (NFCListener l : listenersC.values()) {
					l.onError(i);
				}
				for (NFCExtendedListener l : listenersN.values()) {
					l.onError(i);
				}
			}
		}
	}

	/**
	 * Metodo che scatena l'evento NFCListener associato
	 * @param b è un array che contiene i valori della tessera letta
	 */
	
	public void fire(byte[] b) { 

		// Dispatches on the first byte, only while _FID is active. 0 sends the hex string to
		// listeners (throttled) and gives extended listeners onCardRead when the block is exactly
		// 16 zero bytes, otherwise FIDELITY_INVALID_FORMAT_CLASSIC_ERROR. 1 sends the string to
		// listenersC (throttled) and FIDELITY_INVALID_FORMAT_OPERATOR_ERROR to extended listeners.
		// 2 gives FIDELITY_GENERIC_ERROR. The throttle covers only the swipe callbacks.
		String result = bytesToHex(b, b.length, 0);
		
		if ((b[0] == 0) && (VerticalsManager.getInstance().isActive("_FID"))) {
			long currentTime = SystemClock.elapsedRealtime();

			if (currentTime > 0 && lastTime < 0 || currentTime - lastTime > 1000) {
				lastTime = currentTime;
				for (NFCListener l : listeners.values()) {
					l.onCardSwiped(result);
				}
			}

			if (result.equals("00000000000000000000000000000000")) { 
				ArrayList<byte[]> oldCard = new ArrayList<byte[]>();
				oldCard.add(b);

				for (NFCExtendedListener l : listenersN.values()) {
					l.onCardRead(oldCard);
				}
			} else {
				for (NFCExtendedListener l : listenersN.values()) {
					l.onError(FIDELITY_INVALID_FORMAT_CLASSIC_ERROR);
				}
			}

				Log.d("", "FIRE NFC FIDELITY OLD "+ result);
		}

		if ((b[0] == 1) && (VerticalsManager.getInstance().isActive("_FID"))) {
			long currentTime = SystemClock.elapsedRealtime();

			if (currentTime > 0 && lastTime < 0 || currentTime - lastTime > 1000) {
				lastTime = currentTime;
				for(NFCListener l : listenersC.values()){
					l.onCardSwiped(result);
				}
			}
			for (NFCExtendedListener l : listenersN.values()){
				l.onError(FIDELITY_INVALID_FORMAT_OPERATOR_ERROR);
			}
			Log.d("", "FIRE NFC OPERATOR");
		}
		if ((b[0] == 2) && (VerticalsManager.getInstance().isActive("_FID"))) {
			Log.d("", "FIRE NFC SANFC");
			for (NFCExtendedListener l : listenersN.values()) {
				l.onError(FIDELITY_GENERIC_ERROR);
			}
		}
	}
	
	/**
	 * Delivers a multi-block read to the extended listeners while _FID is active; it is not
	 * throttled.
	 */
	public synchronized void fire(ArrayList<byte[]> cards) { 

		if (VerticalsManager.getInstance().isActive("_FID")) {
			for(NFCExtendedListener l: listenersN.values())
				l.onCardRead(cards);
		}
	}

	/**
	 * Prefixes a card command with the data-exchange command byte 0x40 and target number 1; the
	 * result still needs Pn533Packet before sending.
	 */
	private byte[] dataExchange(byte[] command) {
		byte[] b = new byte[command.length + 2];
		b[0] = 0x40;
		b[1] = 0x01;
		System.arraycopy(command, 0, b, 2, command.length);
		return b;
	}

	/**
	 * Builds a reader frame: 00 00 FF, LEN = command length + 1 (for the TFI), LCS so that LEN +
	 * LCS is 0 mod 256, TFI D4, the command, DCS so that D4 plus all command bytes plus DCS is 0
	 * mod 256, and the postamble 00. Example: {4A, 01, 00} gives LEN 04 and LCS FC; D4 + 4A + 01 +
	 * 00 = 0x11F, low byte 1F, so DCS is E1. LEN is one byte, so the command must stay under 255
	 * bytes.
	 */
	private byte[] Pn533Packet(byte[] command) {

		byte[] b = new byte[command.length + 8];
		b[0] = 0x00;
		b[1] = 0x00;
		b[2] = (byte) 0xFF;
		b[3] = (byte) (command.length + 1);
		b[4] = (byte) ((~b[3] + 1) & 0xFF);
		b[5] = (byte) 0xD4;
		System.arraycopy(command, 0, b, 6, command.length);
		byte sum = b[5];

		for (int i = 0; i < command.length; i++)
			sum += command[i];

		b[b.length - 2] = (byte) (~sum + 1);
		b[b.length - 1] = 0;

		return b;
	}

	/**
	 * Lowercase two-digit form, unlike bytesToHex, which is uppercase; e.g. 0x7F gives 7f.
	 */
	public static String byteToHex(byte num) {
		char[] hexDigits = new char[2];
		hexDigits[0] = toHexChar((num >>> 4) & 0x0F);
		hexDigits[1] = toHexChar(num & 0x0F);
		return Character.toString(hexDigits[0]) + Character.toString(hexDigits[1]);
	}
	
	/**
	 * Expects 0 to 15; larger values produce letters past f.
	 */
	public static char toHexChar(int i) {
		if ((0 <= i) && (i <= 9))
			return (char) ('0' + i);
		else
			return (char) ('a' + (i - 10));
	}

	/**
	 * Validates a poll response and returns the card id. It requires header 00 00 FF, enough bytes
	 * for LEN, LEN + LCS = 0, TFI D5, response code 0x4B and exactly one target, then takes the id
	 * length from byte 12 and the id from byte 13. The bytes from the TFI through the data
	 * checksum must also sum to 0 mod 256 and be followed by a 00 postamble. Any mismatch returns
	 * null.
	 */
	byte[] parseNFCID(byte[] buffer) {
		byte[] id_set;
		// frame[0]: preamble
		if (buffer[0] != 0)
			return null;
		// frame[1]: start packet
		if (buffer[1] != 0)
			return null;
		// frame[2]: start packet
		if ((buffer[2] & 0xFF) != 0xFF)
			return null;
		// frame[3]: packet length, LEN, Contiene la lunghezza da TFI a POSTAMBLE
		// escluso.
		if (buffer.length < 5 + buffer[3] + 1 + 1)
			return null;
		// frame[4]: checksum, LCS
		if ((buffer[3] + buffer[4]) != 0)
			return null;
		// frame[5]: Frame Identifier, TFI (PN533 verso host)
		if ((buffer[5] & 0xFF) != 0xD5)
			return null;
		// frame[6]: codice di risposta, PD0
		if ((buffer[6] & 0xFF) != 0x4B)
			return null;
		// frame[7]: PD1, deve valere 1
		if (buffer[7] != 0x01)
			return null;
		// frame[12]: lunghezza NFCID
		// frame[13...]: NFCID
		id_set = new byte[buffer[12]];
		for (int j = 0; j < id_set.length; j++)
			id_set[j] = buffer[13 + j];

		// Adds byte 5 (the TFI) through byte 5 + LEN, which is the data checksum, so a correct
		// frame totals a multiple of 256.
		int sum = 0;
		for (int j = 5; j <= 5 + buffer[3]; j++)
			sum += buffer[j];

		sum &= 0xFF;
		if (sum != 0)
			return null;
		// Ultimo byte: sempre 0x00, postamble
		if (buffer[5 + buffer[3] + 1] != 0)
			return null;
		return id_set;
	}

	/**
	 * Validates a data-exchange response (code 0x41 with status 0x00) and returns its data. LEN
	 * counts the TFI, the response code and the status, so a 16-byte block read arrives with LEN
	 * 19 and LEN - 3 = 16 bytes are copied from byte 8. A non-zero status or a bad header returns
	 * null.
	 */
	byte[] parseDataIn(byte[] buffer) {
		int j;
		byte[] code;
		// frame[0]: preamble
		if (buffer[0] != 0)
			return null;
		// frame[1]: start packet
		if (buffer[1] != 0)
			return null;
		// frame[2]: start packet
		if ((buffer[2] & 0xFF) != 0xFF)
			return null;
		// frame[3]: packet length, LEN, Contiene la lunghezza da TFI a POSTAMBLE
		// escluso.
		if (buffer.length < 5 + buffer[3] + 1 + 1)
			return null;
		// frame[4]: checksum, LCS
		if ((buffer[3] + buffer[4]) != 0)
			return null;
		// frame[5]: Frame Identifier, TFI (PN533 verso host)
		if ((buffer[5] & 0xFF) != 0xD5)
			return null;
		// frame[6]: codice di risposta, PD0
		if ((buffer[6] & 0xFF) != 0x41)
			return null;
		// frame[7]: Error Code, PD1
		if (buffer[7] != 0x00)
			return null;
		code = new byte[buffer[3] - 1 - 2];
		for (j = 0; j < code.length; j++)
			code[j] = buffer[8 + j];

		return code;
	}

	/**
	 * Returns the status byte of a data-exchange response without judging it; authenticate and
	 * writeSectors accept 0x00 or 0x20. A malformed frame returns null.
	 */
	Byte parseAuthenticateResponse(byte[] buffer) {
		// frame[0]: preamble
		if (buffer[0] != 0)
			return null;
		// frame[1]: start packet
		if (buffer[1] != 0)
			return null;
		// frame[2]: start packet
		if ((buffer[2] & 0xFF) != 0xFF)
			return null;
		// frame[3]: packet length, LEN, Contiene la lunghezza da TFI a POSTAMBLE
		// escluso.
		if (buffer.length < 5 + buffer[3] + 1 + 1)
			return null;
		// frame[4]: checksum, LCS
		if ((buffer[3] + buffer[4]) != 0)
			return null;
		// frame[5]: Frame Identifier, TFI (PN533 verso host)
		if ((buffer[5] & 0xFF) != 0xD5)
			return null;
		// frame[6]: codice di risposta, PD0
		if ((buffer[6] & 0xFF) != 0x41)
			return null;

		return buffer[7];
	}

	/**
	 * Costruisce il comando di autenticazione con chiave A per un singolo settore;
	 * questo comando poi va messo nel comando dataExchange e quest'ultimo nel
	 * Pn533Packet per poter essere eseguito
	 * 
	 * @param sector: numero del settore
	 * @param key: chiave del settore
	 * @param nfcId: array di byte con l'id della tessera
	 * @return comando appena costruito
	 */
	byte[] authenticateSector(int sector, byte[] key, byte[] nfcId) {
		// Always uses 0x60, the KEY_A type; the overload below takes the type. Layout: type, first
		// block of the sector (sector * 4), key, card id; a 6-byte key and a 4-byte id give 12
		// bytes.
		byte[] data = new byte[2 + key.length + nfcId.length];
		int j = 0;
		data[j++] = 0x60;
		data[j++] = (byte) (sector * 4); // blocco nel settore da autenticare
		for (int i = 0; i < key.length; i++, j++)
			data[j] = key[i];
		for (int i = 0; i < nfcId.length; i++, j++)
			data[j] = nfcId[i];

		return data;
	}

	/**
	 * Same layout with the key type given; sector 3 authenticates on block 12.
	 */
	byte[] authenticateSector(int sector, byte[] key, byte[] nfcId, byte keyAorB) {
		byte[] data = new byte[2 + key.length + nfcId.length];
		int j = 0;
		data[j++] = keyAorB; // chiave A o B da usare per l'autenticazione.
		data[j++] = (byte) (sector * 4); // blocco nel settore da autenticare
		for (int i = 0; i < key.length; i++, j++)
			data[j] = key[i];
		for (int i = 0; i < nfcId.length; i++, j++)
			data[j] = nfcId[i];

		return data;
	}

	/**
	 * Read command for one absolute block number; the block's sector must already be
	 * authenticated.
	 */
	byte[] readBlock(int block) {
		/*
		 * Comando per leggere un blocco nel settore, tenendo conto che c'è
		 * stata l'autenticazione nel settore del blocco
		 */
		byte[] b = new byte[2];
		b[0] = 0b00110000; // comando di lettura in b[0]
		b[1] = (byte) block; // numero del blocco nel settore da leggere in
								// b[1]

		return b;
	}

	/**
	 * Write command: 0xA0, block number, then the data; the callers here pass 16-byte blocks.
	 */
	byte[] writeBlock(int block, byte[] code) {
		/*
		 * Comando per scrivere un blocco nel settore, tenendo conto che c'è
		 * stata l'autenticazione nel settore del blocco
		 */
		byte[] b = new byte[2 + code.length];
		b[0] = (byte) 0b10100000; // comando di scrittura in b[0]
		b[1] = (byte) block; // numero del blocco nel settore da scrivere in
								// b[1]

		for (int i = 0; i < code.length; i++)
			b[2 + i] = code[i];
		return b;
	}

	/**
	 * Needs an even-length string, since each step also reads the character at i + 1. Example:
	 * 7F07 gives {0x7F, 0x07}.
	 */
	public static byte[] hexToBytes(String s) {
		byte[] b = new byte[s.length() / 2];

		for (int i = 0; i < s.length(); i += 2) {
			b[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
		}
		return b;
	}

	/**
	 * Uppercase hex of len bytes starting at offset, e.g. {0xFF, 0x07, 0x80} gives FF0780. The
	 * output is sized from min(bytes.length, len), and the callers here pass offset 0.
	 */
	public static String bytesToHex(byte[] bytes, int len, int offset) {
		char[] hexChars = new char[Math.min(bytes.length, len) * 2];
		for (int j = offset; j < Math.min(bytes.length, offset+len); j++) {
			int v = bytes[j] & 0xFF;
			hexChars[(j-offset) * 2] = hexArray[v >>> 4];
			hexChars[(j-offset) * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

	/**
	 * Returns the 6-byte key from the preferences: a Base64 string, passed through Crypto.decode,
	 * of which the first 6 bytes are used. A missing preference, a failed preference read or one
	 * of the listed crypto exceptions yields key_default; other exceptions, such as a decoded
	 * result shorter than 6 bytes, propagate.
	 */
	public static byte[] getKey() {
		String keyString;
		try {
			keyString = PosPreferences.Pref.getString(
					PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SA_FIDELITY_KEY);
		} catch (Exception e1) {
			e1.printStackTrace();
			keyString = null;
		}
		if (keyString == null) {
			return key_default;
		} else {
			byte[] keyByte = Base64.decode(keyString);
			try {
				byte[] outCode = Crypto.decode(keyByte, true);
				byte[] keyCode = new byte[6];
				for (int i = 0; i < 6; i++)
					keyCode[i] = outCode[i];

				return keyCode;
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchProviderException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (ShortBufferException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			}
			return key_default;
		}
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Disconnects, unregisters the broadcast receiver and forgets the device, so readCode returns
	 * at once until a device is set again; then pauses 500 ms.
	 */
	public void close() {
		disconnect();
		if (mUsbReceiver != null && mUsbReceiverRegistered)
			try {
				PosApplication.getInstance().unregisterReceiver(mUsbReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		device = null;
		Log.d(TAG, "Device closed");
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {}
	}

	/**
	 * Calls the two-argument setDevicePackage by reflection and turns any reflection failure into
	 * a RemoteException, the type requestOrForcePermission already declares.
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
