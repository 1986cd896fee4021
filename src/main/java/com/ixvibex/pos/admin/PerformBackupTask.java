/*
 * Starts a thread named PerformBackupTask as soon as it is constructed; the thread runs a full
 * BackupManager backup and prints any exception it throws.
 */
package com.ixvibex.pos.admin;

import android.content.Context;

public class PerformBackupTask implements Runnable {
	
	Context ctx;
	
	public PerformBackupTask(Context context) {
		this.ctx = context;
		Thread t = new Thread(this, "PerformBackupTask");
		t.start();
	}
	
	@Override
	public void run() {
		try {
			BackupManager backupManager = new BackupManager();
			backupManager.doAllBackup(ctx);  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
