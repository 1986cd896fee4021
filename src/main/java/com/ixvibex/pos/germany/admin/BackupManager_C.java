/*
 * Writes database backups to one of two backup paths chosen by location: 1 picks the first, any
 * other value the second. doSingleBackup zips the order database and the kassensichv database into
 * one archive, verifies it, reports the outcome to backupAsyncTask when one is set, and trims old
 * files. doKassensichVBackup copies the kassensichv file alone through doBackup.
 * DBHelper.resultDBTxtFileNames is shared state; each outcome of the zip step reports it and then
 * clears it.
 */
package com.ixvibex.pos.germany.admin;

import android.content.Context;
import android.os.Environment;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.BackupManager;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBHelper;
import com.ixvibex.pos.utils.db.UpdateProgressListener;
import com.ixvibex.pos.utils.storage.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BackupManager_C extends BackupManager {
	
	/**
	 * The default name is backup_kassensichv_ plus a yyyyMMdd_HHmmss timestamp and .db3. A null
	 * backup path returns silently, while a path that is not an existing directory throws.
	 */
	public void doKassensichVBackup(Context context, int location, String fileName) throws DestinationDirectoryNotExists {
		String kassensichvBackupFileName;
		String targetDirectoryName;
		String srcFileName = "/mnt/sdcard/Mounts/KASV_DB/kassensichv.db";
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

		if (fileName == null)
			kassensichvBackupFileName = "backup_kassensichv_" + timeStamp + ".db3";
		else
			kassensichvBackupFileName = fileName;

		if (location == 1)
			targetDirectoryName = Utils.getBackupPath();
		else
			targetDirectoryName = Utils.getBackupPath2();
			
		if (targetDirectoryName == null)
			return;
		
		File srcfile = new File(srcFileName);
		File targetDir = new File(targetDirectoryName);
		if(!targetDir.exists() || !targetDir.isDirectory()) {
			throw new DestinationDirectoryNotExists();
		}
		
		File file = new File(targetDir, kassensichvBackupFileName);
		doBackup(srcfile, file, null);
	}
	
	@Override
	public File doSingleBackup(Context context, int location, String fileName) throws DestinationDirectoryNotExists {
		String DB_NAME = Environment.getDataDirectory()
				+ "//data//" + context.getPackageName()
				+ "//databases//ordinazioni.db";
		String kassensichvBackupFileName;
		String targetDirectoryName;
		String srcFileName = "/mnt/sdcard/Mounts/KASV_DB/kassensichv.db";
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

		if (fileName == null)
			kassensichvBackupFileName = "backup_" + timeStamp + ".zip";
		else
			kassensichvBackupFileName = fileName;

		if (location == 1)
			targetDirectoryName = Utils.getBackupPath();
		else
			targetDirectoryName = Utils.getBackupPath2();

		// Unlike the missing-directory case, an unset or refused backup path returns null before
		// the running flag is set.
		if ((targetDirectoryName == null)
				|| (!StorageUtils.isAllowedToSaveStorage(targetDirectoryName, false)))
			return null;

		File targetDir = new File(targetDirectoryName);

		// This flag is reset on every exit below, including the null returns.
		PosApplication.isBackupRunning = true;
		UpdateProgressListener progressListener = new UpdateProgressListener() {
			@Override
			public void newProgressUpdated(long value) {
				// Only values up to 100 reach the task, but lastProgressValue records every value;
				// without a task, cancellation is reported as false.
				if((backupAsyncTask != null) && (value <= 100))
					backupAsyncTask.updateProgress((int)value);
				this.lastProgressValue = (int)value;
			}
			
			@Override
			public boolean isTaskCanceled() {
				if(backupAsyncTask != null)
					return backupAsyncTask.isCancelled();
				else
					return false;
			}
		};
		
		if(targetDir.exists() && targetDir.isDirectory()) {

			boolean isDbValid;
			try {
				Utils.zip(new String[]{DB_NAME, srcFileName}, kassensichvBackupFileName, targetDirectoryName, progressListener);

				isDbValid = DBHelper.verifyBackupZip( targetDirectoryName + "/" + kassensichvBackupFileName, progressListener);
			} catch (Exception e) {
				// Exceptions report their message and other throwables an empty one. The first
				// setResultInfo argument is true for failure, as the !isDbValid call below shows.
				e.printStackTrace();
				if(backupAsyncTask != null)
					backupAsyncTask.setResultInfo(true, e.getMessage(), DBHelper.resultDBTxtFileNames);
				DBHelper.resultDBTxtFileNames.clear();
				PosApplication.isBackupRunning = false;
				return null;
			} catch (Throwable e) {
				if(backupAsyncTask != null)
					backupAsyncTask.setResultInfo(true, "", DBHelper.resultDBTxtFileNames);
				DBHelper.resultDBTxtFileNames.clear();
				PosApplication.isBackupRunning = false;
				return null;
			}

			if(backupAsyncTask != null)
				backupAsyncTask.setResultInfo(!isDbValid, "", DBHelper.resultDBTxtFileNames);
			DBHelper.resultDBTxtFileNames.clear();
			if(!isDbValid)
			{
				PosApplication.isBackupRunning = false;
				return null;
			}

			//delete the oldest if exists
			File dirName = new File(targetDirectoryName);
			if (dirName.exists()) {
				List<File> fileList = getListFiles(dirName);
				// At most one file, the one getOldest picks, is removed per backup, and only when
				// more than 10 are listed. A directory with 11 drops to 10, while one with 15
				// keeps 14.
				if (fileList.size() > 10) {
					File oldestFile = getOldest(fileList);
					if(oldestFile != null)
						oldestFile.delete();
				}
			}

			PosApplication.isBackupRunning = false;
			// Returns the archive file only after verification passed; any failure returns null,
			// and a missing directory throws.
			return new File(targetDir, kassensichvBackupFileName);
		} else {

			PosApplication.isBackupRunning = false;
			throw new DestinationDirectoryNotExists();
		}
	}
}
