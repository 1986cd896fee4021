/*
 * Callback told when a backup ends, with a boolean result.
 */
package com.ixvibex.pos.admin;

public interface BackupFinishedInterface {
    void onBackupEnd(boolean result);
}
