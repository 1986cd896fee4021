/*
 * Callback for exports: a stop query and progress increment notifications.
 */
package com.ixvibex.pos.germany.utils;

public interface ExportListener {
    public boolean stop();

    public void onProgressIncrement(int progress);

}
