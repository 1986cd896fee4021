/*
 * Acts as a one-shot flag: create() marks a pending request, and the first getInstance()
 * afterwards returns it and clears it, so later calls get null.
 */
package com.ixvibex.pos.germany.utils.Preference;

public class CleanKassensichvFileRequest {
    static CleanKassensichvFileRequest instance = null;

    public static CleanKassensichvFileRequest getInstance() {
        CleanKassensichvFileRequest temp = instance;
        instance = null;
        return temp;
    }

    public static void create() {
        instance = new CleanKassensichvFileRequest();
    }
}
