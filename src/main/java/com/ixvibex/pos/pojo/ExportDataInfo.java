package com.ixvibex.pos.pojo;

/**
 * One summary row of an export: the table name, its record count, the signature count and the
 * number of skipped records.
 */
public class ExportDataInfo {
    private String name;
    private int numRecord;
    private int signInvalid;
    private int missingRecord;

    public String getName() {
        return name;
    }

    public int getNumRecord() {
        return numRecord;
    }

    public int getSignInvalid() {
        return signInvalid;
    }

    public int getMissingRecord() {
        return missingRecord;
    }

    public void setAll(String name, int numRecord, int signInvalid, int missingRecord) {
        this.name = name;
        this.numRecord = numRecord;
        this.signInvalid = signInvalid;
        this.missingRecord = missingRecord;
    }
}
