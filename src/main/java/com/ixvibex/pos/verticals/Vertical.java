/*
 * Describes one vertical: its type code, name, functionality ids and module codes, plus a database
 * id, a validity and check dates, which stay -1 or null until set. getModuleList is the only
 * method with logic; it trims one module for cuisine verticals with long validity.
 */
package com.ixvibex.pos.verticals;

import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;

public class Vertical {

    String type, name;
    int[] funcionalities;
    String[] moduleList;

    int databaseId = -1;
    Date expirationDate, lastChecked;

    int validFor = -1;

    /**
     * The arrays are kept as passed, not copied, so later changes by the caller show up here.
     */
    public Vertical(String verticalType, String verticalName, int[] funct, String[] modules) {
        type = verticalType;
        funcionalities = funct;
        moduleList = modules;
        name = verticalName;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public Date getLastChecked() {
        return lastChecked;
    }

    public void setLastChecked(Date lastChecked) {
        this.lastChecked = lastChecked;
    }

    public String getVerticalName() {
        return name;
    }

    public String getVerticalType() {
        return type;
    }

    public int[] getFunctionalities() {
        return funcionalities;
    }

    public int getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(int databaseId) {
        this.databaseId = databaseId;
    }

    public String[] getModuleList() {
        // Only the _CUI and _CUW types with validFor above 365 drop the _WAI module: a validFor of
        // 400 removes it and 365 keeps it.
        if ((Objects.equals(type, "_CUI") && (validFor > 365)) ||
                (Objects.equals(type, "_CUW") && (validFor > 365))) {
            //Remove "_WAI"
            int index = ArrayUtils.indexOf(moduleList, "_WAI");
            if (index != -1)
                moduleList = ArrayUtils.remove(moduleList, index);
        }
        return moduleList;
    }

    public int getValidFor() {
        return validFor;
    }

    public void setValidFor(int validFor) {
        this.validFor = validFor;
    }
}
