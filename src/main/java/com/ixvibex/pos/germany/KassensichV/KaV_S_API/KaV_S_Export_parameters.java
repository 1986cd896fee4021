/*
 * Request body for the DSFinV-K export: a file name, an array of Z numbers named as a range, and
 * an array of register ids. The constructor stores the arrays as given without copying them, so
 * later changes by the caller show through the getters.
 */
package com.ixvibex.pos.germany.KassensichV.KaV_S_API;

public class KaV_S_Export_parameters {
    String fileName;
    String[] Z_NR_RANGE;
    String[] Z_KASSE_IDS;

    public String getFileName() {
        return fileName;
    }

    public String[] getZ_NR_RANGE() {
        return Z_NR_RANGE;
    }

    public String[] getZ_KASSE_IDS() {
        return Z_KASSE_IDS;
    }

    public KaV_S_Export_parameters(String fileName,
                                   String[] Z_NR_RANGE,
                                   String[] Z_KASSE_IDS) {
        this.fileName = fileName;
        this.Z_NR_RANGE = Z_NR_RANGE;
        this.Z_KASSE_IDS = Z_KASSE_IDS;
    }
}
