/*
 * Reads the Evronix preference group and builds one ZVTClient, either on a serial device or over
 * TCP/IP with a configuration byte made from three "true"/other string preferences. All the work
 * happens in the constructor, so each getInstance call rereads the preferences and builds a fresh
 * client, while initZvtClient only hands back what the constructor stored. The IP branch sets
 * static flags on ConfigByte before reading their combined value, so those flags are state shared
 * with any other user of ConfigByte.
 */
package com.ixvibex.pos.utils.evronix;

import at.evronix.pos.ecr.zvt.ConfigByte;
import at.evronix.pos.ecr.zvt.ZVTClient;

import com.ixvibex.core.hw.serial.SerialDevice;
import com.ixvibex.pos.utils.preferences.PosPreferences;

/**
 * Builds the ZVT client for the basic terminal connection from the Evronix preference group.
 */
public class EvronixBasicInit {

    private ZVTClient zvtClient;
    private static volatile EvronixBasicInit instance = new EvronixBasicInit();

    /**
     * Returns a newly constructed object on every call rather than the static field, so preference
     * changes take effect on the next call.
     */
    public static synchronized EvronixBasicInit getInstance() {
        return new EvronixBasicInit();
    }

    /**
     * A connection type other than 0 or 1 leaves zvtClient null, and initZvtClient then returns
     * null.
     */
    private EvronixBasicInit() {
        int connectionType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_CONNECTION_TYPE, 0);
        // 1 = serial connection, 0 = IP connection
        if (connectionType == 1) {
            int portCOM = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_PORT_COM, 1);
            String serialDevivceName = SerialDevice.getDeviceFromCom(String.valueOf(portCOM));
            // The serial client is given the device name without its "/dev/" prefix, e.g.
            // "/dev/ttyS1" becomes "ttyS1".
            zvtClient = new ZVTClient(serialDevivceName.replace("/dev/",""));
        } else if (connectionType == 0) {
            String ipv4Address = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_IP_ADDRESS, "");
            String ipv4port = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_IP_PORT, "");
            String atosPrintsReceipt = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_BASIC_ATOS_PRINTS_RECEIPT, "");
            String requireStatusInfo = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_BASIC_REQUIRE_STATUS_INFO, "");
            String atosManuallyOperated = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_BASIC_ATOS_MANUALLY_OPERATED, "");
            // Only a case-insensitive "true" enables a flag; the empty default and any other text
            // disable it.
            if (atosManuallyOperated.equalsIgnoreCase("true")) {
                ConfigByte.setEcrControlsAdministrativeFunctions(true);
                ConfigByte.setEcrControlsPaymentFunctions(true);
            } else {
                ConfigByte.setEcrControlsAdministrativeFunctions(false);
                ConfigByte.setEcrControlsPaymentFunctions(false);
            }
            if (atosPrintsReceipt.equalsIgnoreCase("true")) {
                ConfigByte.setEcrRequestsReceipt(true);
                ConfigByte.setEcrPrintsPaymentReceipt(true);
                ConfigByte.setEcrPrintsAdministrativeReceipt(true);
            } else {
                ConfigByte.setEcrRequestsReceipt(false);
                ConfigByte.setEcrPrintsPaymentReceipt(false);
                ConfigByte.setEcrPrintsAdministrativeReceipt(false);
            }
            if (requireStatusInfo.equalsIgnoreCase("true")) {
                ConfigByte.setEcrRequiredStatusInformation(true);
            } else {
                ConfigByte.setEcrRequiredStatusInformation(false);
            }
            // ConfigByte.getConfigByte() is read only after all six setters above have run, so it
            // reflects this call's preferences. With the empty default port, Integer.parseInt
            // throws NumberFormatException and no client is built.
            zvtClient = new ZVTClient(ipv4Address, Integer.parseInt(ipv4port), 5000, 180000, ConfigByte.getConfigByte());
        }

    }

    public ZVTClient initZvtClient() {
        return zvtClient;
    }

}
