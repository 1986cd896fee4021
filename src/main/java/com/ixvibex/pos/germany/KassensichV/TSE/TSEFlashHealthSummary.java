/*
 * Plain holder for the TSE flash health figures: a count of uncorrectable ECC errors, three
 * remaining-percentage values and a replacement flag. toMap returns each value as a string under
 * its field name. Nothing checks the values. The percentages are shorts, so any value from -32768
 * to 32767 is accepted, not just 0 to 100. Every field starts at zero or false until it is set.
 */
package com.ixvibex.pos.germany.KassensichV.TSE;

import java.util.HashMap;
import java.util.Map;

public class TSEFlashHealthSummary {
    /**
     * Held as a long, so the count can exceed the int range without overflow.
     */
    private long uncorrectableEccErrors;
    private short percentageRemainingSpareBlocks;
    private short percentageRemainingEraseCounts;
    private short percentageRemainingTenYearsDataRetention;
    /**
     * Set directly by the caller; it is not derived from the percentage fields.
     */
    private boolean needsReplacement;

    public long getUncorrectableEccErrors() {
        return uncorrectableEccErrors;
    }

    public void setUncorrectableEccErrors(long uncorrectableEccErrors) {
        this.uncorrectableEccErrors = uncorrectableEccErrors;
    }

    public short getPercentageRemainingSpareBlocks() {
        return percentageRemainingSpareBlocks;
    }

    public void setPercentageRemainingSpareBlocks(short percentageRemainingSpareBlocks) {
        this.percentageRemainingSpareBlocks = percentageRemainingSpareBlocks;
    }

    public short getPercentageRemainingEraseCounts() {
        return percentageRemainingEraseCounts;
    }

    public void setPercentageRemainingEraseCounts(short percentageRemainingEraseCounts) {
        this.percentageRemainingEraseCounts = percentageRemainingEraseCounts;
    }

    public short getPercentageRemainingTenYearsDataRetention() {
        return percentageRemainingTenYearsDataRetention;
    }

    public void setPercentageRemainingTenYearsDataRetention(short percentageRemainingTenYearsDataRetention) {
        this.percentageRemainingTenYearsDataRetention = percentageRemainingTenYearsDataRetention;
    }

    public boolean getNeedsReplacement() {
        return needsReplacement;
    }

    public void setNeedsReplacement(boolean needsReplacement) {
        this.needsReplacement = needsReplacement;
    }

    /**
     * Each key is the getter name without "get"; a value of 85 becomes "85" and a false flag
     * becomes "false". The result is a fresh HashMap, so iteration order does not follow the order
     * of the put calls.
     */
    public Map<String, String> toMap() {
        Map<String, String> m = new HashMap<>();
        m.put("UncorrectableEccErrors", String.valueOf(this.getUncorrectableEccErrors()));
        m.put("PercentageRemainingSpareBlocks", String.valueOf(this.getPercentageRemainingSpareBlocks()));
        m.put("PercentageRemainingEraseCounts", String.valueOf(this.getPercentageRemainingEraseCounts()));
        m.put("PercentageRemainingTenYearsDataRetention", String.valueOf(this.getPercentageRemainingTenYearsDataRetention()));
        m.put("NeedsReplacement", String.valueOf(this.getNeedsReplacement()));
        return m;
    }
}
