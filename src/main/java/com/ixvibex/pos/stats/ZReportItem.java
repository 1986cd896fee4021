/*
 * One selectable closure entry for the Z-report picker: index, timestamp in seconds, level and a
 * checked flag that starts true. getLevelName maps levels 0, 1 and 2 to Daily, Monthly and Yearly;
 * any higher level falls back to Yearly.
 */
package com.ixvibex.pos.stats;

public class ZReportItem {
    String[] levelNames = {"   Daily", "Monthly", " Yearly"};
    int position;
    int index;
    long timestamp;
    boolean checked;
    int chiusureLevel;
    ZReportItem(int position, int index, long timestamp, int chiusureLevel) {
        this.position = position;
        this.index = index;
        this.timestamp = timestamp;
        this.checked = true;
        this.chiusureLevel = chiusureLevel;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getIndex() {
        return index;
    }

    String getLevelName() {
        if(levelNames.length > chiusureLevel)
            return levelNames[chiusureLevel];
        return levelNames[levelNames.length-1];

    }


}
