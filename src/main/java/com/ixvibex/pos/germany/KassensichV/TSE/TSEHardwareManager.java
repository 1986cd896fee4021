/*
 * Gives the app one handle to a secure storage device, found by its volume label, and turns the
 * WORM API calls into app-level results. getWormStore opens the store lazily and reopens it when a
 * marker file disappears from the mountpoint; nearly every other method reaches the device through
 * it. The PUK, admin PIN and time-admin PIN are kept Base64-encoded in the TSE preference group
 * and read back whenever a login is needed. Device setup is done by configureUsersAndInitialize,
 * signing by writeToTSE, and the export methods stream tar data into a file while reporting
 * progress to an optional listener. The manager is a lazily created singleton, and the store
 * handle is a static shared by all callers.
 */
package com.ixvibex.pos.germany.KassensichV.TSE;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.germany.utils.ExportListener;
import com.ixvibex.pos.hw.block_devices.BlkDev;
import com.ixvibex.pos.modules.Modules;
import com.ixvibex.pos.utils.UtilsKt;
import com.ixvibex.pos.utils.db.DBUtils;
import com.secureflashcard.wormapi.WormEntry;
import com.secureflashcard.wormapi.WormError;
import com.secureflashcard.wormapi.WormException;
import com.secureflashcard.wormapi.WormExportTarCallback;
import com.secureflashcard.wormapi.WormExportTarIncrementalCallback;
import com.secureflashcard.wormapi.WormExportTarIncrementalResponse;
import com.secureflashcard.wormapi.WormFlashHealthSummary;
import com.secureflashcard.wormapi.WormInformation;
import com.secureflashcard.wormapi.WormInitialCredentials;
import com.secureflashcard.wormapi.WormInitializationState;
import com.secureflashcard.wormapi.WormStore;
import com.secureflashcard.wormapi.WormTransactionResponse;
import com.secureflashcard.wormapi.WormUserId;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.text.Charsets;

import static com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_GROUP_TSE;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREF_TSE_ADMIN_pin;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREF_TSE_MOUNTPOINT;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREF_TSE_TIME_ADMIN_pin;
import static com.ixvibex.pos.utils.preferences.PosPreferences.PREF_TSE_puk;
import static com.ixvibex.pos.utils.preferences.PosPreferences.Pref;

public class TSEHardwareManager {
    /**
     * Name of a marker file that getWormStore looks for under the current mountpoint; when it is
     * missing, the open store is closed and the device is searched for again.
     */
    private final static String	CHECK_FILE_NAME	= "TSE_INFO.DAT";
    /**
     * Integer status codes for callers: zero means success, and each failure or warning has its
     * own negative value from -1 to -9.
     */
    public static final int INIT_OK	= 0;
    public static final int INIT_ERROR_OFFLINE	= -1;
    public static final int INIT_ERROR_TECHNICIAN_REQUIRED	= -2;
    public static final int INIT_ERROR_ADMIN_CREDENTIAL_REQUEST	= -3;
    public static final int INIT_ERROR_SELFTEST_FAILED	= -4;

    public static final int REGISTER_ERROR_ADMIN_CREDENTIALS_CHANGE_REQUIRED	= -5;
    public static final int REGISTER_ERROR_PIN_NOT_VALID	= -6;

    public static final int INIT_ERROR_CERTIFICATE_EXPIRED	= -7;

    public static final int INIT_WARNING_STARTED_TRANSACTION_REMAINING_LOW	= -8;
    public static final int INIT_WARNING_SIGNATURES_REMAINING_LOW	= -9;

    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Shared store handle: null until getWormStore finds a mountpoint, reset to null by
     * safeDestroyWormStore, and returned as is by getLastWormStore.
     */
    private static WormStore wormstore	        = null;
    private static TSEHardwareManager mInstance = null;

    private TSETarFile tarFile = null;

    /**
     * Mountpoint of the currently open store, null before the first successful lookup;
     * getWormStore checks the marker file under it on every call.
     */
    private String mountpoint = null;

    /**
     * Seed handed to user_deriveInitialCredentials in configureUsersAndInitialize to get the
     * initial PUK and PINs, which are then replaced.
     */
    private static String CREDENTIAL_SEED = "CREDENTIAL_SEED_PLACEHOLDER";

    /**
     * Fallback for recoverTimeAdminPin when no time-admin PIN preference exists;
     * configureUsersAndInitialize sets the device time-admin PIN to the recovered value, so both
     * sides agree even before anything has been stored.
     */
    private static byte[] TIME_ADMIN_PIN = {0x00, 0x00, 0x00, 0x00, 0x00};
    /**
     * Fallback for recoverAdminPin when no admin PIN preference exists.
     */
    private static byte[] ADMIN_PIN     = {0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * Only getInstance calls this, so there is one manager per process.
     */
    private TSEHardwareManager() {
        tarFile = new TSETarFile();
    }

    /**
     * Base64.DEFAULT may add line breaks; stringToByteArray decodes with the same flag, which
     * ignores them, so the bytes come back unchanged.
     */
    private void storePuk( byte[] puk ){
        Pref.setString(PREFERENCE_GROUP_TSE, PREF_TSE_puk, Base64.encodeToString(puk, Base64.DEFAULT));
    }

    /**
     * Has no default, so the result is null when no PUK was ever stored or the stored value is
     * empty.
     */
    byte[] recoverPuk( ){
        byte[] puk;
        puk = stringToByteArray(Pref.getString(PREFERENCE_GROUP_TSE, PREF_TSE_puk));
        return puk;
    }

    private void storeAdminPin( byte[] admin_pin ){
        Pref.setString(PREFERENCE_GROUP_TSE, PREF_TSE_ADMIN_pin, Base64.encodeToString(admin_pin, Base64.DEFAULT));
    }

    /**
     * When the preference is absent, the encoded ADMIN_PIN default is decoded instead; a stored
     * empty string still yields null through stringToByteArray.
     */
    private byte[] recoverAdminPin( ){
        byte[] admin_pin;
        admin_pin = stringToByteArray(Pref.getString(PREFERENCE_GROUP_TSE, PREF_TSE_ADMIN_pin, Base64.encodeToString(ADMIN_PIN, Base64.DEFAULT)));
        return admin_pin;
    }

    /**
     * Compares the argument byte by byte with the stored admin PIN. A length mismatch returns
     * false at once; otherwise the first differing byte ends the loop, e.g. stored {1,2,3} against
     * {1,2,4} fails at index 2. A null argument throws NullPointerException at the length check.
     */
    public boolean verifyAdminPin(byte[] check_pin) {
        byte[] pin = recoverAdminPin();

        if (pin.length != check_pin.length)
            return false;
        for (int i = 0; i < pin.length; i++) {
            if (pin[i] != check_pin[i])
                return false;
        }

        return true;
    }

    private void storeTimeAdminPin( byte[] time_admin_pin ){
        Pref.setString(PREFERENCE_GROUP_TSE, PREF_TSE_TIME_ADMIN_pin, Base64.encodeToString(time_admin_pin, Base64.DEFAULT));
    }

    /**
     * Same lookup as recoverAdminPin but for the time-admin PIN, with TIME_ADMIN_PIN as fallback;
     * updateTime and user_login rely on it.
     */
    byte[] recoverTimeAdminPin( ){
        byte[] time_admin_pin;
        time_admin_pin = stringToByteArray(Pref.getString(PREFERENCE_GROUP_TSE, PREF_TSE_TIME_ADMIN_pin, Base64.encodeToString(TIME_ADMIN_PIN, Base64.DEFAULT)));
        return time_admin_pin;
    }

    /**
     * Receives byte-count or percentage progress from the export callbacks and is asked through
     * stop() whether to cancel; while null, exports run with no progress and no cancellation.
     */
    ExportListener dsFinV_kExportListener;
    public void setDsFinV_kExportListener(ExportListener mExportListener)
    {
        this.dsFinV_kExportListener = mExportListener;
    }

    /**
     * Answers whether signing should be attempted at all, checking three gates in order and
     * stopping at the first that fails.
     */
    public static boolean isInstalled()
    {
        // The default of 1 means a missing setting is treated as training mode, so the device
        // counts as not installed.
        if (Pref.getInteger("DSFinV_K", "DSFinV_K_training_mode", 1) == 1)
            return false;
        // The module check applies only before the release date logic in DBUtils says it is
        // mandatory, and is skipped when Modules has no instance.
        if( DBUtils.isPreKassensichRelease() && Modules.getInstance()!=null ) {
            // Prima del rilascio obbligatorio,
            // il controllo viene fatto sul modulo abilitato
            if( !Modules.getInstance().isEnabled(Modules.getInstance().findIndexForTSE()) )
                return false;
        }

        // findMountpoint also writes the found path, or null, to the mountpoint preference as a
        // side effect.
        if (findMountpoint() == null)
            return false;

        return true;
    }

    /**
     * True only when a store can be opened and reports WORM_INIT_INITIALIZED; with no store the
     * restart dialog is shown and false returned. An exception from info() is not caught here.
     */
    public boolean isInitialized()
    {
        WormStore worm = getWormStore();
        if(worm != null){
            if(worm.info().initializationState() == WormInitializationState.WORM_INIT_INITIALIZED)
                return true;
        }else
            UtilsKt.showErrorDialogRestartApp(PosApplication.getInstance().getApplicationContext(), false);
        return false;
    }

    /**
     * Creates the manager on the first call and returns the same object afterwards.
     */
    public static TSEHardwareManager getInstance(){
        if(mInstance == null){
            mInstance = new TSEHardwareManager();
        }
        return mInstance;
    }

    /**
     * Lists registered client ids, optionally inside an admin session opened with the stored admin
     * PIN. Any exception, including a missing store, is printed and null returned instead of the
     * list.
     */
    public String[] getRegisteredClients(boolean loginAsAdmin)
    {
        String[] result = null;
        try {
            WormStore worm = getWormStore();
            if (loginAsAdmin)
                worm.user_login(WormUserId.WORM_USER_ADMIN, recoverAdminPin());
            result = worm.tse_listRegisteredClients();
            if (loginAsAdmin)
                worm.user_logout(WormUserId.WORM_USER_ADMIN);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Brings a device from its initial credentials to a working state: each credential still at
     * its initial value is replaced, then the client is registered, self-tested and the device
     * initialized under an admin session, and finally the clock is set. Returns the initialization
     * state read back from the device; any exception is printed and gives false.
     */
    public boolean configureUsersAndInitialize(byte[] puk, byte[] adminPin)
    {
        WormStore wormStore = getWormStore();
        WormInitialCredentials cred = null;
        try {
            // Initial credentials are derived only if at least one of the three is unchanged; when
            // all were changed, cred stays null and none of the branches below that use it are
            // entered.
            if (!wormStore.info().hasChangedPuk() || !wormStore.info().hasChangedAdminPin() || !wormStore.info().hasChangedTimeAdminPin())
                cred = wormStore.user_deriveInitialCredentials(CREDENTIAL_SEED.getBytes());
            if (!wormStore.info().hasChangedPuk()) {
                // The PUK is written to preferences only after the device accepted it, so a
                // rejected change leaves the stored PUK untouched.
                wormStore.user_change_puk(cred.adminPuk(), puk);
                storePuk(puk);
            }
            if (!wormStore.info().hasChangedAdminPin()) {
                // The device requires the admin to be logged in with the initial PIN before that
                // PIN can be replaced.
                wormStore.user_login(WormUserId.WORM_USER_ADMIN, cred.adminPin());
                wormStore.user_change_pin(WormUserId.WORM_USER_ADMIN, cred.adminPin(), adminPin);
                wormStore.user_logout(WormUserId.WORM_USER_ADMIN);
                storeAdminPin(adminPin);
            }
            if (!wormStore.info().hasChangedTimeAdminPin()) {
                wormStore.user_login(WormUserId.WORM_USER_TIME_ADMIN, cred.timeAdminPin());
                // The new time-admin PIN is the value recoverTimeAdminPin returns, so updateTime
                // later logs in with the same bytes; it is not stored again here.
                wormStore.user_change_pin(WormUserId.WORM_USER_TIME_ADMIN, cred.timeAdminPin(), recoverTimeAdminPin());
                wormStore.user_logout(WormUserId.WORM_USER_TIME_ADMIN);
            }

            // The caller's adminPin must match the device at this point, whether it was just set
            // above or changed earlier; otherwise login throws and the method returns false.
            wormStore.user_login(WormUserId.WORM_USER_ADMIN, adminPin);
            // The configured application record number serves as the client id for both
            // registration and the self-test.
            String applicationRecordNumberBooked = DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number");
            wormStore.tse_registerClient(applicationRecordNumberBooked);
            // Registration comes first; doSelfTest reports WORM_ERROR_CLIENT_NOT_REGISTERED for a
            // client that was not registered.
            wormStore.tse_runSelfTest(applicationRecordNumberBooked);
            wormStore.tse_ctss_enable();
            wormStore.tse_enableExportIfCspTestFails();
            wormStore.tse_initialize();
            wormStore.user_logout(WormUserId.WORM_USER_ADMIN);

            // The state is read back from the device rather than assumed, so a device that did not
            // reach INITIALIZED yields false.
            boolean hasInitSuccesfully = (wormStore.info().initializationState() == WormInitializationState.WORM_INIT_INITIALIZED);

            //Update time
            updateTime();

            return hasInitSuccesfully;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Null or "" gives null; anything else is Base64-decoded with the same DEFAULT flag used when
     * storing. Malformed Base64 makes android.util.Base64 throw IllegalArgumentException.
     */
    private byte[] stringToByteArray(String srcString){
        byte bytes[] = null;
        if(srcString != null && !srcString.equals("")){
            bytes = Base64.decode(srcString, Base64.DEFAULT);
        }
        return bytes;
    }

    /**
     * Returns the shared store, opening it on demand. Example: the card is removed, the marker
     * file is gone, so the store is closed; findMountpoint then returns null and so does this
     * method. While the marker exists, the same handle is reused without searching again.
     */
    public WormStore getWormStore() {
        // On the very first call mountpoint is null, so this check is skipped and the store is
        // opened below.
        if (mountpoint != null && !(new File(mountpoint, CHECK_FILE_NAME).exists()))
            safeDestroyWormStore();

        if (wormstore == null) {
            mountpoint = findMountpoint();
            // TextUtils.isEmpty covers both null and "", so an unmatched label leaves wormstore
            // null and the next call tries again.
            if (TextUtils.isEmpty(mountpoint))
                return null;
            wormstore = new WormStore(mountpoint);
        }

        return wormstore;
    }

    /**
     * Closes before clearing so the next getWormStore opens a fresh handle; does nothing when no
     * store is open and leaves mountpoint as it was.
     */
    private void safeDestroyWormStore() {
        if (wormstore != null) {
            wormstore.close();
            wormstore = null;
        }
    }

    /**
     * Returns null when the self-test passes or no store is available (after showing the restart
     * dialog), and returns the error code for the expected failures listed below. Other
     * WormExceptions are printed and rethrown; other exception types pass through unchanged.
     */
    public WormError doSelfTest(String companyRecordNumberBooked) {
        WormError returnedError = null;
        WormStore wormStore = getWormStore();
        try{
            if (wormStore != null)
                wormStore.tse_runSelfTest(companyRecordNumberBooked);
            else
                UtilsKt.showErrorDialogRestartApp(PosApplication.getInstance().getApplicationContext(), false);
        }catch (WormException exc){
            // These codes are handed back as values, so callers such as writeToTSE can continue
            // after a failed or blocked self-test instead of catching an exception.
            if (exc.error() == WormError.WORM_ERROR_CLIENT_NOT_REGISTERED || exc.error() == WormError.WORM_ERROR_SELF_TEST_FAILED_FW
                    || exc.error() == WormError.WORM_ERROR_SELF_TEST_FAILED_CSP || exc.error() == WormError.WORM_ERROR_SELF_TEST_FAILED_RNG
                    || exc.error() == WormError.WORM_ERROR_RESPONSE_MISSING || exc.error() == WormError.WORM_ERROR_NOT_ALLOWED_EXPORT_IN_PROGRESS){
                returnedError = exc.error();
            }
            else {
                exc.printStackTrace();
                throw exc;
            }
        }

        return returnedError;
    }

    /**
     * Copies every WormInformation field into a TSEInfo. The result is null when there is no store
     * or info() throws any WormException, whatever its code.
     */
    public TSEInfo getTseInfo(){
        TSEInfo tseInfo;
        try {
            WormStore wormStore = getWormStore();
            if(wormStore == null)
                return null;
            WormInformation wormInfo = wormStore.info();
            tseInfo = new TSEInfo();
            tseInfo.setCapacity(wormInfo.capacity());
            tseInfo.setCustomizationIdentifier(wormInfo.customizationIdentifier());
            tseInfo.setDevelopmentFirmware(wormInfo.isDevelopmentFirmware());
            tseInfo.setSize(wormInfo.size());
            tseInfo.setHasValidTime(wormInfo.hasValidTime());
            tseInfo.setHasPassedSelfTest(wormInfo.hasPassedSelfTest());
            tseInfo.setCtssInterfaceActive(wormInfo.isCtssInterfaceActive());
            tseInfo.setExportEnabledIfCspTestFails(wormInfo.isExportEnabledIfCspTestFails());
            tseInfo.setDataImportInProgress(wormInfo.isDataImportInProgress());
            tseInfo.setHasChangedPuk(wormInfo.hasChangedPuk());
            tseInfo.setHasChangedAdminPin(wormInfo.hasChangedAdminPin());
            tseInfo.setHasChangedTimeAdminPin(wormInfo.hasChangedTimeAdminPin());
            tseInfo.setTimeUntilNextSelfTest(wormInfo.timeUntilNextSelfTest());
            tseInfo.setStartedTransactions(wormInfo.startedTransactions());
            tseInfo.setMaxStartedTransactions(wormInfo.maxStartedTransactions());
            tseInfo.setCreatedSignatures(wormInfo.createdSignatures());
            tseInfo.setMaxSignatures(wormInfo.maxSignatures());
            tseInfo.setRemainingSignatures(wormInfo.remainingSignatures());
            tseInfo.setMaxTimeSynchronizationDelay(wormInfo.maxTimeSynchronizationDelay());
            tseInfo.setMaxUpdateDelay(wormInfo.maxUpdateDelay());
            tseInfo.setTsePublicKey(wormInfo.tsePublicKey());
            tseInfo.setTseSerialNumber(wormInfo.tseSerialNumber());
            tseInfo.setTseDescription(wormInfo.tseDescription());
            tseInfo.setRegisteredClients(wormInfo.registeredClients());
            tseInfo.setMaxRegisteredClients(wormInfo.maxRegisteredClients());
            tseInfo.setCertificateExpirationDate(wormInfo.certificateExpirationDate());
            tseInfo.setTarExportSizeInSectors(wormInfo.tarExportSizeInSectors());
            tseInfo.setTarExportSize(wormInfo.tarExportSize());
            tseInfo.setHardwareVersion(wormInfo.hardwareVersion());
            tseInfo.setSoftwareVersion(wormInfo.softwareVersion());
            tseInfo.setFormFactor(wormInfo.formFactor());
            // States other than the three listed leave the TSEInfo initialization flags at their
            // defaults.
            switch (wormInfo.initializationState()) {
                case WORM_INIT_UNINITIALIZED:
                    tseInfo.setInitializationState_Is_UNINITIALIZED();
                    break;
                case WORM_INIT_INITIALIZED:
                    tseInfo.setInitializationState_Is_INITIALIZED();
                    break;
                case WORM_INIT_DECOMMISSIONED:
                    tseInfo.setInitializationState_Is_DECOMMISSIONED();
                    break;
            }
        } catch (WormException e) {
            if(e.error() == WormError.WORM_ERROR_IO){
                return null;
            } else{
                return null;
            }
        }
        return tseInfo;
    }

    /**
     * Reduced form of getTseInfo with only the serial number, certificate expiry, description and
     * initialization state, under the same null rules.
     */
    public TSEInfo getTseInfoPrinter(){
        TSEInfo tseInfo;
        try {
            WormStore wormStore = getWormStore();
            if(wormStore == null)
                return null;
            WormInformation wormInfo = wormStore.info();
            tseInfo = new TSEInfo();
            tseInfo.setTseSerialNumber(wormInfo.tseSerialNumber());
            tseInfo.setCertificateExpirationDate(wormInfo.certificateExpirationDate());
            tseInfo.setTseDescription(wormInfo.tseDescription());
            switch (wormInfo.initializationState()) {
                case WORM_INIT_UNINITIALIZED:
                    tseInfo.setInitializationState_Is_UNINITIALIZED();
                    break;
                case WORM_INIT_INITIALIZED:
                    tseInfo.setInitializationState_Is_INITIALIZED();
                    break;
                case WORM_INIT_DECOMMISSIONED:
                    tseInfo.setInitializationState_Is_DECOMMISSIONED();
                    break;
            }
        } catch (WormException e) {
            if(e.error() == WormError.WORM_ERROR_IO){
                return null;
            } else{
                return null;
            }
        }
        return tseInfo;
    }

    /**
     * Starts the retry counter at zero.
     */
    public TSEWriteResponse writeToTSE(String processData, String processType, String returnValue, String processTypeFinish, String companyRecordNumberBooked){
        return writeToTSE(processData, processType, returnValue, processTypeFinish, companyRecordNumberBooked, 0);
    }

    /**
     * Signs one process as a start and a finish transaction. It refuses in training mode or when
     * the module is off, then on a missing time or a pending self-test repairs the device and
     * calls itself again with count plus one; other WormExceptions are rethrown.
     */
    public TSEWriteResponse writeToTSE(String processData, String processType, String returnValue, String processTypeFinish, String companyRecordNumberBooked, int count){
        // Training mode is checked here as well as in isInstalled, so a direct call cannot sign
        // while it is active.
        if (Pref.getInteger("DSFinV_K", "DSFinV_K_training_mode", 1) == 1)
            throw new WormException(2);

        // Throws the same WormException as the training check when the module is disabled before
        // the mandatory release.
        if(DBUtils.isPreKassensichRelease() && !Modules.getInstance().isEnabled(Modules.getInstance().findIndexForTSE()))
            throw new WormException(2);

        WormTransactionResponse transactionResponse ;
        WormTransactionResponse transactionResponseFinish;
        TSEWriteResponse response;

        try {
            WormStore worm = getWormStore();

            // String.getBytes uses the platform default charset, UTF-8 on Android.
            byte[] processDataBytes        = processData.getBytes();
            byte[] processDataBytesFinish  = returnValue.getBytes();

            transactionResponse = worm.transaction_start(companyRecordNumberBooked, processDataBytes, processType);
            // The finish call reuses the start's transaction number, so both signatures belong to
            // one transaction.
            transactionResponseFinish = worm.transaction_finish(companyRecordNumberBooked, transactionResponse.transactionNumber(), processDataBytesFinish, processTypeFinish);

            // Both responses are copied into one object, with Start_ fields from transaction_start
            // and Finish_ fields from transaction_finish.
            response = new TSEWriteResponse();
            response.setStart_LogTime(transactionResponse.logTime());
            response.setStart_SerialNumber(transactionResponse.serialNumber());
            response.setStart_Signature(transactionResponse.signature());
            response.setStart_SignatureCounter(transactionResponse.signatureCounter());
            response.setStart_TransactionNumber(transactionResponse.transactionNumber());
            response.setFinish_LogTime(transactionResponseFinish.logTime());
            response.setFinish_SerialNumber(transactionResponseFinish.serialNumber());
            response.setFinish_Signature(transactionResponseFinish.signature());
            response.setFinish_SignatureCounter(transactionResponseFinish.signatureCounter());
            response.setFinish_TransactionNumber(transactionResponseFinish.transactionNumber());

            return response;
        }catch (WormException e){
            Log.e("TSEHardwareManager", "writeToTSE: " + e.toString());
            // Attempts run with count 0 to 4; a failure at count 4 is rethrown, so there are at
            // most five tries in all.
            if(count > 3){
                throw e;
            } else {
                if (e.error() == WormError.WORM_ERROR_NO_TIME_SET) {
                    // updateTime's result is ignored; if the time still is not set, the next
                    // attempt fails again and uses up one more retry.
                    updateTime();
                    return writeToTSE(processData, processType, returnValue, processTypeFinish, companyRecordNumberBooked, count + 1);
                }
                else if(e.error() == WormError.WORM_ERROR_WRONG_STATE_NEEDS_SELF_TEST_PASSED || e.error() == WormError.WORM_ERROR_WRONG_STATE_NEEDS_SELF_TEST){
                    // The self-test result is ignored; a WormException not on doSelfTest's list is
                    // thrown out of this catch block.
                    doSelfTest(companyRecordNumberBooked);
                    return writeToTSE(processData, processType, returnValue, processTypeFinish, companyRecordNumberBooked, count + 1);
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * Sets the device clock to the current Unix time in seconds inside a time-admin session, e.g.
     * 12345678 ms becomes 12345 s through integer division. Any exception, including a missing
     * store, gives false.
     */
    public boolean updateTime(){
        boolean res = true;
        WormStore worm = getWormStore();
        try{
            worm.user_login(WormUserId.WORM_USER_TIME_ADMIN, recoverTimeAdminPin());
            worm.tse_updateTime(System.currentTimeMillis() / 1000L);
            worm.user_logout(WormUserId.WORM_USER_TIME_ADMIN);
        } catch (Exception e) {
            res = false;
        }
        return res;
    }

    /**
     * Static so isInstalled can use it without an instance. Looks up the block device carrying the
     * label from the string resource and saves the result to preferences on every call, including
     * null when nothing is found.
     */
    public static String findMountpoint() {
        BlkDev blkDev = new BlkDev(true);
        String path = blkDev.getMountpointOfDeviceWithLabel(PosApplication.getInstance().getString(R.string.credentical_seed_label));

        Pref.setString(PREFERENCE_GROUP_TSE, PREF_TSE_MOUNTPOINT, path);

        return path;
    }

    /**
     * Depth-first search that checks the given file itself first, compares names ignoring case,
     * and returns the first match in listFiles order. listFiles returns null for plain files and
     * unreadable directories, so those add no children.
     */
    private File findFirstFile(String name, File parent) {
        if (parent == null)
            return null;
        Log.i("TSEHardwareManager", "findFirstFile: Search " + name + " in " + parent.getAbsolutePath() + " ...");
        if (name.equalsIgnoreCase(parent.getName()))
            return parent;
        File[] listFile = parent.listFiles();
        if (listFile != null) {
            for (File file : listFile) {
                File found = findFirstFile(name, file);
                if (found != null)
                    return found;
            }
        }

        return null;
    }

    /**
     * Unlike isInitialized this shows no dialog, and any WormException is absorbed by getTseInfo
     * into a false result.
     */
    public Boolean isTseReady(){
        TSEInfo tseInfo = getTseInfo();
        return tseInfo != null && tseInfo.getInitializationState_Is_INITIALIZED();
    }

    /**
     * Passes the store's version string through; any exception is logged and rethrown.
     */
    public String getTseVersion(){
        String version;
        try {
            WormStore worm = getWormStore();
            version = worm.version();
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "getTseVersion: " + e.toString() );
            throw e;
        }
        return version;
    }

    /**
     * With isPlain true the fixed name is returned without touching the device; otherwise the
     * store is asked. A null Boolean throws NullPointerException when unboxed.
     */
    public String getTseSignatureAlgorithm(Boolean isPlain){
        if(isPlain)
            return "ecdsa-plain-SHA256";
        String signatureAlgorithm;
        try {
            WormStore worm = getWormStore();
            signatureAlgorithm = worm.signatureAlgorithm();
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "getTseSignatureAlgorithm: " + e.toString() );
            throw e;
        }
        return signatureAlgorithm;
    }

    /**
     * With no store an empty summary with default values is returned; a WormException from the
     * device is logged and rethrown.
     */
    public TSEFlashHealthSummary getTseFlashHealthSummary(){
        TSEFlashHealthSummary tseFlashHealthSummary;
        try {
            tseFlashHealthSummary = new TSEFlashHealthSummary();
            WormStore wormStore = getWormStore();
            if(wormStore == null)
                return tseFlashHealthSummary;
            WormFlashHealthSummary flashHealthSummary = wormStore.flashHealthSummary();
            tseFlashHealthSummary.setNeedsReplacement(flashHealthSummary.needsReplacement());
            tseFlashHealthSummary.setPercentageRemainingEraseCounts(flashHealthSummary.percentageRemainingEraseCounts());
            tseFlashHealthSummary.setPercentageRemainingSpareBlocks(flashHealthSummary.percentageRemainingSpareBlocks());
            tseFlashHealthSummary.setPercentageRemainingTenYearsDataRetention(flashHealthSummary.percentageRemainingTenYearsDataRetention());
            tseFlashHealthSummary.setUncorrectableEccErrors(flashHealthSummary.uncorrectableEccErrors());
        } catch (WormException e) {
            Log.e("TSEHardwareManager", "getTseFlashHealthSummary: " + e.toString() );
            throw e;
        }
        return tseFlashHealthSummary;
    }

    /**
     * This and the following tse_ methods fetch the store, call the operation of the same name,
     * log it, and on any exception log and rethrow it.
     */
    public void tse_ctss_enable() {
        try {
            WormStore worm = getWormStore();
            worm.tse_ctss_enable();
            Log.i("TSEHardwareManager", "tse_ctss_enable" );
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "tse_ctss_enable: " + e.toString() );
            throw e;
        }
    }

    public void tse_ctss_disable(){
        try {
            WormStore worm = getWormStore();
            worm.tse_ctss_disable();
            Log.i("TSEHardwareManager", "tse_ctss_disable" );
        }  catch (Exception e) {
            Log.e("TSEHardwareManager", "tse_ctss_disable: " + e.toString() );
            throw e;
        }
    }

    public void tse_initialize() {
        try {
            WormStore worm = getWormStore();
            worm.tse_initialize();
            Log.i("TSEHardwareManager", "tse_initialize" );
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "tse_initialize: " + e.toString() );
            throw e;
        }
    }

    public void tse_decommission(){
        try {
            WormStore worm = getWormStore();
            worm.tse_decommission();
            Log.i("TSEHardwareManager", "tse_decommission" );
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "tse_decommission: " + e.toString() );
            throw e;
        }
    }

    /**
     * The image bytes are handed to the store unchanged.
     */
    public void tse_firmwareUpdate(byte[] firmareUpdateImage){
        try {
            WormStore worm = getWormStore();
            worm.tse_firmwareUpdate(firmareUpdateImage);
            Log.i("TSEHardwareManager", "tse_firmwareUpdate" );
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "tse_firmwareUpdate: " + e.toString() );
            throw e;
        }
    }

    public void tse_enableExportIfCspTestFails() {
        try {
            WormStore worm = getWormStore();
            worm.tse_enableExportIfCspTestFails();
            Log.i("TSEHardwareManager", "tse_enableExportIfCspTestFails" );
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "tse_enableExportIfCspTestFails: " + e.toString() );
            throw e;
        }
    }

    public void tse_disableExportIfCspTestFails(){
        try {
            WormStore worm = getWormStore();
            worm.tse_disableExportIfCspTestFails();
            Log.i("TSEHardwareManager", "tse_disableExportIfCspTestFails" );
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "tse_disableExportIfCspTestFails: " + e.toString() );
            throw e;
        }
    }

    /**
     * This opens the store through getWormStore and does nothing when no store is available.
     * WormExceptions are logged and not rethrown, so callers cannot see whether registration
     * failed.
     */
    public void tse_registerClient(String companyRecordNumberBooked, byte[] pin) {
        try {
            WormStore worm = getWormStore();
            if (worm == null)
                return;
            worm.user_login(WormUserId.WORM_USER_ADMIN, pin);

            Log.d("TSE DEBUG", " login admin ");

            worm.tse_registerClient(companyRecordNumberBooked);

            Log.d("TSE DEBUG", " registrazione client ");

            worm.user_logout(WormUserId.WORM_USER_ADMIN);

            Log.d("TSE DEBUG", " logout admin ");
        } catch (WormException e) {
            e.printStackTrace();
            Log.e("TSEHardwareManager", "tse_registerClient: " + e.toString() );
        }
    }

    /**
     * Registers with the stored admin PIN, under the same rules as tse_registerClient.
     */
    public void tse_registerClientImplicitAdminPswd(String companyRecordNumberBooked){
        tse_registerClient(companyRecordNumberBooked, recoverAdminPin() );
    }

    /**
     * No login is done here, unlike tse_registerClient.
     */
    public void tse_deregisterClient(String companyRecordNumberBooked){
        try {
            WormStore worm = getWormStore();
            worm.tse_deregisterClient(companyRecordNumberBooked);
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "tse_deregisterClient: " + e.toString() );
            throw e;
        }
    }

    public String[] tse_listRegisteredClients(){
        String[] listRegisteredClients;
        try {
            WormStore worm = getWormStore();
            listRegisteredClients = worm.tse_listRegisteredClients();
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "tse_listRegisteredClients: " + e.toString() );
            throw e;
        }
        return listRegisteredClients;
    }

    /**
     * The integer id is converted with WormUserId.swigToEnum before the call.
     */
    public void user_logout(int userId){
        try {
            WormStore worm = getWormStore();
            worm.user_logout(WormUserId.swigToEnum(userId));
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "user_logout: " + e.toString() );
            throw e;
        }
    }

    public void user_login(int userId, byte[] pin){
        try {
            WormStore worm = getWormStore();
            worm.user_login(WormUserId.swigToEnum(userId), pin);
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "user_logout: " + e.toString() );
            throw e;
        }
    }

    /**
     * The stored admin PIN is used for the admin id; any other id logs in with the stored
     * time-admin PIN.
     */
    public void user_login(int userId){
        try {
            WormStore worm = getWormStore();
            WormUserId pinuser = WormUserId.swigToEnum(userId);
            worm.user_login(pinuser, pinuser == WormUserId.WORM_USER_ADMIN ? recoverAdminPin() : recoverTimeAdminPin());
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "user_login: " + e.toString());
            throw e;
        }
    }

    /**
     * With no store nothing happens and no error is raised.
     */
    public void user_unblock(int userId, byte[] oldPuk, byte[] newPin){
        try {
            WormStore worm = getWormStore();
            WormUserId pinuser = WormUserId.swigToEnum(userId);
            if(worm != null)
                worm.user_unblock(pinuser, oldPuk, newPin);
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "user_unblock: " + e.toString() );
            throw e;
        }
    }

    /**
     * The PUK is persisted only after the device accepted it; a rejection skips storePuk, so
     * preferences keep the old value.
     */
    public void user_change_puk(byte[] oldPuk, byte[] newPuk){
        try {
            WormStore worm = getWormStore();
            if(worm != null) {
                worm.user_change_puk(oldPuk, newPuk);
                storePuk(newPuk);
            }

        } catch (Exception e) {
            Log.e("TSEHardwareManager", "user_change_puk: " + e.toString() );
            throw e;
        }
    }

    /**
     * Persists the new PIN only after the device accepted it, and only for the admin and
     * time-admin ids; other ids change the device alone. With no store it returns without error.
     */
    public void user_change_pin(int userId, byte[] oldPin, byte[] newPin){
        try {
            WormStore worm = getWormStore();
            WormUserId wormUserId = WormUserId.swigToEnum(userId);
            if (worm == null)
                return;
            worm.user_change_pin(wormUserId, oldPin, newPin);

            if( WormUserId.swigToEnum(userId) == WormUserId.WORM_USER_ADMIN)
                storeAdminPin(newPin);
            if( WormUserId.swigToEnum(userId) == WormUserId.WORM_USER_TIME_ADMIN)
                storeTimeAdminPin(newPin);
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "user_change_pin: " + e.toString() );
            throw e;
        }
    }

    /**
     * Returns the derived PUK and PINs without storing them or changing the device.
     */
    public TSEInitialCredentials user_deriveInitialCredentials(byte[] wormSeed){
        TSEInitialCredentials initialCredentials;
        try {
            WormStore worm = getWormStore();
            WormInitialCredentials worms = worm.user_deriveInitialCredentials(wormSeed);

            initialCredentials = new TSEInitialCredentials();
            initialCredentials.setAdminPin(worms.adminPin());
            initialCredentials.setAdminPuk(worms.adminPuk());
            initialCredentials.setTimeAdminPin(worms.timeAdminPin());
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "user_deriveInitialCredentials: " + e.toString() );
            throw e;
        }
        return initialCredentials;
    }

    /**
     * Adds data to an open transaction and copies the signed response fields into a
     * TSETransactionResponse.
     */
    public TSETransactionResponse transaction_update(String companyRecordNumberBooked,  long transactionNumber, byte[] processData, String processType){
        TSETransactionResponse response;
        try {
            WormStore worm = getWormStore();
            WormTransactionResponse wormResponse = worm.transaction_update(companyRecordNumberBooked, transactionNumber, processData, processType);
            response = new TSETransactionResponse();
            response.setLogTime(wormResponse.logTime());
            response.setSerialNumber(wormResponse.serialNumber());
            response.setSignature(wormResponse.signature());
            response.setSignatureCounter(wormResponse.signatureCounter());
            response.setTransactionNumber(wormResponse.transactionNumber());
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "transaction_update: " + e.toString() );
            throw e;
        }
        return response;
    }

    /**
     * Lists open transaction numbers for one client id.
     */
    public long[] transaction_listStartedTransactions(String companyRecordNumberBooked){
        long[] result;
        try {
            WormStore worm = getWormStore();
            result = worm.transaction_listStartedTransactions(companyRecordNumberBooked);
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "transaction_listStartedTransactions: " + e.toString() );
            throw e;
        }
        return result;
    }

    /**
     * Lists open transaction numbers of all clients.
     */
    public long[] transaction_listStartedTransactions(){
        long[] result;
        try {
            WormStore worm = getWormStore();
            result = worm.transaction_listStartedTransactions();
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "transaction_listStartedTransactions: " + e.toString() );
            throw e;
        }
        return result;
    }

    /**
     * Reads the log message and process data eagerly, so the returned TSEEntry needs no further
     * device access; entry types outside the three listed leave the type flags unset.
     */
    public TSEEntry firstEntry(){
        TSEEntry tseEntry;
        try {
            WormStore worm = getWormStore();
            WormEntry tseWrapperEntry = worm.firstEntry();

            tseEntry = new TSEEntry();
            tseEntry.setId(tseWrapperEntry.id());
            tseEntry.setValid(tseWrapperEntry.isValid());
            tseEntry.setLogMessage(tseWrapperEntry.readLogMessage());
            tseEntry.setLogMessageLength(tseWrapperEntry.logMessageLength());
            tseEntry.setProcessData(tseWrapperEntry.readProcessData());
            tseEntry.setProcessDataLength(tseWrapperEntry.processDataLength());

            switch (tseWrapperEntry.type()){
                case WORM_ENTRY_TYPE_TRANSACTION:
                    tseEntry.setType_Is_TRANSACTION();
                    break;
                case WORM_ENTRY_TYPE_SE_AUDIT_LOG_MESSAGE:
                    tseEntry.setType_Is_SE_AUDIT_LOG_MESSAGE();
                    break;
                case WORM_ENTRY_TYPE_SYSTEM_LOG_MESSAGE:
                    tseEntry.setType_Is_SYSTEM_LOG_MESSAGE();
                    break;
            }
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "firstEntry: " + e.toString() );
            throw e;
        }
        return tseEntry;
    }
    /**
     * Same mapping as firstEntry, applied to the newest entry.
     */
    public TSEEntry lastEntry(){

        TSEEntry tseEntry;
        try {
            WormStore worm = getWormStore();
            WormEntry tseWrapperEntry = worm.lastEntry();


            tseEntry = new TSEEntry();
            tseEntry.setId(tseWrapperEntry.id());
            tseEntry.setValid(tseWrapperEntry.isValid());
            tseEntry.setLogMessage(tseWrapperEntry.readLogMessage());
            tseEntry.setLogMessageLength(tseWrapperEntry.logMessageLength());
            tseEntry.setProcessData(tseWrapperEntry.readProcessData());
            tseEntry.setProcessDataLength(tseWrapperEntry.processDataLength());

            switch (tseWrapperEntry.type()){
                case WORM_ENTRY_TYPE_TRANSACTION:
                    tseEntry.setType_Is_TRANSACTION();
                    break;
                case WORM_ENTRY_TYPE_SE_AUDIT_LOG_MESSAGE:
                    tseEntry.setType_Is_SE_AUDIT_LOG_MESSAGE();
                    break;
                case WORM_ENTRY_TYPE_SYSTEM_LOG_MESSAGE:
                    tseEntry.setType_Is_SYSTEM_LOG_MESSAGE();
                    break;
            }
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "lastEntry: " + e.toString() );
            throw e;
        }
        return tseEntry;
    }
    /**
     * Same mapping as firstEntry, applied to the entry with the given id.
     */
    public TSEEntry entryForId(long id){

        TSEEntry tseEntry;
        try {
            WormStore worm = getWormStore();
            WormEntry tseWrapperEntry = worm.entryForId(id);

            tseEntry = new TSEEntry();
            tseEntry.setId(tseWrapperEntry.id());
            tseEntry.setValid(tseWrapperEntry.isValid());
            tseEntry.setLogMessage(tseWrapperEntry.readLogMessage());
            tseEntry.setLogMessageLength(tseWrapperEntry.logMessageLength());
            tseEntry.setProcessData(tseWrapperEntry.readProcessData());
            tseEntry.setProcessDataLength(tseWrapperEntry.processDataLength());

            switch (tseWrapperEntry.type()){
                case WORM_ENTRY_TYPE_TRANSACTION:
                    tseEntry.setType_Is_TRANSACTION();
                    break;
                case WORM_ENTRY_TYPE_SE_AUDIT_LOG_MESSAGE:
                    tseEntry.setType_Is_SE_AUDIT_LOG_MESSAGE();
                    break;
                case WORM_ENTRY_TYPE_SYSTEM_LOG_MESSAGE:
                    tseEntry.setType_Is_SYSTEM_LOG_MESSAGE();
                    break;
            }
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "entryForId: " + e.toString() );
            throw e;
        }
        return tseEntry;
    }
    /**
     * Returns the certificate bytes as the store provides them.
     */
    public byte[] getLogMessageCertificate(){
        byte[] result;
        try {
            WormStore worm = getWormStore();
            result = worm.getLogMessageCertificate();
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "logMessageCertificate: " + e.toString() );
            throw e;
        }
        return result;
    }
    /**
     * Deletes the data held in the store through the library call.
     */
    public void export_deleteStoredData(){
        try {
            WormStore worm = getWormStore();
            worm.export_deleteStoredData();
            Log.i("TSEHardwareManager", "export_deleteStoredData" );
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "export_deleteStoredData: " + e.toString() );
            throw e;
        }
    }
    /**
     * Exports entries within a time range for one client into the given file. Each chunk is
     * written, its length reported as progress, and the export aborted on a write error or a stop
     * request; afterwards a recorded write error is rethrown and a cancelled export's file is
     * deleted.
     */
    public void export_tar_filtered_time(String saveFileAdress, long start, long end, String clientId) throws Exception
    {
        try {
            WormStore worm = getWormStore();
            WormExportTarCallback clb;
            //indica il path del file dove verranno scritti i dati esportati da tse
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFileAdress, true));
            // One-element array so the anonymous callback, which cannot throw IOException, can
            // hand the write error back to this method.
            final IOException[] writeError = new IOException[1];
            clb = new WormExportTarCallback() {
                @Override
                public int onNewData(byte[] buf) {

                    try {
                        bos.write(buf, 0, buf.length);//risultante file esportato da TSE
                        if (dsFinV_kExportListener != null) {
                            if (dsFinV_kExportListener != null) {
                                dsFinV_kExportListener.onProgressIncrement(buf.length);
                                if (dsFinV_kExportListener.stop()) return -1;
                            }
                        }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        writeError[0] = e;
                        // -1 is returned on a failed write or a stop request, 0 when the chunk was
                        // accepted.
                        return -1;
                    }
                    return 0;
                }
            };
            worm.export_tar_filtered_time(start, end, clientId, clb);
            // Closing flushes the buffer before the error check and before any deletion of the
            // file.
            bos.close();
            if (writeError[0] != null)
                throw writeError[0];
            // stop() is asked again after the export, so a cancelled run leaves no partial file
            // behind.
            if(dsFinV_kExportListener != null && dsFinV_kExportListener.stop()) {
                File tmp = new File(saveFileAdress);
                if(tmp.exists())
                    tmp.delete();
            }
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "export_tar_filtered_time: " + e.toString() );
            throw e;
        }
    }
    /**
     * Same flow as export_tar_filtered_time, but start and end are transaction numbers and the
     * export runs inside an admin session opened with the stored admin PIN.
     */
    public void export_tar_filtered_transaction(String saveFileAdress, long start, long end, String clientId) throws Exception
    {
        long t_start_export = System.currentTimeMillis();
        WormStore worm = null;

        try {
            worm = getWormStore();

            // Login happens before the output stream opens, so a failed login creates no file.
            worm.user_login(WormUserId.WORM_USER_ADMIN, recoverAdminPin());

            WormExportTarCallback clb;
            //indica il path del file dove verranno scritti i dati esportati da tse
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFileAdress, true));
            Log.e("XXXXX", "Start trans number: " + start + " -> End trans number: " + end);
            final IOException[] writeError = new IOException[1];
            clb = new WormExportTarCallback() {
                @Override
                public int onNewData(byte[] buf) {
                    try {
                        Log.e("XXXXX", "data length: " + buf.length);
                        bos.write(buf, 0, buf.length);
                        if (dsFinV_kExportListener != null) {
                            dsFinV_kExportListener.onProgressIncrement(buf.length);
                            if (dsFinV_kExportListener.stop())
                                return -1;
                        }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        writeError[0] = e;
                        return -1;
                    }
                    return 0;
                }
            };
            worm.export_tar_filtered_transaction(start, end, clientId, clb);
            bos.close();
            if (writeError[0] != null)
                throw writeError[0];
            if(dsFinV_kExportListener != null && dsFinV_kExportListener.stop()) {
                File tmp = new File(saveFileAdress);
                if(tmp.exists())
                    tmp.delete();
            }
            Log.e("XXXXX", "total export time: " + (System.currentTimeMillis() - t_start_export));
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "export_tar_filtered_transaction: " + e.toString() );
            throw e;
        } finally {
            if (worm != null) {
                worm.user_logout(WormUserId.WORM_USER_ADMIN);
            }
        }
    }
    /**
     * Continues an export from the state a previous call returned, or from stateIn as given, and
     * returns the new state as a string. Unlike the other exports, progress is reported as a
     * percentage rather than a byte count.
     */
    public String export_tar_incremental(byte[] stateIn, String saveFileAdress) throws Exception
    {
        try {
            WormStore worm = getWormStore();
            WormExportTarIncrementalCallback clb;
            //indica il path del file dove verranno scritti i dati esportati da tse
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFileAdress, true));
            WormExportTarIncrementalResponse resp_incr;// è una response con stato, è il nuovo stato
            final IOException[] writeError = new IOException[1];
            //Il parametro 2 e 3 della callback indicano quale parte dei dati è già stata elaborata;
            //qui servono solo a visualizzare il progresso.
            clb = new WormExportTarIncrementalCallback() {
                @Override
                public int onNewData(byte[] buf, long done, long total) {
                    try {
                        bos.write(buf, 0, buf.length);
                        //viene calcolata la percentuale piu o meno di progresso: (done`/total)*100
                        if (dsFinV_kExportListener != null) {
                            // Example: done 250 of total 1000 gives 0.25 times 100, so 25 is
                            // reported. With total 0 the float division yields NaN for done 0, and
                            // casting NaN to int gives 0.
                            dsFinV_kExportListener.onProgressIncrement((int)(((float)done / total)*100));
                            if(dsFinV_kExportListener.stop()) return -1;
                        }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        writeError[0] = e;
                        return -1;
                    }
                    return 0;
                }
            };
            resp_incr = worm.export_tar_incremental(stateIn, clb);
            bos.close();
            if (writeError[0] != null)
                throw writeError[0];

            if(dsFinV_kExportListener != null && dsFinV_kExportListener.stop()) {
                File tmp = new File(saveFileAdress);
                if(tmp.exists())
                    tmp.delete();
            }

            // ISO-8859-1 maps each byte 0 to 255 to exactly one char, so getBytes with the same
            // charset restores the original state bytes; null means the library returned no new
            // state.
            return resp_incr.newState() != null ? new String(resp_incr.newState(), Charsets.ISO_8859_1) : null;
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "export_tar_incremental: " + e.toString() );
            throw e;
        }
    }
    /**
     * Exports all stored data into the file, with the same append, progress, cancellation and
     * error handling as export_tar_filtered_time.
     */
    public void export_tar(String saveFileAdress) throws Exception {
        try {
            WormStore worm = getWormStore();
            WormExportTarCallback clb;
            //indica il path del file dove verranno scritti i dati esportati da tse
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFileAdress, true));
            final IOException[] writeError = new IOException[1];

            clb = new WormExportTarCallback() {
                @Override
                public int onNewData(byte[] buf) {
                    try
                    {
                        bos.write(buf, 0, buf.length);//risultante file esportato da TSE
                        if(dsFinV_kExportListener != null)
                        {
                            dsFinV_kExportListener.onProgressIncrement(buf.length);
                            if(dsFinV_kExportListener.stop())return -1;

                        }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        writeError[0] = e;
                        return -1;
                    }
                    return 0;
                }
            };
            worm.export_tar(clb);
            bos.close();
            if (writeError[0] != null)
                throw writeError[0];
            if(dsFinV_kExportListener != null && dsFinV_kExportListener.stop()) {
                File tmp = new File(saveFileAdress);
                if (tmp.exists())
                    tmp.delete();
            }
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "export_tar: " + e.toString() );
            throw e;
        }
    }

    public void tse_factoryReset(){
        try {
            WormStore worm = getWormStore();
            worm.tse_factoryReset();
            // The store is closed after the reset so the next getWormStore opens a fresh handle.
            safeDestroyWormStore();
            Log.i("TSEHardwareManager", "tse_factoryReset" );
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "tse_factoryReset: " + e.toString() );
            throw e;
        }
    }

    /**
     * Copies the store's last transaction response into a TSETransactionResponse.
     */
    public TSETransactionResponse transaction_lastResponse(){
        TSETransactionResponse response;
        try {
            WormStore worm = getWormStore();
            WormTransactionResponse wormResponse = worm.transaction_lastResponse();
            response = new TSETransactionResponse();
            response.setLogTime(wormResponse.logTime());
            response.setSerialNumber(wormResponse.serialNumber());
            response.setTransactionNumber(wormResponse.transactionNumber());
            response.setSignatureCounter(wormResponse.signatureCounter());
            response.setSignature(wormResponse.signature());
        } catch (Exception e) {
            Log.e("TSEHardwareManager", "transaction_lastResponse: " + e.toString() );
            throw e;
        }
        return response;
    }

    /**
     * Returns the current handle without opening it or checking the marker file, so it can be
     * null.
     */
    public static WormStore getLastWormStore()
    {
        return wormstore;
    }
}
