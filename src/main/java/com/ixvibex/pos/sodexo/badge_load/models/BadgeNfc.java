/*
 * Describes one row of the NFC CSV file, pairing a badge ID with a hexadecimal value that
 * getBadges copies onto the matching BadgeEmployee.
 */
package com.ixvibex.pos.sodexo.badge_load.models;

import com.j256.simplecsv.common.CsvColumn;

public class BadgeNfc {
    @CsvColumn(columnName = "Badge_ID")
    private String badgeId;

    /**
     * Required here, unlike the optional column of the same name in BadgeEmployee.
     */
    @CsvColumn(columnName = "Esadecimale")
    private String hexadecimal;

    public String getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    public String getHexadecimal() {
        return hexadecimal;
    }

    public void setHexadecimal(String hexadecimal) {
        this.hexadecimal = hexadecimal;
    }
}
