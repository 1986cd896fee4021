/*
 * Tracks which business vertical and add-on modules this point-of-sale device is licensed for, and
 * answers feature checks against that state. A singleton builds fixed catalogues of verticals and
 * modules at construction. Each vertical carries functionality ids and bundled module codes, and
 * the catalogues are trimmed when the instance is built for wallE8T. addLicense, removeLicense and
 * checkLicenses call the marketplace service through nested callbacks and keep each license as an
 * encrypted, Base64, pipe-delimited record in the vertical_licenses table. They then set
 * activeVertical, activeModules and licenseStatus, which both isActive overloads read; until one
 * of them runs the status stays CORE and isActive(int) returns false.
 */
package com.ixvibex.pos.verticals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.marketplace.MarketplaceUtils;
import com.ixvibex.pos.modules.Modules;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Crypto;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.java.licenseserver.apiclient.DTO.LicenseKeyDTO;
import com.pellevel.commons.persistence.SimpleSavePref;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.inject.Inject;

import jcifs.util.Base64;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds mutable license state that the whole app shares through the static instance. Callers
 * should reach it through getInstance so that the state written by checkLicenses or addLicense is
 * the same state that isActive later reads.
 */
public class VerticalsManager {

    public static final String LOG_TAG = "VerticalManager";
    /**
     * Days after the last successful online check during which checkLicenseLocal still accepts a
     * license while offline. For example, a record last checked on 1 March stays usable offline
     * until 31 March.
     */
    private static final int OFFLINE_GRACE_PERIOD = 30; //giorni
    /**
     * Days after the server expiry date during which a license keeps working but adds a warning
     * message. For example, an expiry of 10 March keeps the license usable until 25 March. Both
     * checkLicenses and checkLicenseLocal add this period.
     */
    private static final int EXPIRED_GRACE_PERIOD = 15; //giorni
    /**
     * Lazily created by getInstance and cleared by invalidateInstance. Every method that changes
     * license state works on this one object.
     */
    private static VerticalsManager instance = null;
    @Inject SimpleSavePref simpleSavePref;
    /**
     * Null when no vertical or demo is active. When set, it is either the shared Vertical object
     * taken from verticalMap, whose expiry, last-checked and database id setters change that
     * catalogue entry, or a fresh demo object from getDemoVertical.
     */
    Vertical activeVertical = null;
    /**
     * Modules currently enabled under LICENSED status. Modules bundled with the active vertical
     * are added with databaseId -1, and separately licensed modules are added with their
     * vertical_licenses row id. checkLicenses replaces this list with a new empty one before
     * re-reading the table.
     */
    ArrayList<VerticalModule> activeModules = new ArrayList<>();
    /**
     * Starts at CORE (0). Every isActive branch keys off this value, so it must be set before
     * feature checks give anything other than false or the LEGACY answers.
     */
    private int licenseStatus = 0;
    /**
     * License status values stored in licenseStatus. Some methods compare against the literal 99
     * rather than LEGACY, and removeLicense passes the literal 1 (DEMO).
     */
    public static final int CORE = 0;
    public static final int DEMO = 1;
    public static final int LICENSED = 2;
    public static final int LEGACY = 99;


    /**
     * Set by requestRestart and only read back through getRequestRestart. Nothing in this class
     * clears it, so it stays true for the life of the instance.
     */
    private boolean requestRestart = false;

    /**
     * Fixed by the constructor. It decides which catalogue entries are removed, whether
     * section-based blocking applies, and which verticals getVerticalsList offers.
     */
    public boolean isWalle8T = false;

    /**
     * Maps a vertical code such as "_RES" to its display label, resolved once from string
     * resources. It keeps every code, including those later removed from verticalMap, although the
     * constructor is its only reader.
     */
    private final HashMap<String, String> verticalNames;
    /**
     * Catalogue of selectable verticals keyed by code. The license flows treat a code as a
     * vertical only if it is present here, so a code removed for wallE8T is handled as a module or
     * demo instead.
     */
    private final HashMap<String, Vertical> verticalMap;
    private final HashMap<String, String> moduleNames;
    /**
     * One shared VerticalModule per module code. getModule returns these same objects, so
     * setDatabaseId calls in the license flows change the catalogue entry itself.
     */
    private final HashMap<String, VerticalModule> moduleMap;
    /**
     * Vertical codes filled only for wallE8T. The class only exposes the list through
     * getBlockedVerticals and does not read it itself.
     */
    private final ArrayList<String> blockedVerticals;
    private final ArrayList<String> blockedModules;
    /**
     * Functionality ids that isActive(int) refuses under DEMO and LICENSED status, even when the
     * active vertical lists them. setBlockedModulesAndFunctionalities rebuilds this list together
     * with blockedModules.
     */
    private final ArrayList<Integer> blockedFunctionalities;

    /**
     * Builds both catalogues from resources and hard-coded tables, then applies the wallE8T
     * trimming. It reads the application context from PosApplication, so that application must
     * already be initialised when the first getInstance call runs.
     */
    public VerticalsManager(boolean wallE8T){

        isWalle8T = wallE8T;

        // Labels are fetched here once and stored. A language change made after construction
        // appears only after invalidateInstance and a fresh getInstance.
        Context context = PosApplication.getInstance().getApplicationContext();
        verticalNames = new HashMap<>();
        // Each key is the vertical code that license keys carry in their third
        // underscore-separated part, prefixed with an underscore.
        verticalNames.put("_RES", context.getString(R.string.vertical_name_res));
        verticalNames.put("_COF", context.getString(R.string.vertical_name_cof));
        verticalNames.put("_STR", context.getString(R.string.vertical_name_str));
        verticalNames.put("_SGR", context.getString(R.string.vertical_name_sgr));
        verticalNames.put("_ICE", context.getString(R.string.vertical_name_ice));
        verticalNames.put("_DEL", context.getString(R.string.vertical_name_del));
        verticalNames.put("_FRU", context.getString(R.string.vertical_name_fru));
        verticalNames.put("_SAL", context.getString(R.string.vertical_name_sal));
        verticalNames.put("_WIN", context.getString(R.string.vertical_name_win));
        verticalNames.put("_JEW", context.getString(R.string.vertical_name_jew));
        verticalNames.put("_MUS", context.getString(R.string.vertical_name_mus));
        verticalNames.put("_PRF", context.getString(R.string.vertical_name_prf));
        verticalNames.put("_DIY", context.getString(R.string.vertical_name_diy));
        verticalNames.put("_HOM", context.getString(R.string.vertical_name_hom));
        verticalNames.put("_BOO", context.getString(R.string.vertical_name_boo));
        verticalNames.put("_FLW", context.getString(R.string.vertical_name_flw));
        verticalNames.put("_ELE", context.getString(R.string.vertical_name_ele));
        verticalNames.put("_GRG", context.getString(R.string.vertical_name_grg));
        verticalNames.put("_PRK", context.getString(R.string.vertical_name_prk));
        verticalNames.put("_LND", context.getString(R.string.vertical_name_lnd));
        verticalNames.put("_SRT", context.getString(R.string.vertical_name_srt));
        verticalNames.put("_BEU", context.getString(R.string.vertical_name_beu));
        verticalNames.put("_ANG", context.getString(R.string.vertical_name_ang));
        verticalNames.put("_FIT", context.getString(R.string.vertical_name_fit));
        verticalNames.put("_HBA", context.getString(R.string.vertical_name_hba));
        verticalNames.put("_BEA", context.getString(R.string.vertical_name_bea));
        verticalNames.put("_RET", context.getString(R.string.vertical_name_ret));
        // "_CUI" and "_CUW" share the same label resource; at most one of them stays in
        // verticalMap, depending on isWalle8T.
        verticalNames.put("_CUI", context.getString(R.string.vertical_name_cus));
        verticalNames.put("_CUW", context.getString(R.string.vertical_name_cus));
        verticalNames.put("_FOO", context.getString(R.string.vertical_name_foo));
        verticalNames.put("_RTL", context.getString(R.string.vertical_name_rtl));
        verticalNames.put("_BTY", context.getString(R.string.vertical_name_bty));
        verticalNames.put("_HOS", context.getString(R.string.vertical_name_hos));
        verticalNames.put("_SER", context.getString(R.string.vertical_name_ser));

        // Vertical arguments are code, label, functionality ids (matched by isActive(int)) and the
        // module codes that become active alongside the vertical. For example, activating "_CUI"
        // enables "_FID", "_WHO", "_WAI" and "_TIK".
        verticalMap = new HashMap<>();
        // Functionality ids are compared one by one in isActive(int), so their order inside each
        // array does not matter.
        verticalMap.put("_RES", new Vertical("_RES", verticalNames.get("_RES"),
                new int[] {1, 2, 3, 4, 5, 6, 9, 12, 16, 17}, new String[]{"_FID", "_WHO"}));

        verticalMap.put("_COF", new Vertical("_COF", verticalNames.get("_COF"),
                new int[] {3, 4, 6, 9, 10, 12, 14, 15, 17}, new String[]{"_FID"}));

        verticalMap.put("_STR", new Vertical("_STR", verticalNames.get("_STR"),
                new int[] {10, 4, 6, 12, 17}, new String[]{"_TAW"}));

        verticalMap.put("_SGR", new Vertical("_SGR", verticalNames.get("_SGR"),
                new int[] {9, 6, 4, 12, 17}, new String[]{"_TIK"}));

        verticalMap.put("_ICE", new Vertical("_ICE", verticalNames.get("_ICE"),
                new int[] {3, 4, 6, 9, 12, 17}, new String[]{}));

        verticalMap.put("_DEL", new Vertical("_DEL",  verticalNames.get("_DEL"),
                new int [] {3, 6, 9, 12}, new String[]{"_WHO"}));
        verticalMap.put("_FRU", new Vertical("_FRU",  verticalNames.get("_FRU"),
                new int [] {3, 9, 12}, new String[]{"_WHO"}));
        verticalMap.put("_SAL", new Vertical("_SAL",  verticalNames.get("_SAL"),
                new int [] {3, 6, 9, 12}, new String[]{"_WHO"}));
        verticalMap.put("_WIN", new Vertical("_WIN",  verticalNames.get("_WIN"),
                new int [] {3, 5, 6, 12}, new String[]{"_WHO"}));
        verticalMap.put("_JEW", new Vertical("_JEW",  verticalNames.get("_JEW"), new int [] {3, 10}, new String[]{}));
        verticalMap.put("_MUS", new Vertical("_MUS",  verticalNames.get("_MUS"), new int [] {12, 10}, new String[]{}));
        verticalMap.put("_PRF", new Vertical("_PRF",  verticalNames.get("_PRF"), new int [] {12, 10}, new String[]{}));
        verticalMap.put("_DIY", new Vertical("_DIY",  verticalNames.get("_DIY"), new int [] {12}, new String[]{}));
        verticalMap.put("_HOM", new Vertical("_HOM",  verticalNames.get("_HOM"), new int [] {12}, new String[]{}));
        verticalMap.put("_BOO", new Vertical("_BOO",  verticalNames.get("_BOO"), new int [] {3, 10, 12}, new String[]{"_WHO"}));
        verticalMap.put("_FLW", new Vertical("_FLW",  verticalNames.get("_FLW"), new int [] {12}, new String[]{}));
        verticalMap.put("_ELE", new Vertical("_ELE",  verticalNames.get("_ELE"), new int [] {3, 12}, new String[]{}));
        verticalMap.put("_GRG", new Vertical("_GRG",  verticalNames.get("_GRG"), new int [] {3, 10, 12}, new String[]{}));
        verticalMap.put("_PRK", new Vertical("_PRK",  verticalNames.get("_PRK"), new int [] {3, 10, 12}, new String[]{}));
        verticalMap.put("_LND", new Vertical("_LND",  verticalNames.get("_LND"), new int [] {3, 10, 12}, new String[]{}));
        verticalMap.put("_SRT", new Vertical("_SRT",  verticalNames.get("_SRT"), new int [] {3, 10, 12}, new String[]{}));
        verticalMap.put("_BEU", new Vertical("_BEU",  verticalNames.get("_BEU"), new int [] {3, 10, 12}, new String[]{}));
        verticalMap.put("_ANG", new Vertical("_ANG",  verticalNames.get("_ANG"), new int [] {3, 10, 12}, new String[]{}));
        verticalMap.put("_FIT", new Vertical("_FIT",  verticalNames.get("_FIT"), new int [] {3, 10, 12, 13}, new String[]{}));
        verticalMap.put("_HBA", new Vertical("_HBA",  verticalNames.get("_HBA"),
                new int[]{1, 2, 3, 4, 5, 6, 10, 12, 16, 17}, new String[]{}));
        verticalMap.put("_BEA", new Vertical("_BEA",  verticalNames.get("_BEA"),
                new int[]{1, 2, 3, 4, 5, 6, 9, 10, 12, 17}, new String[]{"_FID", "_TIK"}));

        verticalMap.put("_RET", new Vertical("_RET",  verticalNames.get("_RET"), new int[]{3, 4, 9, 10}, new String[]{"_WHO"}));
        // The "_CUI" and "_CUW" entries list the same functionalities and differ only in their
        // bundled modules.
        verticalMap.put("_CUI", new Vertical("_CUI",  verticalNames.get("_CUI"),
                new int[]{1, 2, 3, 4, 5, 6, 12, 16, 17, 9, 10}, new String[]{"_FID", "_WHO", "_WAI", "_TIK"}));
        verticalMap.put("_CUW", new Vertical("_CUW",  verticalNames.get("_CUW"),
                new int[]{1, 2, 3, 4, 5, 6, 12, 16, 17, 9, 10}, new String[]{"_WAI", "_TIK"}));


        verticalMap.put("_FOO", new Vertical("_FOO",  verticalNames.get("_FOO"),
                new int[]{3, 5, 6, 12, 17, 9, 10}, new String[]{"_FID", "_WHO", "_TIK"}));

        verticalMap.put("_RTL", new Vertical("_RTL",  verticalNames.get("_RTL"),
                new int[]{3, 12, 9, 10}, new String[]{"_FID", "_WHO"}));

        verticalMap.put("_BTY", new Vertical("_BTY",  verticalNames.get("_BTY"),
                new int[]{3, 12, 9, 10}, new String[]{}));
        verticalMap.put("_HOS", new Vertical("_HOS",  verticalNames.get("_HOS"),
                new int[]{1, 2, 3, 4, 5, 6, 12, 16, 17, 9, 10}, new String[]{"_FID", "_TIK"}));

        verticalMap.put("_SER", new Vertical("_SER",  verticalNames.get("_SER"),
                new int[]{3, 12, 9, 10}, new String[]{"_FID", "_WHO"}));


        // Module codes are also the codes found in module license keys. A key whose third part is,
        // say, "TIK" resolves to "_TIK" here.
        moduleNames = new HashMap<>();
        moduleNames.put("_FID", context.getString(R.string.vertical_module_name_fid));
        moduleNames.put("_TIK", context.getString(R.string.vertical_module_name_tik));
        moduleNames.put("_WHO", context.getString(R.string.vertical_module_name_who));
        moduleNames.put("_FAT", context.getString(R.string.vertical_module_name_ein));
        moduleNames.put("_HHH", context.getString(R.string.vertical_module_name_hhh));
        moduleNames.put("_TAW", context.getString(R.string.vertical_module_name_taw));
        moduleNames.put("_WAI", context.getString(R.string.vertical_module_name_wai));
        moduleNames.put("_SHI", context.getString(R.string.vertical_module_name_shi));
        moduleNames.put("_CIM", context.getString(R.string.vertical_module_name_cim));
        moduleNames.put("_KIO", context.getString(R.string.vertical_module_name_kio));
        moduleNames.put("_ACR", context.getString(R.string.vertical_module_name_acr));


        // Filled from the keys of moduleNames, so every named module has exactly one catalogue
        // object.
        moduleMap = new HashMap<>();

        // Each module starts with databaseId -1, meaning no license row of its own;
        // removeActiveModule(int) ignores -1 for this reason.
        for (String key : moduleNames.keySet()){
            moduleMap.put(key, new VerticalModule(key, moduleNames.get(key), -1));
        }

        // All three lists start empty. Only wallE8T construction or
        // setBlockedModulesAndFunctionalities adds to them.
        blockedVerticals = new ArrayList<>();
        blockedModules = new ArrayList<>();
        blockedFunctionalities = new ArrayList<>();

        // For wallE8T the listed verticals are taken out of the catalogue, so getVertical returns
        // null for them and findVerticalLabelByType fails on them.
        if (isWalle8T){
            verticalMap.remove("_RES");
            verticalMap.remove("_HBA");
            verticalMap.remove("_BEA");
            verticalMap.remove("_HOS");
            verticalMap.remove("_CUI");
            blockedVerticals.add("_RES");
            blockedVerticals.add("_HBA");
            blockedVerticals.add("_BEA");
            blockedVerticals.add("_HOS");
            blockedVerticals.remove("_CUI");
            // activeVertical is still null during construction, so this check reads the demo
            // vertical preference. With no preference set it returns true and nothing is blocked.
            if (!isSectionVerticalActive()){
                blockedModules.add("_FID");
                blockedModules.add("_TAW");
                blockedModules.add("_HHH");
                blockedModules.add("_SHI");
                blockedFunctionalities.add(1);
                blockedFunctionalities.add(3);
            }
        } else {
            // Outside wallE8T only the "_CUW" catalogue entry is dropped; "_CUI" remains as the
            // customisable vertical.
            verticalMap.remove("_CUW");
            blockedVerticals.remove("_CUW");
        }
    }

    /**
     * Returns the shared instance, creating it without wallE8T on first use. Once the instance
     * exists, the wallE8T choice can only change after invalidateInstance.
     */
    public static VerticalsManager getInstance(){
        if (instance == null){
            instance = new VerticalsManager(false);
        }
        return instance;
    }

    /**
     * The wallE8T argument counts only when this call creates the instance; later calls return the
     * existing object whatever is passed.
     */
    public static VerticalsManager getInstance(boolean wallE8T){
        if (instance == null){
            instance = new VerticalsManager(wallE8T);
        }
        return instance;
    }

    /**
     * Drops the shared instance so the next getInstance call rebuilds the catalogues and resets
     * all license state to its initial values.
     */
    public static void invalidateInstance(){
        if (instance != null) instance = null;
    }

    /**
     * Labels come out in the same order as getVerticalsList, so a UI index into this list matches
     * the same index there.
     */
    public ArrayList<String> getVerticalsLabelist() {
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Vertical> verticals = getVerticalsList();
        for (Vertical vertical : verticals) {
            labels.add(vertical.getVerticalName());
        }
        return labels;
    }

    public int getLicenseStatus() {
        return licenseStatus;
    }

    /**
     * The single place where licenseStatus changes, with a debug log of each new value.
     */
    public void setLicenseStatus(int licenseStatus) {
        this.licenseStatus = licenseStatus;
        Log.d("Verticali", "stato licenze settato a "+licenseStatus);
    }

    /**
     * Each callback receives the accumulated error messages; an empty list means the operation
     * completed without errors.
     */
    public interface AfterAddLicense {
        void afterAddLicense(ArrayList<String> errorMessages);
    }

    public interface AfterRemoveLicense {
        void afterRemoveLicense(ArrayList<String> errorMessages);
    }

    public interface AfterCheckLicense {
        void afterCheckLicense(ArrayList<String> errorMessages);
    }

    /**
     * Normal entry point. The legacy-conversion flag is false, so a device in LEGACY status gets
     * an immediate empty callback and no change.
     */
    public ArrayList<String> addLicense(String key, AfterAddLicense afterAddLicense) {
        return addLicense(key, afterAddLicense, false);
    }

    /**
     * Validates, activates and stores a license key through the marketplace service, then updates
     * activeVertical, activeModules or the demo from the key's third part. The returned list is
     * the same object the callbacks receive, so at return it holds only the messages added up to
     * that point.
     */
    public ArrayList<String> addLicense(String key, AfterAddLicense afterAddLicense, boolean fromLegacyConversion){
        ArrayList<String> errorMessages = new ArrayList<>();
        // LEGACY devices skip the whole flow unless the call comes from legacy conversion. The
        // callback still fires with an empty list, which callers read as success.
        if (getLicenseStatus() == 99 && !fromLegacyConversion){
            if (afterAddLicense != null){
                afterAddLicense.afterAddLicense(errorMessages);
            }
            return errorMessages;
        }
        // Without connectivity no server call is made: one no-internet message is added and the
        // callback fires.
        if (Utils.isInternetConnected()) {
            final MarketplaceUtils utils = MarketplaceUtils.getInstance();

            // Sequence is authUser, then validateLicense, then activateLicense. Each stage's error
            // handler appends the server errors plus a localized message for that stage, and calls
            // the callback.
            utils.authUser(token -> {
                String androidId = Utils.getAndroidId();
                String serialNumber = Utils.getSerialNumber();
                String partNumber = Utils.getPartNumber();

                // Device identifiers were read once after authentication, and the same values go
                // into the stored record, which checkLicenses later compares against the device.
                utils.validateLicense(key, valid -> {
                    if ((Boolean) valid) {
                        // Only a license the server reports as valid is activated; an invalid one
                        // yields the hardware error message.
                        utils.activateLicense(key, result -> {

                            LicenseKeyDTO details = (LicenseKeyDTO) result;
                            // The key is split on "_" and its third part names the vertical or
                            // module; for example a key "A_B_RES_C" gives "_RES". A key with fewer
                            // than three parts throws here.
                            String vertical = "_" + details.licenseKey.split("_")[2];

                            // Activation codes are saved only for catalogue verticals on devices
                            // whose serial and part numbers equal the Utils defaults.
                            if (verticalMap.containsKey(vertical)
                                    && Utils.getSerialNumber().equals(Utils.DEFAULT_SERIAL_NUMBER)
                                    && Utils.getPartNumber().equals(Utils.DEFAULT_PART_NUMBER)) {

                                // An ATS-type key on such a device adds a wrong-type message and
                                // fires the callback, and the code then goes on to save and store
                                // the license.
                                if (details.licenseKey.split("_")[0].equals(LicenseType.LICENSE_TYPE_ATS)){
                                    errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_wrong_type));
                                    if (afterAddLicense != null){
                                        afterAddLicense.afterAddLicense(errorMessages);
                                    }
                                }

                                // Any failure while saving the activation-code file is rethrown
                                // unchecked and ends this callback.
                                try {
                                    saveActivationCode(PosApplication.getInstance().getApplicationContext(), details);
                                } catch (IOException | JSONException | NoSuchPaddingException |
                                         ShortBufferException | IllegalBlockSizeException |
                                         NoSuchAlgorithmException | BadPaddingException |
                                         NoSuchProviderException | InvalidKeyException e) {
                                    e.printStackTrace();
                                    throw new RuntimeException(e);
                                }
                            }

                            // Record layout, read by index elsewhere: 0 key, 1 expiry, 2
                            // last-checked date (today), 3 Android id, 4 serial number, 5 part
                            // number, 6 validFor. Dates use the dd/MM/yyyy pattern that
                            // checkLicenseLocal parses back.
                            String toEncrypt = details.licenseKey
                                    + "|"
                                    + new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).format(details.expiresAt)
                                    + "|"
                                    + new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).format(new Date())
                                    + "|"
                                    + androidId
                                    + "|"
                                    + serialNumber
                                    + "|"
                                    + partNumber
                                    + "|"
                                    + details.validFor;

                            // Stays -1 if encryption fails, so the license is still applied in
                            // memory but with no database row to remove later.
                            long index = -1;
                            byte[] encrypted;
                            try {
                                encrypted = Crypto.encode(toEncrypt.getBytes(), true);
                                ContentValues values = new ContentValues();
                                // The same Crypto and Base64 pairing is reversed in checkLicenses,
                                // removeLicense and getLicenses; changing either side makes stored
                                // records unreadable.
                                String licenseToSave = jcifs.util.Base64.encode(encrypted);
                                values.put("vertical_licenses_code", licenseToSave);
                                index = Static.dataBase.insert("vertical_licenses", null, values);
                            } catch (NoSuchAlgorithmException | NoSuchProviderException |
                                     NoSuchPaddingException | InvalidKeyException |
                                     ShortBufferException | IllegalBlockSizeException |
                                     BadPaddingException e) {
                                e.printStackTrace();
                            }

                            // Branch order matters: a code found in the vertical catalogue wins
                            // over the module catalogue, and only codes matching the demo type
                            // activate the demo.
                            if (verticalMap.containsKey(vertical)){
                                Vertical v = getVertical(vertical);
                                activeVertical = v;
                                // These setters act on the shared catalogue object, so the expiry
                                // and id also show up through getVertical.
                                activeVertical.setValidFor(details.validFor);
                                activeVertical.setExpirationDate(details.expiresAt);
                                activeVertical.setLastChecked(new Date());
                                activeVertical.setDatabaseId((int) index);
                                setBlockedModulesAndFunctionalities();

                                // Bundled modules are added with databaseId -1 so that removing
                                // the vertical's license row by id never matches them.
                                for (String type : activeVertical.getModuleList()) {
                                    VerticalModule m = getModule(type);
                                    if (m != null) {
                                        m.setDatabaseId(-1);
                                        activeModules.add(m);
                                    }
                                }

                                //reset Demo

                                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL,
                                        "");
                                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES,
                                        "");
                                // Clearing both demo preferences above keeps isActive and
                                // isSectionVerticalActive from falling back to a stale demo
                                // selection.
                                setLicenseStatus(LICENSED);
                                errorMessages.clear();
                                if (afterAddLicense != null){
                                    afterAddLicense.afterAddLicense(errorMessages);
                                }
                            } else if (moduleMap.containsKey(vertical)){

                                // A separately licensed module keeps its row id, so
                                // removeActiveModule(int) can later remove it.
                                VerticalModule m = getModule(vertical);
                                if (m != null) {
                                    m.setDatabaseId((int) index);
                                    activeModules.add(m);
                                }
                                errorMessages.clear();
                                if (afterAddLicense != null){
                                    afterAddLicense.afterAddLicense(errorMessages);
                                }
                            } else {
                                // getDemoVertical builds a new object each call, so the demo is
                                // recognised by comparing type strings, not references.
                                Vertical demo = getDemoVertical();
                                if (vertical.equals(demo.getVerticalType())){
                                    //demo
                                    activeVertical = demo;
                                    activeVertical.setExpirationDate(details.expiresAt);
                                    activeVertical.setLastChecked(new Date());
                                    activeVertical.setDatabaseId((int) index);
                                    setBlockedModulesAndFunctionalities();
                                    errorMessages.clear();
                                    if (afterAddLicense != null){
                                        afterAddLicense.afterAddLicense(errorMessages);
                                    }
                                }
                            }

                        }, error -> {
                            // Activation errors are passed straight through as the callback's
                            // list, without the generic message the other stages add.
                            if (afterAddLicense != null){
                                afterAddLicense.afterAddLicense(error);
                            }
                        });

                    } else {
                        // This message is added when validateLicense reports the key as not valid.
                        errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_hardware));
                        if (afterAddLicense != null){
                            afterAddLicense.afterAddLicense(errorMessages);
                        }
                    }

                }, error -> {
                    // A null or empty server error list still produces the generic validation
                    // message.
                    if (error != null && error.size() > 0) {
                        errorMessages.addAll(error);
                    }
                    errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_generic));
                    if (afterAddLicense != null){
                        afterAddLicense.afterAddLicense(errorMessages);
                    }
                });
            }, error -> {
                // Authentication failures end the flow with the auth message after any
                // server-provided errors.
                if (error != null && error.size() > 0) {
                    errorMessages.addAll(error);
                }
                errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_auth));
                if (afterAddLicense != null){
                    afterAddLicense.afterAddLicense(errorMessages);
                }
            });
        } else {
            // Offline: only the no-internet message is reported and nothing is stored.
            errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.device_no_internet));
            if (afterAddLicense != null){
                afterAddLicense.afterAddLicense(errorMessages);
            }
        }
        // The list is returned whatever branch ran.
        return errorMessages;
    }

    /**
     * Deactivates the license stored in row id and updates in-memory state to match. LEGACY status
     * and id -1 both end with an immediate empty callback and no change.
     */
    public void removeLicense(int id, AfterRemoveLicense afterRemoveLicense) {
        ArrayList<String> errorMessages = new ArrayList<>();
        if (getLicenseStatus() == 99){
            if (afterRemoveLicense != null){
                afterRemoveLicense.afterRemoveLicense(errorMessages);
            }
            return;
        }
        // -1 is the id used for bundled modules and failed inserts, so there is no row to remove.
        if (id == -1) {
            if (afterRemoveLicense != null){
                afterRemoveLicense.afterRemoveLicense(errorMessages);
            }
            return;
        }
        // Requires connectivity; offline it reports the no-internet message and leaves the row and
        // state untouched.
        if (Utils.isInternetConnected()) {
            final MarketplaceUtils utils = MarketplaceUtils.getInstance();

            utils.authUser(token -> {

                // The row id is an int parameter and is joined directly into the SQL. A missing
                // row gives the database error message.
                Cursor cursor = Static.dataBase.rawQuery("SELECT vertical_licenses_code" +
                        " FROM vertical_licenses" +
                        " WHERE _id = " + id, null);
                if (cursor.getCount() == 0){
                    cursor.close();
                    errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_db));
                    if (afterRemoveLicense != null){
                        afterRemoveLicense.afterRemoveLicense(errorMessages);
                    }
                    return;
                }
                cursor.moveToFirst();
                String encodedCode = cursor.getString(cursor.getColumnIndex("vertical_licenses_code"));
                String code = encodedCode;
                // If decryption throws, code keeps the raw Base64 text and the key is taken from
                // that text.
                if (encodedCode != null) {
                    byte[] bytes = jcifs.util.Base64.decode(encodedCode);
                    try {
                        bytes = Crypto.decode(bytes, true);
                        code = new String(bytes);
                    } catch (NoSuchAlgorithmException e1) {
                        e1.printStackTrace();
                    } catch (NoSuchProviderException e2) {
                        e2.printStackTrace();
                    } catch (NoSuchPaddingException e3) {
                        e3.printStackTrace();
                    } catch (InvalidKeyException e4) {
                        e4.printStackTrace();
                    } catch (ShortBufferException e5) {
                        e5.printStackTrace();
                    } catch (IllegalBlockSizeException e6) {
                        e6.printStackTrace();
                    } catch (BadPaddingException e7) {
                        e7.printStackTrace();
                    }

                }
                // The key is field 0 of the pipe-delimited record.
                String licenseKey = code.split("\\|")[0];
                cursor.close();

                if (licenseKey != null) {

                    // The row is deactivated only when the validation callback reports false. A
                    // true result adds the not-active message instead.
                    utils.validateLicense(licenseKey, valid -> {
                        if (!(Boolean) valid) {

                            utils.deactivateLicense(licenseKey, response -> {

                                // The row is deleted before in-memory state is updated, so a later
                                // checkLicenses run will not bring the license back.
                                Static.dataBase.delete("vertical_licenses", "_id = " + id, null);

                                // The demo check comes first because the demo type is not in
                                // verticalMap and would otherwise fall through to the module
                                // branch.
                                if (activeVertical != null && getDemoVertical().getVerticalType().equals(activeVertical.getVerticalType())) {
                                    //remove demo
                                    activeVertical = null;
                                    setLicenseStatus(CORE);
                                    errorMessages.clear();
                                    if (afterRemoveLicense != null) {
                                        afterRemoveLicense.afterRemoveLicense(errorMessages);
                                    }
                                } else if (getVertical("_" + licenseKey.split("_")[2]) != null) {

                                    //remove vertical
                                    activeVertical = null;
                                    // Removing a licensed vertical leaves the device in DEMO
                                    // status (1), whereas removing the demo sets CORE.
                                    setLicenseStatus(1);
                                    errorMessages.clear();
                                    if (afterRemoveLicense != null){
                                        afterRemoveLicense.afterRemoveLicense(errorMessages);
                                    }

                                } else {
                                    //remove module
                                    VerticalModule vm = getModule("_" + licenseKey.split("_")[2]);
                                    // A code found in neither catalogue adds the generic error
                                    // message.
                                    if (vm != null) {
                                        activeModules.remove(vm);
                                        errorMessages.clear();
                                        if (afterRemoveLicense != null){
                                            afterRemoveLicense.afterRemoveLicense(errorMessages);
                                        }
                                    } else {
                                        errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_generic));
                                        if (afterRemoveLicense != null){
                                            afterRemoveLicense.afterRemoveLicense(errorMessages);
                                        }
                                    }
                                }

                            }, error1 -> {
                                // Deactivation errors fire the callback with whatever messages
                                // exist so far; the server's own error list is not added.
                                if (afterRemoveLicense != null){
                                    afterRemoveLicense.afterRemoveLicense(errorMessages);
                                }
                            });

                        } else {
                            // This message is added when the server does not report the license as
                            // invalid, meaning it is still active there.
                            errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_not_active));
                            if (afterRemoveLicense != null){
                                afterRemoveLicense.afterRemoveLicense(errorMessages);
                            }
                        }

                    }, error -> {
                        // Validation errors append the server list plus the generic message.
                        if (error != null && error.size() > 0) {
                            errorMessages.addAll(error);
                        }
                        errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_generic));
                        if (afterRemoveLicense != null){
                            afterRemoveLicense.afterRemoveLicense(errorMessages);
                        }
                    });
                }

            }, error -> {
                // Authentication failure reports server errors and the auth message; nothing is
                // deleted.
                if (error != null && error.size() > 0) {
                    errorMessages.addAll(error);
                }
                errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_auth));
                if (afterRemoveLicense != null){
                    afterRemoveLicense.afterRemoveLicense(errorMessages);
                }
            });
        } else {
            // Offline removal is refused with the no-internet message.
            errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.device_no_internet));
            if (afterRemoveLicense != null){
                afterRemoveLicense.afterRemoveLicense(errorMessages);
            }
        }
    }

    /**
     * Rebuilds the license state from every vertical_licenses row: it decrypts each record,
     * verifies its hardware binding, then refreshes it online or falls back to checkLicenseLocal.
     * The callback fires once, when every row has been marked done in licCheck, and receives all
     * accumulated messages.
     */
    public void checkLicenses(AfterCheckLicense afterCheckLicense) {

        ArrayList<String> errorMessages = new ArrayList<>();

        //se sono vero su flag di legacy
        if (getLicenseStatus() == 99){
            // LEGACY status keeps its own feature rules and skips the check with an empty
            // callback.
            if (afterCheckLicense != null){
                afterCheckLicense.afterCheckLicense(errorMessages);
            }
            return;
        }

        // Only used in the online branch; each row starts its own authUser and getLicenseDetail
        // chain.
        final MarketplaceUtils utils = MarketplaceUtils.getInstance();

        // The cursor is read row by row while the per-row chains run; it is closed only after the
        // loop.
        Cursor cursor = Static.dataBase.rawQuery("SELECT _id, vertical_licenses_code" +
                " FROM vertical_licenses", null);
        // One completion flag per row, indexed by cursor position. Whichever handler sets the last
        // false slot to true fires the callback. For example, with two rows, finishing the first
        // gives [true,false] and no callback, and finishing the second gives [true,true] and fires
        // it.
        boolean[] licCheck = new boolean[cursor.getCount()];
        // An empty table means no licenses: status becomes DEMO and the callback gets no messages.
        if (cursor.getCount() == 0){
            setLicenseStatus(DEMO);
            if (afterCheckLicense != null){
                afterCheckLicense.afterCheckLicense(errorMessages);
            }
            return;
        }

        // State is reset before the rows are applied, so only licenses that pass their check
        // become active again.
        activeVertical = null;
        activeModules = new ArrayList<>();
        // When several rows hold verticals, each one that passes overwrites activeVertical, so the
        // last row processed decides it.
        while (cursor.moveToNext()) {
            boolean ok = true;
            int pos = cursor.getPosition();
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            String[] code = new String[]{cursor.getString(cursor.getColumnIndex("vertical_licenses_code"))};

            // Decryption failure or a null code marks the row bad, and any bad row wipes the whole
            // table below.
            if (code[0] != null) {
                byte[] bytes = Base64.decode(code[0]);
                try {
                    bytes = Crypto.decode(bytes, true);
                    code[0] = new String(bytes);
                } catch (Exception e) {
                    ok = false;
                    e.printStackTrace();
                }

            } else {
                ok = false;
            }
            Log.d(LOG_TAG, "decrypt della licenza completato: " + ok);

            // A single unreadable row deletes every stored license and sets DEMO, ending the check
            // with the hardware or database message.
            if (!ok) {
                //error decrypting data, deleting all licenses
                errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_db_hardware));
                setLicenseStatus(DEMO);
                Static.dataBase.delete("vertical_licenses", null, null);
                if (afterCheckLicense != null){
                    afterCheckLicense.afterCheckLicense(errorMessages);
                }
                return;
            }

            // Fields follow the layout written by addLicense: 0 key, 3 Android id, 4 serial, 5
            // part. A record with fewer than six fields throws here.
            String[] splittedCode = code[0].split("\\|");
            String licenseKey = splittedCode[0];
            String dbAndroidId = splittedCode[3];
            String dbSerialNumber = splittedCode[4];
            String dbPartNumber = splittedCode[5];


            // All three stored identifiers must equal the current device's. Any difference deletes
            // every license row and sets DEMO.
            if (!(dbAndroidId.equals(Utils.getAndroidId()) && dbSerialNumber.equals(Utils.getSerialNumber()) && dbPartNumber.equals(Utils.getPartNumber()))) {
                //license bound to different hardware, deleting all licenses
                errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_db_hardware));
                setLicenseStatus(DEMO);
                Static.dataBase.delete("vertical_licenses", null, null);
                if (afterCheckLicense != null){
                    afterCheckLicense.afterCheckLicense(errorMessages);
                }
                return;
            }

            // Offline, each row is judged from its stored dates by checkLicenseLocal, and a
            // no-internet message is added for each row checked this way.
            if (!Utils.isInternetConnected()) {
                licCheck[pos] = true;
                errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.device_no_internet));
                errorMessages.addAll(checkLicenseLocal(id, splittedCode));
                // Same completion scan as in the online handlers; the callback fires only once no
                // slot is false.
                boolean allChecked = true;
                for (boolean check : licCheck) {
                    if (!check) {
                        allChecked = false;
                        break;
                    }
                }
                if (allChecked) {
                    if (afterCheckLicense != null){
                        afterCheckLicense.afterCheckLicense(errorMessages);
                    }
                }
            } else {
                // Captures this row's cursor position for the callbacks, which mark that slot done
                // whenever they run.
                int finalPos = pos;
                utils.authUser(result -> {

                    // The server's record is the source of truth online: its expiry, status and
                    // hardware binding replace what was stored.
                    utils.getLicenseDetail(licenseKey, result0Arg -> {
                        LicenseKeyDTO license = (LicenseKeyDTO) result0Arg;
                        Log.d(LOG_TAG, "license.androidId: " + license.androidId);
                        Log.d(LOG_TAG, "license.serialNumber: " + license.serialNumber);
                        Log.d(LOG_TAG, "license.partNumber: " + license.partNumber);
                        Log.d(LOG_TAG, "license.validFor: " + license.validFor);
                        Log.d(LOG_TAG, "license.createdAt: " + license.createdAt);
                        Log.d(LOG_TAG, "license.expiresAt: " + license.expiresAt);
                        // A response for a different key adds the generic message and sets CORE.
                        if (license.licenseKey.equals(licenseKey)){

                            String[] licenseSplitted = license.licenseKey.split("_");

                            boolean skipLicense = false;
                            // ATST keys are accepted only on devices with the default serial and
                            // part numbers and a matching saved activation code. Either failure
                            // skips the license.
                            if (licenseSplitted[0].equals(LicenseType.LICENSE_TYPE_ATST)){
                                if (!(Utils.getSerialNumber().equals(Utils.DEFAULT_SERIAL_NUMBER)
                                        && Utils.getPartNumber().equals(Utils.DEFAULT_PART_NUMBER))) {
                                    skipLicense = true;
                                    errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_wrong_type));
                                    setLicenseStatus(CORE);
                                }
                                // checkActivationCode returns false when the details file or the
                                // key's entry is missing. Read or decrypt failures are rethrown
                                // unchecked.
                                try {
                                    if (!checkActivationCode(PosApplication.getInstance().getApplicationContext(), license)){
                                        skipLicense = true;
                                        errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_removed));
                                    }
                                } catch (IOException | NoSuchAlgorithmException | NoSuchProviderException |
                                         NoSuchPaddingException | InvalidKeyException |
                                         ShortBufferException | IllegalBlockSizeException |
                                         BadPaddingException | JSONException e) {
                                    e.printStackTrace();
                                    throw new RuntimeException(e);
                                }
                            }

                            // A skipped license has its row deleted and status set to CORE,
                            // without touching activeVertical or activeModules.
                            if (skipLicense){
                                Static.dataBase.delete("vertical_licenses", "_id = " + id, null);
                                setLicenseStatus(CORE);
                            } else {

                                // A server record with no hardware binding is treated as removed,
                                // and only this row is deleted.
                                if (license.androidId == null || license.serialNumber == null || license.partNumber == null) {
                                    Static.dataBase.delete("vertical_licenses", "_id = " + id, null);
                                    errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_removed));
                                } else {
                                    // The server binding must match the stored one; a mismatch
                                    // deletes the row with the association-changed message.
                                    if (!(license.androidId.equals(dbAndroidId) && license.serialNumber.equals(dbSerialNumber) && license.partNumber.equals(dbPartNumber))) {
                                        Static.dataBase.delete("vertical_licenses", "_id = " + id, null);
                                        errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_association_changed));
                                    } else {
                                        // Grace arithmetic: the usable limit is expiry plus
                                        // EXPIRED_GRACE_PERIOD days. For example, with an expiry
                                        // of 10 March, today 12 March gives only the grace
                                        // warning, while 26 March marks the license for removal.
                                        Date currentExpiresAt = license.expiresAt;
                                        Calendar freezeCalendar = Calendar.getInstance(Locale.ITALY);
                                        freezeCalendar.setTime(currentExpiresAt);
                                        freezeCalendar.add(Calendar.DAY_OF_MONTH, EXPIRED_GRACE_PERIOD);

                                        String vertical = "_" + licenseSplitted[2];

                                        boolean remove = false;
                                        // Expiry alone only removes the license from use; its row
                                        // is still re-saved below unless the status is 4.
                                        if (Calendar.getInstance(Locale.ITALY).after(freezeCalendar)) {
                                            remove = true;
                                            errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_license_expired));
                                            addLicenseNameToErrorMessages(errorMessages, vertical);
                                        } else if (new Date().after(currentExpiresAt)) {
                                            // The message resource is formatted with the grace
                                            // length in days.
                                            errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_grace_period, EXPIRED_GRACE_PERIOD));
                                            addLicenseNameToErrorMessages(errorMessages, vertical);
                                        }
                                        // remove: license not usable; delete: record dropped from the database
                                        boolean delete = false;
                                        // Server status codes: 1 and 2 add the generic message, 5
                                        // the blocked-license message and 4 the inactive message.
                                        // Only 4 also deletes the row, and any other value leaves
                                        // the license usable.
                                        switch (license.status) {
                                            case 1:
                                            case 2:
                                                remove = true;
                                                errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_generic));
                                                break;
                                            case 5:
                                                remove = true;
                                                errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_blocked_license));
                                                addLicenseNameToErrorMessages(errorMessages, vertical);
                                                break;
                                            case 4:
                                                //cancello la licenza
                                                remove = true;
                                                delete = true;
                                                errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_inactive_license));
                                                addLicenseNameToErrorMessages(errorMessages, vertical);
                                                break;
                                        }
                                        // Kept rows are re-encrypted with the server expiry and
                                        // today's date as last-checked, which restarts the
                                        // OFFLINE_GRACE_PERIOD window for later offline checks.
                                        if (!delete) {
                                            //aggiorno la data di verifica e la data di scadenza
                                            String toEncrypt = license.licenseKey
                                                    + "|"
                                                    + new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).format(currentExpiresAt)
                                                    + "|"
                                                    + new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).format(new Date())
                                                    + "|"
                                                    + license.androidId
                                                    + "|"
                                                    + license.serialNumber
                                                    + "|"
                                                    + license.partNumber
                                                    + "|"
                                                    + license.validFor;

                                            byte[] encrypted;
                                            try {
                                                encrypted = Crypto.encode(toEncrypt.getBytes(), true);
                                                ContentValues values = new ContentValues();
                                                String licenseToSave = jcifs.util.Base64.encode(encrypted);
                                                values.put("vertical_licenses_code", licenseToSave);
                                                // The update targets this row only, so other rows
                                                // keep their own last-checked dates.
                                                Static.dataBase.update("vertical_licenses", values, "_id = " + id, null);
                                            } catch (NoSuchAlgorithmException | NoSuchProviderException |
                                                     NoSuchPaddingException | InvalidKeyException |
                                                     ShortBufferException | IllegalBlockSizeException |
                                                     BadPaddingException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Static.dataBase.delete("vertical_licenses", "_id = " + id, null);
                                        }

                                        // Catalogue verticals become active only if not removed. A
                                        // removed vertical sets CORE but leaves activeVertical as
                                        // reset at the start.
                                        if (verticalMap.get(vertical) != null) {
                                            // Bundled modules are added with databaseId -1, as in
                                            // addLicense.
                                            if (!remove) {
                                                Vertical v = getVertical(vertical);
                                                activeVertical = v;
                                                activeVertical.setValidFor(license.validFor);
                                                activeVertical.setExpirationDate(license.expiresAt);
                                                activeVertical.setLastChecked(new Date());
                                                activeVertical.setDatabaseId(Integer.parseInt(id));
                                                setBlockedModulesAndFunctionalities();

                                                for (String type : activeVertical.getModuleList()) {
                                                    VerticalModule m = getModule(type);
                                                    if (m != null) {
                                                        m.setDatabaseId(-1);
                                                        activeModules.add(m);
                                                    }
                                                }
                                                setLicenseStatus(LICENSED);
                                            } else {
                                                setLicenseStatus(CORE);
                                            }
                                        } else {
                                            // The demo is restored whatever remove says, and its
                                            // status becomes DEMO.
                                            Vertical demo = getDemoVertical();
                                            if (vertical.equals(demo.getVerticalType())) {
                                                //demo
                                                activeVertical = demo;
                                                activeVertical.setExpirationDate(license.expiresAt);
                                                activeVertical.setLastChecked(new Date());
                                                activeVertical.setDatabaseId(Integer.parseInt(id));
                                                setBlockedModulesAndFunctionalities();
                                                setLicenseStatus(DEMO);
                                            } else if (!remove) {
                                                // Any other code is added as a fresh VerticalModule
                                                // carrying this row id rather than the catalogue
                                                // object. If the code is not in moduleNames, its
                                                // name is null.
                                                activeModules.add(new VerticalModule(vertical, moduleNames.get(vertical), Integer.parseInt(id)));
                                            }
                                        }
                                    }
                                }
                            }

                        } else {
                            errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_generic));
                            setLicenseStatus(CORE);
                        }
                        // Every path through the detail handler reaches this line, so the row
                        // always counts as checked.
                        licCheck[finalPos] = true;
                        boolean allChecked = true;
                        for (boolean check : licCheck) {
                            if (!check) {
                                allChecked = false;
                                break;
                            }
                        }
                        if (allChecked) {
                            if (afterCheckLicense != null){
                                afterCheckLicense.afterCheckLicense(errorMessages);
                            }
                        }
                    }, error -> {
                        // When the detail request fails, the server errors are kept and the row
                        // falls back to the offline date rules.
                        errorMessages.addAll(error);
                        errorMessages.addAll(checkLicenseLocal(id, splittedCode));
                        licCheck[finalPos] = true;
                        boolean allChecked = true;
                        for (boolean check : licCheck) {
                            if (!check) {
                                allChecked = false;
                                break;
                            }
                        }
                        if (allChecked) {
                            if (afterCheckLicense != null){
                                afterCheckLicense.afterCheckLicense(errorMessages);
                            }
                        }
                    });

                }, error -> {
                    // Authentication failure clears the active vertical and sets CORE for this
                    // row, but modules already added by other rows stay in the list.
                    activeVertical = null;
                    errorMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_auth));
                    setLicenseStatus(CORE);
                    licCheck[finalPos] = true;
                    boolean allChecked = true;
                    for (boolean check : licCheck) {
                        if (!check) {
                            allChecked = false;
                            break;
                        }
                    }
                    if (allChecked) {
                        if (afterCheckLicense != null){
                            afterCheckLicense.afterCheckLicense(errorMessages);
                        }
                    }
                });
            }
        }
        // Closed after every row has been read; the callbacks use only values copied out of the
        // cursor.
        cursor.close();
    }

    /**
     * Adds the display name of the vertical or module for a code, each followed by a newline.
     * Codes in neither catalogue, such as the demo type, add nothing.
     */
    private void addLicenseNameToErrorMessages(ArrayList<String> errorMessages, String licenseKey){
        if (verticalMap.containsKey(licenseKey)) {
            Vertical v = getVertical(licenseKey);
            errorMessages.add(v.getVerticalName() + "\n");
        } else if (moduleMap.containsKey(licenseKey)) {
            VerticalModule m = getModule(licenseKey);
            errorMessages.add(m.getName() + "\n");
        }
    }

    /**
     * Applies a stored record without the server, using its saved expiry (field 1) and
     * last-checked date (field 2). A license stays usable only while both expiry plus
     * EXPIRED_GRACE_PERIOD and last check plus OFFLINE_GRACE_PERIOD are still in the future.
     */
    private ArrayList<String> checkLicenseLocal(String id, String[] licenseData) {

        String licenseKey = licenseData[0];

        // If field 1 does not parse, expires stays at the current time, so the license lands
        // inside the expiry grace window with a warning.
        Date expires = new Date();
        try {
            if (new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).parse(licenseData[1]) != null) {
                expires = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).parse(licenseData[1]);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d(LOG_TAG, "expirationDate " + expires);
        Date lastChecked = null;

        // An unparsable last-checked date leaves this null and leads to the generic error and CORE
        // at the end.
        try {
            lastChecked = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).parse(licenseData[2]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d(LOG_TAG, "lastCheckedDate: " + lastChecked);

        ArrayList<String> errMessages = new ArrayList<>();

        if (lastChecked != null) {

            //data ultimo controllo offline + grace period
            Calendar calendar = Calendar.getInstance(Locale.ITALY);
            // Example: last checked 1 March gives an offline limit of 31 March; expiry 10 March
            // gives a hard limit of 25 March. On 20 March both lie ahead, so the license is kept
            // with a grace warning.
            calendar.setTime(lastChecked);
            calendar.add(Calendar.DAY_OF_MONTH, OFFLINE_GRACE_PERIOD);
            //expires + grace period
            Calendar freezeCalendar = Calendar.getInstance(Locale.ITALY);
            freezeCalendar.setTime(expires);
            freezeCalendar.add(Calendar.DAY_OF_MONTH, EXPIRED_GRACE_PERIOD);

            Log.d(LOG_TAG, "finalExpirationDate.after(new Date()) : " + expires.after(new Date()));
            Log.d(LOG_TAG, "calendar.before(new Date()): " + calendar.before(new Date()));

            String vertical = "_" + licenseKey.split("_")[2];

            // Both windows must still be open. If the offline window has closed, that is reported
            // first; otherwise the expiry window has closed, which is reported as expired.
            if (freezeCalendar.after(Calendar.getInstance(Locale.ITALY)) && calendar.after(Calendar.getInstance(Locale.ITALY))) {

                // The license is usable but already past its expiry, so the grace warning and the
                // license name are added.
                if (expires.before(new Date())){
                    errMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_grace_period, EXPIRED_GRACE_PERIOD));
                    addLicenseNameToErrorMessages(errMessages, vertical);
                }

                //mantengo la licenza
                if (verticalMap.containsKey(vertical)){
                    // Restores the catalogue vertical with its stored dates and row id, then its
                    // bundled modules, and sets LICENSED.
                    Vertical vt = getVertical(vertical);
                    activeVertical = vt;
                    activeVertical.setExpirationDate(expires);
                    activeVertical.setLastChecked(lastChecked);
                    activeVertical.setDatabaseId(Integer.parseInt(id));
                    setBlockedModulesAndFunctionalities();
                    // Older records without field 6 get validFor -1.
                    int validFor = -1;
                    if (licenseData.length > 6){
                        validFor = Integer.parseInt(licenseData[6]);
                    }
                    Log.d(LOG_TAG, "validFor: " + validFor);
                    activeVertical.setValidFor(validFor);

                    for (String type : activeVertical.getModuleList()) {
                        VerticalModule m = getModule(type);
                        if (m != null) {
                            m.setDatabaseId(-1);
                            activeModules.add(m);
                        }
                    }

                    setLicenseStatus(LICENSED);
                } else {
                    // Codes outside verticalMap are either the demo, which restores DEMO status,
                    // or a catalogue module, which is added with this row id.
                    Vertical demo = getDemoVertical();
                    if (vertical.equals(demo.getVerticalType())) {
                        //demo
                        activeVertical = demo;
                        setBlockedModulesAndFunctionalities();
                        activeVertical.setExpirationDate(expires);
                        activeVertical.setLastChecked(lastChecked);
                        activeVertical.setDatabaseId(Integer.parseInt(id));
                        setLicenseStatus(DEMO);
                    } else {
                        // Unknown codes match neither catalogue and are ignored without a message.
                        VerticalModule vm = getModule(vertical);
                        if (vm != null) {
                            vm.setDatabaseId(Integer.parseInt(id));
                            activeModules.add(vm);
                        }
                    }
                }

            } else if (calendar.before(Calendar.getInstance(Locale.ITALY))) {
                // Example: last checked 1 March, today 5 April. The offline limit of 31 March has
                // passed, so the vertical is dropped and status becomes CORE.
                errMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_internet_check_expired, OFFLINE_GRACE_PERIOD));
                activeVertical = null;
                setLicenseStatus(CORE);
            } else {
                // Here only the expiry window has closed, such as 28 March in the example above.
                // Verticals are dropped to CORE; an expired module is simply not re-added.
                errMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_license_expired));
                addLicenseNameToErrorMessages(errMessages, vertical);
                if (verticalMap.get(vertical) != null) {
                    activeVertical = null;
                    setLicenseStatus(CORE);
                }

            }
        } else {
            // With no usable last-checked date, nothing from this record is applied.
            activeVertical = null;
            errMessages.add(PosApplication.getInstance().getApplicationContext().getString(R.string.vertical_license_error_generic));
            setLicenseStatus(CORE);
        }

        return errMessages;
    }

    /**
     * Recomputes the wallE8T blocking from the current activeVertical or demo preference. Outside
     * wallE8T, or for a section vertical, both lists end up empty. It must run after
     * activeVertical changes, which is why every activation path calls it.
     */
    private void setBlockedModulesAndFunctionalities() {
        blockedModules.clear();
        blockedFunctionalities.clear();
        if ((!isSectionVerticalActive()) && isWalle8T) {
            blockedModules.add("_FID");
            blockedModules.add("_TAW");
            blockedModules.add("_HHH");
            blockedModules.add("_SHI");
            blockedFunctionalities.add(1);
            blockedFunctionalities.add(3);
        }
    }

    /**
     * Returns the shared catalogue object, or null for unknown or removed codes.
     */
    public Vertical getVertical(String type) {
        return verticalMap.get(type);
    }

    /**
     * Returns the shared module object, so changes made through it affect later lookups.
     */
    public VerticalModule getModule(String type) {
        return moduleMap.get(type);
    }

    /**
     * The demo vertical is returned as whatever instance was last assigned.
     */
    public Vertical getActiveVertical() {
        return activeVertical;
    }

    /**
     * Returns the live list, so callers that modify it change the licensed modules directly.
     */
    public ArrayList<VerticalModule> getActiveModules() {
        return activeModules;
    }

    /**
     * Expects a code present in verticalMap. For a removed or unknown code the lookup returns null
     * and the chained call throws NullPointerException.
     */
    public String findVerticalLabelByType(String type) {
        return verticalMap.get(type).getVerticalName();
    }

    /**
     * The selectable verticals in display order: "_CUI" or "_CUW" first, then food, retail,
     * beauty, hospitality outside wallE8T, and services. That makes six entries normally and five
     * on wallE8T.
     */
    public ArrayList<Vertical> getVerticalsList() {
        ArrayList<Vertical> verticals = new ArrayList<>();
        if (isWalle8T){
            verticals.add(getVertical("_CUW"));
        } else {
            verticals.add(getVertical("_CUI"));
        }
        verticals.add(getVertical("_FOO"));
        verticals.add(getVertical("_RTL"));
        verticals.add(getVertical("_BTY"));
        if (!isWalle8T) verticals.add(getVertical("_HOS"));
        verticals.add(getVertical("_SER"));
        return verticals;
    }

    /**
     * Copies the module catalogue; HashMap gives no stable order.
     */
    public ArrayList<VerticalModule> getModuleList() {
        ArrayList<VerticalModule> modules = new ArrayList<>();
        modules.addAll(moduleMap.values());
        return modules;
    }
    /**
     * Returns module codes such as "_TIK", not display names, in HashMap order.
     */
    public ArrayList<String> getModuleListLabels(){
        ArrayList<String> labels = new ArrayList<>();
        labels.addAll(moduleMap.keySet());
        return labels;
    }

    /**
     * Maps a vertical code to the section number used in wallpaper paths, for example "_FOO" to 2
     * and "_SER" to 7. Any unlisted code, including the demo type, falls to the default and gets
     * 1.
     */
    public int getVerticalsSectionByVertical(String verticalType) {
        switch (verticalType){
            default:
            case "_CUI":
            case "_CUW":
            case "_ICE":
            case "_RES":
                return 1;
            case "_FOO":
                return 2;
            case "_RTL":
                return 3;
            case "_BTY":
                return 4;
            case "_HOS":
                return 5;
            case "_SER":
                return 7;

        }
    }

    /**
     * Removes only the first active module with this code.
     */
    public void removeActiveModule(String verticalType) {
        VerticalModule m = null;
        for (VerticalModule module : activeModules) {
            if (module.getType().equals(verticalType)) {
                m = module;
                break;
            }
        }
        if (m != null) activeModules.remove(m);
    }

    /**
     * Ignores -1 so bundled modules, which all carry -1, are never removed by row id.
     */
    public void removeActiveModule(int databaseId){
        if (databaseId == -1) return;
        VerticalModule m = null;
        for (VerticalModule module : activeModules) {
            if (module.getDatabaseId() == databaseId) {
                m = module;
                break;
            }
        }
        if (m != null) activeModules.remove(m);
    }

    /**
     * Appends the section of the active vertical, or of the demo preference when none is active.
     * For example, "/w" with "_FOO" active returns "/w/2"; with neither set, basePath is returned
     * unchanged. It reads state through the shared instance, not necessarily this object.
     */
    public String getWallpaperPath(String basePath) {

        Vertical v = VerticalsManager.getInstance().getActiveVertical();
        if (v != null) {
            basePath += ("/" + VerticalsManager.getInstance().getVerticalsSectionByVertical(v.getVerticalType()));
        } else {
            // A null preference means no demo vertical was chosen, so no section is added.
            String verticalDemoType = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, null);
            if (verticalDemoType != null) {
                basePath += ("/" + VerticalsManager.getInstance().getVerticalsSectionByVertical(verticalDemoType));
            }
        }
        return basePath;
    }

    /**
     * Returns the live list built for wallE8T; it is empty otherwise.
     */
    public ArrayList<String> getBlockedVerticals(){
        return blockedVerticals;
    }

    public ArrayList<String> getBlockedModules(){
        return blockedModules;
    }

    /**
     * The demo is recognised by its type string, since getDemoVertical returns a new object on
     * each call.
     */
    public boolean hasDemoLicense(){
        return activeVertical != null && activeVertical.getVerticalType().equals(getDemoVertical().getVerticalType());
    }

    /**
     * Decides whether a functionality id is enabled. LEGACY uses fixed rules, DEMO uses the demo
     * vertical chosen in preferences, LICENSED uses activeVertical, and CORE always returns false.
     */
    public boolean isActive(int functionality) {
        if (getLicenseStatus() == LEGACY){
            if (isWalle8T) {
                //wallE8T legacy
                int[] legacyFunc = getWallE8TVertical().getFunctionalities();
                // On wallE8T, LEGACY status allows only the ids listed by getWallE8TVertical.
                for (int futureFunc : legacyFunc) {
                    if (futureFunc == functionality) return true;
                }
                return false;
            }

            // Under LEGACY status outside wallE8T, every id is allowed except 1, which needs the
            // food and beverage application type.
            if (functionality == 1 && !Configs.applicationType.equals(Configs.APPLICATION_TYPE_FOOD_BEVERAGE)){
                return false;
            }
            return true;
        }
        // Under DEMO, an id is enabled if the vertical named in the demo preference lists it and
        // it is not blocked. The demo vertical object itself lists no functionalities.
        if (getLicenseStatus() == DEMO) {
            if (blockedFunctionalities.contains(functionality)) return false;
            String type = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, null);
            if (type != null) {
                Vertical activeDemo = verticalMap.get(type);
                if (activeDemo != null) {
                    for (int f : activeDemo.getFunctionalities()) {
                        if (f == functionality) {
                            return true;
                        }
                    }
                }
            }
        } else if (getLicenseStatus() == LICENSED){
            // Blocking is checked before the vertical's list, so a blocked id stays off even when
            // the vertical includes it.
            if (blockedFunctionalities.contains(functionality)) return false;
            if (activeVertical != null){
                int[] functionalities = activeVertical.getFunctionalities();
                for (int f : functionalities) {
                    if (f == functionality) return true;
                }
            }
        }
        return false;
    }

    /**
     * Fixed functionality list for LEGACY wallE8T devices; it is built on each call and has no
     * modules.
     */
    private Vertical getWallE8TVertical(){
        return new Vertical (
                "null", "wallE8T legacy", new int []{10, 11, 6, 4}, new String []{});

    }

    /**
     * Type "_DEA", with no functionalities or modules. Because a new object is built each call,
     * callers compare getVerticalType values.
     */
    public Vertical getDemoVertical() {
        return new Vertical (
                "_DEA", "DEMO",new int []{
                }, new String []{}
        );
    }

    /**
     * Decides whether a module code is enabled, with the same status split as isActive(int).
     * "_FAT" has an extra preference-based path.
     */
    public boolean isActive(String modulesCode) {

        // For non-CORE status, a non-empty "rch_invoice_box_enabled" preference decides "_FAT"
        // alone: it must equal the value activateInvoiceBase would store for this device's Android
        // id. Any encoding error returns false.
        if (modulesCode.equals("_FAT") && getLicenseStatus() != CORE){
            String flag = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, "rch_invoice_box_enabled", null);
            if (flag != null && flag.length() > 0){
                try {
                    byte[] encoded = Crypto.encode((Utils.getAndroidId() + "RCHInvoiceBox").getBytes(), true);
                    String encodedString = jcifs.util.Base64.encode(encoded);

                    return encodedString.equals(flag);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        // LEGACY outside wallE8T always enables "_WHO", "_HHH" and "_SHI"; every other code is
        // answered by the Modules settings.
        if (getLicenseStatus() == LEGACY) {
            if (!isWalle8T && (modulesCode.equals("_WHO") || modulesCode.equals("_HHH") || modulesCode.equals("_SHI"))){
                return true;
            }
            Modules modules = Modules.getInstance();
            return modules.isEnabled(modules.getIndexFromVerticalModule(modulesCode));
        } else if (getLicenseStatus() == DEMO) {
            // The demo module preference is a comma-separated list of codes that must match
            // exactly.
            String list = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, null);
            if (list != null) {
                ArrayList<String> modules = new ArrayList<>(Arrays.asList(list.split(",")));
                for (String m : modules) {
                    if (m.equals(modulesCode)) return true;
                }
            }
        } else if (getLicenseStatus() == LICENSED){
            // Under LICENSED, a module is on when any active module carries the code, whether it
            // came bundled with the vertical or from its own license.
            if (getActiveModules() != null) {
                for (VerticalModule vm : getActiveModules()) {
                    if (vm.getType().equals(modulesCode)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only raises the flag; acting on it is left to whoever reads getRequestRestart.
     */
    public void requestRestart() {
        requestRestart = true;
    }

    public boolean getRequestRestart(){
        return requestRestart;
    }

    /**
     * Only applies when the demo is active. An unset preference (-1) returns true and stays unset.
     * Any other value is overwritten with 1, and the method returns true only if the old value was
     * already 1. For example, a stored 0 returns false once, and every later call returns true.
     */
    public boolean isVerticalDemoSelectNeeded() {

        if (!hasDemoLicense()) return false;

        // -1 is the default returned when the preference has never been written.
        int flag = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS,
                PosPreferences.PREF_DEMO_SELECT_LOGIN, -1);
        if (flag == -1) return true;
        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS,
                PosPreferences.PREF_DEMO_SELECT_LOGIN, 1);
        // Compared against the value read before the write above.
        return flag == 1;
    }

    /**
     * Stores the device-bound encoding of the Android id plus a fixed suffix. isActive("_FAT")
     * recomputes and compares the same value, so the flag only matches on the device that stored
     * it. Encoding failures are logged and nothing is stored.
     */
    public void activateInvoiceBase() {
        try {
            byte[] encoded = Crypto.encode((Utils.getAndroidId() + "RCHInvoiceBox").getBytes(), true);
            String encodedString = jcifs.util.Base64.encode(encoded);
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS,
                    "rch_invoice_box_enabled", encodedString);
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
    }

    /**
     * Lists license keys from rows that decrypt and whose stored Android id, serial and part
     * number match this device. Unreadable or foreign rows are skipped without deleting anything.
     */
    public ArrayList<String> getLicenses() {

        ArrayList<String> licenses = new ArrayList<>();
        Cursor cursor = Static.dataBase.rawQuery("SELECT _id, vertical_licenses_code" +
                " FROM vertical_licenses", null);
        while (cursor.moveToNext()) {
            int pos = cursor.getPosition();
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            String code = cursor.getString(cursor.getColumnIndex("vertical_licenses_code"));

            String decryptedCode = null;

            if (code != null) {
                byte[] bytes = Base64.decode(code);
                try {
                    bytes = Crypto.decode(bytes, true);
                    decryptedCode = new String(bytes);
                } catch (Exception e) {
                    Log.e(LOG_TAG, e.getLocalizedMessage(), e);
                }

            }

            // decryptedCode stays null when the code is null or decryption fails, so that row is
            // left out.
            if (decryptedCode != null) {
                String[] splittedCode = decryptedCode.split("\\|");
                String licenseKey = splittedCode[0];
                String dbAndroidId = splittedCode[3];
                String dbSerialNumber = splittedCode[4];
                String dbPartNumber = splittedCode[5];

                // Same hardware comparison as checkLicenses, but a mismatch only filters the row
                // out.
                if (dbAndroidId.equals(Utils.getAndroidId()) && dbSerialNumber.equals(Utils.getSerialNumber()) && dbPartNumber.equals(Utils.getPartNumber())) {
                    licenses.add(licenseKey);
                }
            }

        }
        cursor.close();

        return licenses;
    }

    /**
     * Keeps an encrypted JSON object in the app's "details" file that maps each license key to its
     * activation code. The file is rewritten whole on every save, and checkActivationCode reads
     * the same file.
     */
    private void saveActivationCode(Context context, LicenseKeyDTO licenseDetails) throws IOException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, ShortBufferException, IllegalBlockSizeException, BadPaddingException, JSONException {
        File dataFile = new File(context.getFilesDir(), "details");

        JSONObject json;

        // An existing file is decrypted and parsed first so other keys' entries survive the
        // rewrite.
        if (dataFile.exists()) {
            // decrypt db
            byte[] data = FileUtils.readFileToByteArray(dataFile);
            data = Crypto.decode(data);
            // An empty decrypted payload is rejected with an unchecked exception before JSON
            // parsing.
            if (data.length <= 0) throw new RuntimeException();
            String dataString = new String(data);
            json = new JSONObject(dataString);
            // Removing before putting leaves a single entry for the key, holding the new code.
            if (json.has(licenseDetails.licenseKey)) {
                json.remove(licenseDetails.licenseKey);
            }
            json.put(licenseDetails.licenseKey, licenseDetails.activationCode); // save
            data = json.toString().getBytes();
            data = Crypto.encode(data);
            try (FileOutputStream fos = new FileOutputStream(dataFile)) {
                fos.write(data);
                fos.flush();
            }
        } else {
            // First save: the object starts empty and holds only this key.
            json = new JSONObject(); // file does not exist
            json.put(licenseDetails.licenseKey, licenseDetails.activationCode); // save
            byte[] data = json.toString().getBytes();
            data = Crypto.encode(data);
            try (FileOutputStream fos = new FileOutputStream(dataFile)) {
                fos.write(data);
                fos.flush();
            }
        }
    }

    /**
     * Returns true only when the details file exists, holds this key, and the stored code equals
     * the server's activation code. A missing file or key returns false, and read or decrypt
     * errors are thrown.
     */
    private boolean checkActivationCode(Context context, LicenseKeyDTO licenseDetails) throws IOException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, ShortBufferException, IllegalBlockSizeException, BadPaddingException, JSONException {
        File dataFile = new File(context.getFilesDir(), "details");
        if (dataFile.exists()) {
            // decrypt db
            byte[] data = FileUtils.readFileToByteArray(dataFile);
            data = Crypto.decode(data);
            if (data.length <= 0) throw new RuntimeException();
            String dataString = new String(data);
            JSONObject json = new JSONObject(dataString);
            if (json.has(licenseDetails.licenseKey)) {
                // A null activationCode on the server side makes this comparison false.
                return json.getString(licenseDetails.licenseKey).equals(licenseDetails.activationCode);
            } else return false;
        } else return false;
    }

    /**
     * Decides whether the current or demo-selected vertical is one of the section verticals listed
     * below. A null name and the demo type both count as active, so nothing is blocked for them.
     * For example, "_RES" returns false and "_FOO" returns true.
     */
    private boolean isSectionVerticalActive(){
        String verticalName = null;
        if (activeVertical == null){
            verticalName = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, null);
        } else {
            verticalName = activeVertical.getVerticalType();
        }
        // Both the demo type "_DEA" and a null name skip the switch and return true.
        if (verticalName != null && !verticalName.equals(getDemoVertical().type)) {
            switch (verticalName) {
                case "_CUW":
                case "_CUI":
                case "_FOO":
                case "_RTL":
                case "_BTY":
                case "_SER":
                case "_HOS":
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

}
