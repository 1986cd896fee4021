/*
 * Holds the TSE information block as plain fields, each with a getter and a setter, and turns it
 * into a string map for display. The initialization state is an int code. The Is_ getters test it
 * against the three codes and the Is_ setters store one of them, so outside code sees the raw
 * number only through getInitializationState. toMap reads every field through its getter and makes
 * text of each: byte arrays become hex or Base64, and the rest go through String.valueOf.
 */
package com.ixvibex.pos.germany.KassensichV.TSE;

import android.util.Base64;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The information block of the TSE, copied from the WORM store so it can travel as JSON from the
 * server to the devices. The initialization state codes follow WormInitializationState: 0
 * uninitialized, 1 initialized, 2 decommissioned.
 */
public class TSEInfo {

    /**
     * Counts and sizes are stored as longs exactly as set, with no unit conversion. A fresh object
     * has 0 in each of them, and false in every boolean, until the setters run.
     */
    private long capacity;
    /**
     * Byte arrays are kept by reference: the setter stores the array passed in and the getter
     * returns that same array. Changing it afterwards changes this object and what toMap prints.
     */
    private byte[] customizationIdentifier;
    private boolean developmentFirmware;
    private long size;
    private boolean hasValidTime;
    private boolean hasPassedSelfTest;
    private boolean ctssInterfaceActive;
    private boolean exportEnabledIfCspTestFails;
    private boolean dataImportInProgress;
    private boolean hasChangedPuk;
    private boolean hasChangedAdminPin;
    private boolean hasChangedTimeAdminPin;
    private long timeUntilNextSelfTest;
    /**
     * startedTransactions and maxStartedTransactions are independent fields, and nothing here
     * keeps the first below the second.
     */
    private long startedTransactions;
    private long maxStartedTransactions;
    private long createdSignatures;
    private long maxSignatures;
    /**
     * remainingSignatures is a field of its own, not computed from maxSignatures minus
     * createdSignatures, so all three can disagree if set that way.
     */
    private long remainingSignatures;
    private long maxTimeSynchronizationDelay;
    private long maxUpdateDelay;
    /**
     * toMap prints this key as Base64, while the other two byte arrays go out as hex.
     */
    private byte[] tsePublicKey;
    private byte[] tseSerialNumber;
    /**
     * Like formFactor, this may be null; toMap then prints the text "null".
     */
    private String tseDescription;
    private long registeredClients;
    private long maxRegisteredClients;
    /**
     * Kept as a raw long; toMap prints the number unformatted, not as a date.
     */
    private long certificateExpirationDate;
    private long tarExportSizeInSectors;
    private long tarExportSize;
    private long hardwareVersion;
    private long softwareVersion;
    private String formFactor;
    /**
     * Starts at 0, which equals WORM_INIT_UNINITIALIZED, so a new object reports uninitialized
     * until one of the Is_ setters runs.
     */
    private int initializationState;

    /**
     * Declared final but not static, so they are instance fields of every object. The Is_ getters
     * compare against them and the Is_ setters assign them.
     */
    private final int WORM_INIT_UNINITIALIZED = 0, WORM_INIT_INITIALIZED = 1, WORM_INIT_DECOMMISSIONED = 2;

    /**
     * This pair, like each getter and setter below, reads or writes one field directly with no
     * checks. Negative counts, or a created count above its maximum, are stored as given.
     */
    public long getCapacity() {
        return this.capacity;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public byte[] getCustomizationIdentifier() {
        return this.customizationIdentifier;
    }

    public void setCustomizationIdentifier(byte[] customizationIdentifier) {
        this.customizationIdentifier = customizationIdentifier;
    }

    public boolean getDevelopmentFirmware() {
        return this.developmentFirmware;
    }

    public void setDevelopmentFirmware(boolean developmentFirmware) {
        this.developmentFirmware = developmentFirmware;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean getHasValidTime() {
        return this.hasValidTime;
    }

    public void setHasValidTime(boolean hasValidTime) {
        this.hasValidTime = hasValidTime;
    }

    public boolean getHasPassedSelfTest() {
        return this.hasPassedSelfTest;
    }

    public void setHasPassedSelfTest(boolean hasPassedSelfTest) {
        this.hasPassedSelfTest = hasPassedSelfTest;
    }

    public boolean getCtssInterfaceActive() {
        return this.ctssInterfaceActive;
    }

    public void setCtssInterfaceActive(boolean ctssInterfaceActive) {
        this.ctssInterfaceActive = ctssInterfaceActive;
    }

    public boolean getExportEnabledIfCspTestFails() {
        return this.exportEnabledIfCspTestFails;
    }

    public void setExportEnabledIfCspTestFails(boolean exportEnabledIfCspTestFails) {
        this.exportEnabledIfCspTestFails = exportEnabledIfCspTestFails;
    }

    public boolean getDataImportInProgress() {
        return this.dataImportInProgress;
    }

    public void setDataImportInProgress(boolean dataImportInProgress) {
        this.dataImportInProgress = dataImportInProgress;
    }

    public boolean getHasChangedPuk() {
        return this.hasChangedPuk;
    }

    public void setHasChangedPuk(boolean hasChangedPuk) {
        this.hasChangedPuk = hasChangedPuk;
    }

    public boolean getHasChangedAdminPin() {
        return this.hasChangedAdminPin;
    }

    public void setHasChangedAdminPin(boolean hasChangedAdminPin) {
        this.hasChangedAdminPin = hasChangedAdminPin;
    }

    public boolean getHasChangedTimeAdminPin() {
        return this.hasChangedTimeAdminPin;
    }

    public void setHasChangedTimeAdminPin(boolean hasChangedTimeAdminPin) {
        this.hasChangedTimeAdminPin = hasChangedTimeAdminPin;
    }

    public long getTimeUntilNextSelfTest() {
        return this.timeUntilNextSelfTest;
    }

    public void setTimeUntilNextSelfTest(long timeUntilNextSelfTest) {
        this.timeUntilNextSelfTest = timeUntilNextSelfTest;
    }

    public long getStartedTransactions() {
        return this.startedTransactions;
    }

    public void setStartedTransactions(long startedTransactions) {
        this.startedTransactions = startedTransactions;
    }

    public long getMaxStartedTransactions() {
        return this.maxStartedTransactions;
    }

    public void setMaxStartedTransactions(long maxStartedTransactions) {
        this.maxStartedTransactions = maxStartedTransactions;
    }

    public long getCreatedSignatures() {
        return this.createdSignatures;
    }

    public void setCreatedSignatures(long createdSignatures) {
        this.createdSignatures = createdSignatures;
    }

    public long getMaxSignatures() {
        return this.maxSignatures;
    }

    public void setMaxSignatures(long maxSignatures) {
        this.maxSignatures = maxSignatures;
    }

    public long getRemainingSignatures() {
        return this.remainingSignatures;
    }

    public void setRemainingSignatures(long remainingSignatures) {
        this.remainingSignatures = remainingSignatures;
    }

    public long getMaxTimeSynchronizationDelay() {
        return this.maxTimeSynchronizationDelay;
    }

    public void setMaxTimeSynchronizationDelay(long maxTimeSynchronizationDelay) {
        this.maxTimeSynchronizationDelay = maxTimeSynchronizationDelay;
    }

    public long getMaxUpdateDelay() {
        return this.maxUpdateDelay;
    }

    public void setMaxUpdateDelay(long maxUpdateDelay) {
        this.maxUpdateDelay = maxUpdateDelay;
    }

    public byte[] getTsePublicKey() {
        return this.tsePublicKey;
    }

    public void setTsePublicKey(byte[] tsePublicKey) {
        this.tsePublicKey = tsePublicKey;
    }

    public byte[] getTseSerialNumber() {
        return this.tseSerialNumber;
    }

    public void setTseSerialNumber(byte[] tseSerialNumber) {
        this.tseSerialNumber = tseSerialNumber;
    }

    public String getTseDescription() {
        return this.tseDescription;
    }

    public void setTseDescription(String tseDescription) {
        this.tseDescription = tseDescription;
    }

    /**
     * registeredClients is not checked against maxRegisteredClients here.
     */
    public long getRegisteredClients() {
        return this.registeredClients;
    }

    public void setRegisteredClients(long registeredClients) {
        this.registeredClients = registeredClients;
    }

    public long getMaxRegisteredClients() {
        return this.maxRegisteredClients;
    }

    public void setMaxRegisteredClients(long maxRegisteredClients) {
        this.maxRegisteredClients = maxRegisteredClients;
    }

    public long getCertificateExpirationDate() {
        return this.certificateExpirationDate;
    }

    public void setCertificateExpirationDate(long certificateExpirationDate) {
        this.certificateExpirationDate = certificateExpirationDate;
    }

    public long getTarExportSizeInSectors() {
        return this.tarExportSizeInSectors;
    }

    public void setTarExportSizeInSectors(long tarExportSizeInSectors) {
        this.tarExportSizeInSectors = tarExportSizeInSectors;
    }

    public long getTarExportSize() {
        return this.tarExportSize;
    }

    public void setTarExportSize(long tarExportSize) {
        this.tarExportSize = tarExportSize;
    }

    public long getHardwareVersion() {
        return this.hardwareVersion;
    }

    public void setHardwareVersion(long hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public long getSoftwareVersion() {
        return this.softwareVersion;
    }

    public void setSoftwareVersion(long softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getFormFactor() {
        return this.formFactor;
    }

    public void setFormFactor(String formFactor) {
        this.formFactor = formFactor;
    }

    /**
     * The raw code. Each of the three Is_ getters below is true for exactly one of 0, 1 and 2, and
     * all three are false for any other value.
     */
    public int getInitializationState() {
        return this.initializationState;
    }

    public boolean getInitializationState_Is_UNINITIALIZED() {
        return this.initializationState == WORM_INIT_UNINITIALIZED;
    }

    public boolean getInitializationState_Is_INITIALIZED() {
        return this.initializationState == WORM_INIT_INITIALIZED;
    }

    public boolean getInitializationState_Is_DECOMMISSIONED() {
        return this.initializationState == WORM_INIT_DECOMMISSIONED;
    }

    /**
     * No setter takes an int, so these three setters are the only way code here changes the state.
     * Each call overwrites the one before.
     */
    public void setInitializationState_Is_UNINITIALIZED() {
        this.initializationState = WORM_INIT_UNINITIALIZED;
    }

    public void setInitializationState_Is_INITIALIZED() {
        this.initializationState = WORM_INIT_INITIALIZED;
    }

    public void setInitializationState_Is_DECOMMISSIONED() {
        this.initializationState = WORM_INIT_DECOMMISSIONED;
    }

    /**
     * Gives every field as text under the key TSEInfoFragment names its labels by. Serial number
     * and customization identifier are shown as hex, the public key as Base64, as they are printed
     * and stored elsewhere.
     */
    public Map<String, String> toMap() {
        // A HashMap, so iterating over the result does not follow the order of the puts below.
        Map<String, String> m = new HashMap<>();
        // Numbers become decimal text; for example, a capacity of 4096 gives "4096".
        m.put("Capacity", String.valueOf(this.getCapacity()));
        // The customization identifier and serial number are turned into text by Utils.bytesToHex,
        // and the public key by Base64.
        m.put("CustomizationIdentifier", Utils.bytesToHex(this.getCustomizationIdentifier()));
        // Booleans become the text "true" or "false".
        m.put("DevelopmentFirmware", String.valueOf(this.getDevelopmentFirmware()));
        m.put("Size", String.valueOf(this.getSize()));
        m.put("HasValidTime", String.valueOf(this.getHasValidTime()));
        m.put("HasPassedSelfTest", String.valueOf(this.getHasPassedSelfTest()));
        m.put("CtssInterfaceActive", String.valueOf(this.getCtssInterfaceActive()));
        m.put("ExportEnabledIfCspTestFails", String.valueOf(this.getExportEnabledIfCspTestFails()));
        m.put("DataImportInProgress", String.valueOf(this.getDataImportInProgress()));
        m.put("HasChangedPuk", String.valueOf(this.getHasChangedPuk()));
        m.put("HasChangedAdminPin", String.valueOf(this.getHasChangedAdminPin()));
        m.put("HasChangedTimeAdminPin", String.valueOf(this.getHasChangedTimeAdminPin()));
        m.put("TimeUntilNextSelfTest", String.valueOf(this.getTimeUntilNextSelfTest()));
        m.put("StartedTransactions", String.valueOf(this.getStartedTransactions()));
        m.put("MaxStartedTransactions", String.valueOf(this.getMaxStartedTransactions()));
        m.put("CreatedSignatures", String.valueOf(this.getCreatedSignatures()));
        m.put("MaxSignatures", String.valueOf(this.getMaxSignatures()));
        m.put("RemainingSignatures", String.valueOf(this.getRemainingSignatures()));
        m.put("MaxTimeSynchronizationDelay", String.valueOf(this.getMaxTimeSynchronizationDelay()));
        m.put("MaxUpdateDelay", String.valueOf(this.getMaxUpdateDelay()));
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inserted.
        m.put("TsePublicKey", Base64.encodeToString(this.getTsePublicKey(), Base64.NO_WRAP));
        m.put("TseSerialNumber", Utils.bytesToHex(this.getTseSerialNumber()));
        // String.valueOf on a null description yields the four letters "null", not an empty value.
        m.put("TseDescription", String.valueOf(this.getTseDescription()));
        m.put("RegisteredClients", String.valueOf(this.getRegisteredClients()));
        m.put("MaxRegisteredClients", String.valueOf(this.getMaxRegisteredClients()));
        m.put("CertificateExpirationDate", String.valueOf(this.getCertificateExpirationDate()));
        m.put("TarExportSizeInSectors", String.valueOf(this.getTarExportSizeInSectors()));
        m.put("TarExportSize", String.valueOf(this.getTarExportSize()));
        m.put("HardwareVersion", String.valueOf(this.getHardwareVersion()));
        m.put("SoftwareVersion", String.valueOf(this.getSoftwareVersion()));
        // As with the description, a null form factor prints as "null".
        m.put("FormFactor", String.valueOf(this.getFormFactor()));
        // The raw code and the three flags go out side by side. For example, state 2 gives "2",
        // with DECOMMISSIONED "true" and the other two "false".
        m.put("InitializationState", String.valueOf(this.getInitializationState()));
        m.put("InitializationState_Is_UNINITIALIZED", String.valueOf(this.getInitializationState_Is_UNINITIALIZED()));
        m.put("InitializationState_Is_INITIALIZED", String.valueOf(this.getInitializationState_Is_INITIALIZED()));
        m.put("InitializationState_Is_DECOMMISSIONED", String.valueOf(this.getInitializationState_Is_DECOMMISSIONED()));
        return m;
    }
}
