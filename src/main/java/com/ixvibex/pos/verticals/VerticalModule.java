/*
 * Holds module code constants and describes one module by its code, name, database id and whether
 * it allows multiple licenses. The shorter constructor derives that flag from the code, while the
 * longer one and clone take it as given.
 */
package com.ixvibex.pos.verticals;

public class VerticalModule {

    public static final String MODULE_SHIFTS = "_SHI";  //Shifts
    public static final String MODULE_CIMA = "_CIM";
    public static final String MODULE_ACR = "_ACR";
    public static final String MODULE_FIDELITY = "_FID";
    public static final String MODULE_WAITER_LICENSE = "_WAI";
    public static final String MODULE_WAREHOUSE = "_WHO";
    public static final String MODULE_TAKE_AWAY = "_TAW";
    public static final String MODULE_KIOSK = "_KIO";
    public static final String MODULE_TICKETING = "_TIK";
    public static final String MODULE_HAPPY_HOUR = "_HHH";
    public static final String MODULE_ELECTRONIC_INVOICE = "_FAT";

    String name, type;
    int databaseId;

    boolean multipleLicense = false;

    public VerticalModule(String moduleType, String moduleName, int dbId) {
        type = moduleType;
        name = moduleName;
        databaseId = dbId;
        // Waiter and kiosk modules get multiple licenses by default; type must not be null here,
        // since equals is called on it.
        if(type.equals(MODULE_WAITER_LICENSE) || type.equals(MODULE_KIOSK))
            setMultipleLicense(true);
    }
    public VerticalModule(String moduleType, String moduleName, int dbId, boolean multiLicense){
        type = moduleType;
        name = moduleName;
        databaseId = dbId;
        multipleLicense = multiLicense;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(int databaseId) {
        this.databaseId = databaseId;
    }

    public boolean isMultipleLicense() {
        return multipleLicense;
    }

    public void setMultipleLicense(boolean multipleLicense) {
        this.multipleLicense = multipleLicense;
    }

    @Override
    public Object clone()
    {
        // Builds a new object instead of calling super.clone, so no Cloneable check applies; it
        // keeps the flag even if that was changed after construction.
        return new VerticalModule(type, name, databaseId, multipleLicense);
    }
}
