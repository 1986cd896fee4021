/*
 * Bound Android service that waits for USB mass-storage devices and imports badge data from them.
 * When such a device is attached, or a USB permission broadcast grants access, it waits
 * WAITING_MOUNT_TIME and then scans a fixed list of mount points. In each readable folder it takes
 * the newest badge CSV and the newest NFC CSV by name. It imports them only if both filename dates
 * are later than the dates last stored in SharedPreferences. NFC ids are merged into employees by
 * badge id, the badge table is replaced, and both dates are saved. Results go to the listener set
 * through setOwner; without one the scan is skipped.
 */
package com.ixvibex.pos.sodexo.badge_load;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixvibex.pos.sodexo.badge_load.models.BadgeEmployee;
import com.ixvibex.pos.sodexo.badge_load.models.BadgeNfc;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Listener di inserimento USB - la classe implementa il controllo sulla
 * possibilita' di caricare i tesserini e rilascia la notifica in caso di
 * nuove associazioni.
 */
public class BadgeAssociationsService extends Service {

    /* CSV file for badges loading */
		public static final String REGEX_HRIS_TO_SODEXO_CSV = "HRIS_TO_SODEXO_.*_.*.csv";
        /**
         * The literal parts are quoted, so SimpleDateFormat only reads the digits between them and
         * the name itself yields the file's timestamp.
         */
        public static final String BADGE_FILE_DATE_FORMAT = "'HRIS_TO_SODEXO_'yyyyMMdd'_'hhmmss'.csv'";
        /**
         * SharedPreferences key holding the epoch milliseconds of the last imported badge file;
         * the default 0 means nothing has been imported yet.
         */
        private static final String LAST_IMPORTED_BADGE_FILE_DATE = "last_imported_badge_file_date";

    /* CSV file for NFC loading */
		public static final String REGEX_NFC_TO_SODEXO_CSV = "NFC_TO_SODEXO_.*_.*.csv";
        public static final String NFC_FILE_DATE_FORMAT = "'NFC_TO_SODEXO_'yyyyMMdd'_'hhmmss'.csv'";
        private static final String LAST_IMPORTED_NFC_FILE_DATE = "last_imported_nfc_file_date";

    /* USB possible paths */
        public static final String[] POSSIBILE_USB = {
                        "/mnt/media_rw/usb0",
                        "/mnt/media_rw/usb1",
                        "/mnt/media_rw/usb2",
                        "/mnt/usb_storage",
                        "/mnt/udisk",
                        "/udisk",
                        "/mnt/usbdisk",
                        "/storage/usb0",
                        "/storage/usb1",
                        "/storage/usb2"};

		/**
		 * Delay in milliseconds (5000) between detecting the device and scanning, giving the
		 * system time to mount the drive.
		 */
		public static final int WAITING_MOUNT_TIME = 5 * 1000;

	/** USB permission to read USB */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    /**
     * USB mass storage
     */
    private static final int USB_MASS_STORAGE_CLASS = 8;

    private static final String TAG = "Service";

        private final ServiceBinder serviceBinder = new ServiceBinder();

        /**
         * Listener that receives scan results; while it is null, UsbDriveScanner ignores inserted
         * drives entirely.
         */
        private IBadgeUpdatedListener owner;

		private BroadcastReceiver usbPermissionReceiver;

		private BroadcastReceiver usbAttachReceiver;

		/**
		 * Bound to the main looper, so each scan, the CSV parsing and the database write all run
		 * on the main thread.
		 */
		private Handler mHandler;

		/**
		 * Returned from onBind so a bound client can reach this instance and call setOwner.
		 */
		public class ServiceBinder extends Binder {
        public BadgeAssociationsService getService() {
                return BadgeAssociationsService.this;
        }
    }

        public void setOwner(IBadgeUpdatedListener owner) {
        this.owner = owner;
    }

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "===========> service started <===========");
		// Created before the receivers are registered, because both receivers post scans to this
		// handler.
		mHandler = new Handler(this.getMainLooper());
        initUsbListeners();
    }

	@Override
	public void onDestroy() {
        // Unregisters the two receivers registered in onCreate.
        this.destroyUsbListerners();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return serviceBinder;
	}

    /**
     * apply() persists asynchronously; the value is readable from SharedPreferences immediately
     * after the call.
     */
    private void saveLastCsvProcessedDate(String settingsKey, Long lastProcessedDate) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(settingsKey, lastProcessedDate);
                editor.apply();
        }

    private Long getLastCsvProcessedDate(String settingsKey) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Returns 0 when the key was never written, so any file with a parsable date counts as
        // newer.
        return sharedPref.getLong(settingsKey, 0);
    }

        /**
         * Two receivers are registered: one for the USB permission result action, one for device
         * attachment; both end by scheduling a UsbDriveScanner.
         */
        private void initUsbListeners() {
                //prepara il receiver per ottenere i permessi USB
                IntentFilter filterUsbPermission = new IntentFilter(ACTION_USB_PERMISSION);
                usbPermissionReceiver = getPermissionReceiver();
                this.registerReceiver(usbPermissionReceiver, filterUsbPermission);

                //prepara il receiver per le nuove usb
                IntentFilter filterAttached = new IntentFilter(
                                UsbManager.ACTION_USB_DEVICE_ATTACHED);
                usbAttachReceiver = getAttachReceiver();
                this.registerReceiver(usbAttachReceiver, filterAttached);
        }

        private void destroyUsbListerners() {
                unregisterReceiver(usbPermissionReceiver);
                unregisterReceiver(usbAttachReceiver);
        }

        /**
         * A scan is scheduled only when permission was granted and the broadcast carries a device;
         * a denial is just logged.
         */
        private BroadcastReceiver getPermissionReceiver() {
                return new BroadcastReceiver() {
                        public void onReceive(Context context, Intent intent) {
                                String action = intent.getAction();
                                if (ACTION_USB_PERMISSION.equals(action)) {
                                        synchronized (this) {
                                        UsbDevice usbDevice = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED,
                                                        false)) {
                                        if (usbDevice != null) {
                                                        mHandler.postDelayed(new UsbDriveScanner(), WAITING_MOUNT_TIME);
                                        }
                                    }
                                    else {
                                        Log.d(TAG, "permission denied for device " + usbDevice);
                                    }
                                  }
                                }
                        }
                };
        }

        /**
         * Logs the device descriptors, then schedules a scan if any interface reports the
         * mass-storage class. For example, a device exposing interfaces of class 3 and class 8
         * qualifies through its second interface.
         */
        private BroadcastReceiver getAttachReceiver() {
                return new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();

                        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                                Log.d(TAG, action);
                                UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                                Log.d(TAG, device.getDeviceName());
                                Log.d(TAG, device.getDeviceClass() + " deviceclass");
                                Log.d(TAG, device.getProductId() + " productid");
                                Log.d(TAG, device.getDeviceProtocol() + " protocol");
                                Log.d(TAG, device.getDeviceSubclass() + " subclass");
                                Log.d(TAG, device.getVendorId() + " vendor");

                                int interfaceCount = device.getInterfaceCount();
                                boolean mass_storage_supported = false;
                                for (int i=0; i < interfaceCount; ++i) {
                                    UsbInterface intf =device.getInterface(i);
                                    // The OR accumulates across all interfaces without breaking,
                                    // so one matching interface is enough.
                                    mass_storage_supported |= (intf.getInterfaceClass() == USB_MASS_STORAGE_CLASS);
                                }

                                if (mass_storage_supported) {
                                         //attende il mount del dispositivo prima della scansione

                                        mHandler.postDelayed(new UsbDriveScanner(), WAITING_MOUNT_TIME);
                                }
                        }
                        else {
                                Log.d(TAG, action);
                        }
                }
            };
        }

		/**
		 * Sceglie il file con il nome maggiore e lo restituisce solo se la sua
		 * data e' successiva a quella dell'ultimo import.
		 *
		 * @return il path del file da utilizzare (null se non trovato)
		 */
        private String getFileToProcess(String path, List<String>filesInFolder, FileContent fileContent) {
                // Returns null when the list is empty or when the newest candidate is not newer
                // than the last import.
                String fileToProcess = null;
                if (filesInFolder.size() > 0) {
                        // Sorting and then reversing puts the lexicographically largest name
                        // first, and only that one file is examined. If it is too old, older files
                        // in the list are not tried either. The caller's list is reordered in
                        // place.
                        Collections.sort(filesInFolder);
                        Collections.reverse(filesInFolder);
            String latestFile =  filesInFolder.get(0);
                        long date = extractDateFromFilename(fileContent.getFileDateFormat(), latestFile);
                        // The comparison is strict, so reinserting the same drive skips files
                        // already imported. An unparsable name yields 0, which is never greater
                        // than a stored value of 0 or more.
                        if (date > this.getLastCsvProcessedDate(fileContent.getLastDateKey())) {
                                fileToProcess =  path + "/" + latestFile;
                                Log.d(TAG, String.format("File found: %1$s",fileToProcess));
            } else {
                    Log.d(TAG, "Skip imported file, it is older than last imported");
            }
        }

        return fileToProcess;
    }

		/**
		 * Restituisce la data delle file in millisecondi
		 *
		 * @param dateFileFormati
		 *            formato della data nel nome del file
		 * @param file
		 *            nome del file
		 * @return data in millisecondi del file
		 */
        private static Long extractDateFromFilename(String dateFileFormati, String file){
		    // Starts at 0 so that a parse failure or a null date returns 0 instead of throwing.
		    // The whole name must match the format, including its quoted prefix, and the time is
		    // read in the default time zone.
		    Long time = 0L;
                try {
                        DateFormat formatter = new SimpleDateFormat(dateFileFormati, Locale.getDefault());
                        Date date = formatter.parse(file);
                        if (date != null) {
                                time = date.getTime();
                        }
                } catch (ParseException e) {
                        Log.d(TAG, "Failed to parse data");
                }
		    return time;
	}

	private class UsbDriveScanner implements Runnable{

		@Override
		public void run() {
			// The owner is checked before any file access, so with no listener nothing is read or
			// imported.
			if (owner == null) {
				Log.d(TAG, "An USB device was inserted, but the service is ignoring it.");
			} else {

	                boolean fileChecked = false;
					// Every path in the list is checked; if several folders hold new files, each
					// one rewrites the whole badge table in turn. Later folders are compared
					// against the dates saved by earlier ones.
					for (String path : POSSIBILE_USB) {
						File flashDrive = new File(path);
						if (flashDrive.isDirectory() && flashDrive.canRead()) {
							Log.d(TAG, String.format("Checking... %1$s",path));
							String[] files = flashDrive.list();
                        List<String> hrisCsvFilesInFolder = new ArrayList<String>();
                        List<String> nfcCsvFilesInFolder = new ArrayList<String>();
                        // Names are sorted into the two lists by prefix pattern; all other files
                        // are ignored.
                        for (String file : files) {
                                                if(file.matches(REGEX_HRIS_TO_SODEXO_CSV))
                                                        hrisCsvFilesInFolder.add(file);
                                                if(file.matches(REGEX_NFC_TO_SODEXO_CSV))
                                                        nfcCsvFilesInFolder.add(file);
							}
                                        String hrisCsvFileToProcess = getFileToProcess(path, hrisCsvFilesInFolder, FileContent.BADGE);
                                        String nfcCsvFileToProcess = getFileToProcess(path, nfcCsvFilesInFolder, FileContent.NFC);

                        // An import needs both a new badge file and a new NFC file; if only one is
                        // new, nothing is imported and neither date changes.
                        if (hrisCsvFileToProcess != null && nfcCsvFileToProcess != null) {

                                                        Map<String, BadgeEmployee> employees = LoadBadgeHelper.getBadgeEmployeeFromCsv(hrisCsvFileToProcess);

                                                        Map<String, BadgeNfc> badgeNfcs = LoadBadgeHelper.getBadgeNfcFromCsv(nfcCsvFileToProcess);
                                                        // For each NFC badge id with a matching active
                                                        // employee, that employee gets the NFC hex value;
                                                        // NFC rows without a matching employee are dropped.
                                                        if(employees != null && badgeNfcs != null) {
                                                                for(String id: badgeNfcs.keySet()) {
                                                                        BadgeEmployee badgeEmployee = employees.get(id);
                                                                        if(badgeEmployee != null) {
                                                                                badgeEmployee.setNfcId(badgeNfcs.get(id).getHexadecimal());
                                        }
                                            }
                                        }

                                    // Only the employee map decides success; if the NFC file
                                    // failed to parse, employees are still saved without NFC ids
                                    // and both dates are recorded.
                                    if (employees != null && employees.size() > 0) {
                                                        Log.d(TAG, String.format("Retrieved n. %1$d records from csv file", employees.size()));
                                            Log
														.d(TAG, "Saving data to db");
                                                        StoreBadgeToDb.writeBadgeToDb(employees.values());
                                                        // Dates are saved only after a successful write; on
                                                        // failure they stay unchanged, so the same files are
                                                        // tried again on the next insertion.
                                                        saveLastCsvProcessedDate(FileContent.BADGE.getLastDateKey(), extractDateFromFilename(FileContent.BADGE.getFileDateFormat(), new File(hrisCsvFileToProcess).getName()));
                                                        saveLastCsvProcessedDate(FileContent.NFC.getLastDateKey(), extractDateFromFilename(FileContent.NFC.getFileDateFormat(), new File(nfcCsvFileToProcess).getName()));
									Log
											.d(TAG, "Data saved to db");
									if (owner != null) {
                                                                owner.badgesUpdated(employees.size());
									}
								} else {
                                        Log.d(TAG, "Unable to read CSV data");
									if (owner != null) {
										owner.badgesUpdateFailed();
									}
								}

                                                        // Set even when reading failed, so a folder that
                                                        // reported badgesUpdateFailed does not also trigger
                                                        // noBadgeFilesFound.
                                                        fileChecked = true;
						}

						Log.d(TAG, String.format("End checking: %1$s",path));
					}

	            }

	            if (!fileChecked && owner != null) {
	                    owner.noBadgeFilesFound();
	            }
			}
		}
	}

		/**
		 * Notificatore di inserimento od errori / successi
		 */
	public interface IBadgeUpdatedListener {
        /**
         * Receives the number of employees passed to the database write.
         */
        public void badgesUpdated(int updatedItems);
        public void badgesUpdateFailed();
        public void noBadgeFilesFound();
    }

    /**
     * Pairs each kind of import file with its filename date format and its SharedPreferences key
     * for the last imported date.
     */
    public enum FileContent {
        BADGE(BADGE_FILE_DATE_FORMAT, LAST_IMPORTED_BADGE_FILE_DATE),
        NFC(NFC_FILE_DATE_FORMAT, LAST_IMPORTED_NFC_FILE_DATE);

        private final String fileDateFormat;
        private final String lastDateSettingsKey;

        FileContent(String fileDateFormat, String lastDateSettingsKey) {
            this.fileDateFormat = fileDateFormat;
            this.lastDateSettingsKey = lastDateSettingsKey;
        }

        public String getFileDateFormat() {
            return fileDateFormat;
        }

        public String getLastDateKey() {
            return lastDateSettingsKey;
        }
    }
}
