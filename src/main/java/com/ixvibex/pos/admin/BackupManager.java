/*
 * Copies the app's SQLite database ordinazioni.db into one or two backup folders, compacting it
 * with VACUUM first and reporting copy progress as a percentage. doAllBackup tries target 1 and
 * then target 2: below API 29 it uses plain File paths, and from API 29 on it uses Storage Access
 * Framework tree URIs. Each single backup resolves its folder, checks it, creates the target and
 * hands off to a copy routine. Both copy routines stop early after setStopBackup(true), deleting
 * the partial file. After copying, they prune the primary backup folder, deleting its oldest .db3
 * file once it holds more than ten. Instances come from C(), which lets the Injector substitute a
 * subclass.
 */
package com.ixvibex.pos.admin;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BackupManager {

	/**
	 * Checked once per copied chunk; once true, the copy loop breaks and the partial file is
	 * deleted. Nothing here resets it, so it stays set until setStopBackup(false).
	 */
	private boolean stopBackup = false;

	/**
	 * The task that runs a backup from BackupHelper; it receives the progress and the result of the
	 * verification.
	 */
	protected BackupHelper.PerformBackupAsyncTask backupAsyncTask = null;

	/**
	 * The manager of the class the Injector maps for this one.
	 */
	public static BackupManager C() {
		try {
			// Reflectively creates whatever class the Injector maps to BackupManager through its
			// no-argument constructor; returns null if that fails.
			return Injector.I().getActualClass(BackupManager.class).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setBackupAsyncTask(BackupHelper.PerformBackupAsyncTask backupAsyncTask) {
		this.backupAsyncTask = backupAsyncTask;
	}

	/**
	 * Backup into the folder of the given index, reporting progress to the task set with
	 * setBackupAsyncTask.
	 */
	public File doSingleBackup(Context context, int index, String backupFilename) throws DestinationDirectoryNotExists {
		// Routes progress to the stored task; with no task set, progress updates are dropped.
		return doSingleBackup(context, index, backupFilename, new BackupProgressUpdate() {
			@Override
			public void onProgressUpdate(int perc) {
				if (backupAsyncTask != null)
					backupAsyncTask.updateProgress(perc);
			}
		});
	}

	public interface BackupProgressUpdate {
		void onProgressUpdate(int perc);
	}

	public void doAllBackup(Context context) {
		doAllBackup(context, null);
	}

	public void doAllBackup(Context context, String backupFilename) {
		doAllBackup(context, backupFilename, null);
	}

	public void doAllBackup(Context context, String backupFilename, BackupProgressUpdate backupProgressUpdate) {
		try {
			// From SDK 29 on, backup paths are resolved as tree URIs. A missing or unwritable
			// first destination is only logged, so the second destination is still tried.
			if (Build.VERSION.SDK_INT >= 29)
				doSingleBackupFromUri(context, 1, backupFilename, backupProgressUpdate);
			else
				doSingleBackup(context, 1, backupFilename, backupProgressUpdate);
		} catch (DestinationDirectoryNotExists destinationDirectoryNotExists) {
			destinationDirectoryNotExists.printStackTrace();
		}
		try {
			if (Build.VERSION.SDK_INT >= 29)
				doSingleBackupFromUri(context, 2, backupFilename, backupProgressUpdate);
			else
				doSingleBackup(context, 2, backupFilename, backupProgressUpdate);
		} catch (DestinationDirectoryNotExists destinationDirectoryNotExists) {
			destinationDirectoryNotExists.printStackTrace();
		}
	}


	public File doSingleBackup(Context context, int index, String backupFilename, BackupProgressUpdate backupProgressUpdate) throws DestinationDirectoryNotExists {
		File to = null;
		// The default name is "backup_" plus the current time as yyyyMMdd_HHmmss plus ".db3"; a
		// given name is used as is.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String timeString = sdf.format(new Date());
		if(backupFilename == null)
			backupFilename = "backup_" + timeString + ".db3";
		// Absolute path of the app's live database under the data directory.
		File currentDB = new File(Environment.getDataDirectory(), "//data//" + context.getPackageName() +"//databases//ordinazioni.db");

		String dir = null;
		// Index 1 selects the primary backup path and any other index the secondary one; a null
		// path makes the method return null without throwing.
		if (index == 1)
			dir = Utils.getBackupPath();
		else
			dir = Utils.getBackupPath2();
		if (dir == null)
			return null;
		File backupDir = new File(dir);

		// A missing, non-directory or read-only folder raises DestinationDirectoryNotExists, which
		// doAllBackup catches separately for each destination.
		if(!backupDir.exists() || !backupDir.isDirectory() || !backupDir.canWrite())
			throw new DestinationDirectoryNotExists();
		to = new File(backupDir,backupFilename);

		// rebuild database
		Static.dataBase.execSQL("VACUUM");

		doBackup(currentDB, to, backupProgressUpdate);
		return to;
	}

	public DocumentFile doSingleBackupFromUri(Context context, int index, String backupFilename, BackupProgressUpdate backupProgressUpdate) throws DestinationDirectoryNotExists {
		DocumentFile to;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String timeString = sdf.format(new Date());
		if(backupFilename == null)
			backupFilename = "backup_" + timeString + ".db3";
		File currentDB = new File(Environment.getDataDirectory(), "//data//" + context.getPackageName() +"//databases//ordinazioni.db");

		String dir = null;
		if (index == 1)
			dir = Utils.getBackupPath();
		else
			dir = Utils.getBackupPath2();
		if (dir == null)
			return null;

		// Here the stored path is parsed as a tree URI; a null DocumentFile is treated like a
		// missing folder.
		DocumentFile backupDir = DocumentFile.fromTreeUri(context, Uri.parse(dir));
		if(backupDir == null || !backupDir.exists() || !backupDir.isDirectory() || !backupDir.canWrite())
			throw new DestinationDirectoryNotExists();

		// createFile receives "db3" as the MIME type and the backup name as the display name.
		to = backupDir.createFile("db3", backupFilename);

		// rebuild database
		Static.dataBase.execSQL("VACUUM");

		doBackupFromDocumentFile(currentDB, to, backupProgressUpdate, context);
		return to;
	}

	protected void doBackup(File currentDB, File to, BackupProgressUpdate backupProgressUpdate) {
		boolean done = false;
		if(backupProgressUpdate != null)
			backupProgressUpdate.onProgressUpdate(0);
		File sdCard = Environment.getExternalStorageDirectory();

		// dim is the database size in kilobytes, matching the 1024-byte reads counted below. For a
		// 2048 KB database, 50 is reported after 1024 chunks, and the last report is 99 because
		// counter is read before it is incremented.
		long dim = currentDB.length()/1024;

		try {
			// The copy runs only when the external storage directory is writable and the database
			// exists; otherwise done stays false and an error is logged.
			if (sdCard.canWrite()) {

				if (currentDB.exists()) {
					InputStream fis = new FileInputStream(currentDB);
					OutputStream fos = new FileOutputStream(to);

					byte[] buffer = new byte[1024];
					int length;
					long counter = 0;
					while ((length = fis.read(buffer)) != -1) {
						if(stopBackup)
							break;
						fos.write(buffer, 0, length);
						if(backupProgressUpdate != null) {
							backupProgressUpdate.onProgressUpdate((int) ((counter * 100) / dim));
						}
						counter++;
					}
					fis.close();
					// Only a complete, flushed copy counts as done; a stopped copy deletes the
					// partial destination.
					if(!stopBackup) {
						fos.flush();
						done = true;
					}
					else to.delete();
					fos.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(done)
				Log.d(getClass().getName(), "backup done " + to.getPath());
			else
				Log.e(getClass().getName(), "backup error " + to.getPath());
		}

		// remove older backups - max 10
		String localPath = Utils.getBackupPath();
		// Pruning always looks at the primary backup path, whichever index was written, and
		// removes at most one file per run: with 11 .db3 files, only the oldest goes.
		if(localPath != null && localPath.length() > 0) {

			File backupDirectory = new File(Utils.getBackupPath());

			if (backupDirectory.exists()) {
				List<File> listFiles = getListFiles(backupDirectory);
				if (listFiles.size() > 10) {
					File oldestFile = getOldest(listFiles);
					if (oldestFile != null)
						oldestFile.delete();
				}
			}
		}

	}

	private void doBackupFromDocumentFile(File currentDB, DocumentFile to, BackupProgressUpdate backupProgressUpdate, Context context) {
		boolean done = false;
		if(backupProgressUpdate != null)
			backupProgressUpdate.onProgressUpdate(0);
		boolean writable = false;

		// The destination must have been created and be writable; otherwise writable stays false
		// and the copy is skipped.
		if(to != null && to.exists() && to.canWrite()) {
			writable = true;
		}

		long dim = currentDB.length()/1024;

		try {
			if (writable) {
				if (currentDB.exists()) {
					InputStream fis = new FileInputStream(currentDB);
					// The output stream writes through the content resolver's file descriptor for
					// the document URI, opened in "w" mode.
					OutputStream fos = new FileOutputStream(context.getContentResolver().openFileDescriptor(to.getUri(), "w").getFileDescriptor());

					byte[] buffer = new byte[1024];
					int length;
					long counter = 0;
					while ((length = fis.read(buffer)) != -1) {
						if(stopBackup)
							break;
						fos.write(buffer, 0, length);
						if(backupProgressUpdate != null) {
							backupProgressUpdate.onProgressUpdate((int) ((counter * 100) / dim));
						}
						counter++;
					}
					fis.close();
					if(!stopBackup) {
						fos.flush();
						done = true;
					}
					else to.delete();
					fos.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			String path = Utils.getPathFromTreeUriString(to.getUri().toString());
			if(done)
				Log.d(getClass().getName(), "backup done " + path);
			else
				Log.e(getClass().getName(), "backup error " + path);
		}

		// remove older backups - max 10
		String localPath = Utils.getBackupPath();
		// Same ten-file pruning as doBackup, on the primary path parsed as a tree URI; a failed
		// delete is only logged.
		DocumentFile backupDirectory = DocumentFile.fromTreeUri(context, Uri.parse(localPath));

		if(backupDirectory != null && backupDirectory.exists() && backupDirectory.isDirectory()) {
			List<DocumentFile> listFiles = getListFiles(backupDirectory);
			if (listFiles.size() > 10) {
				DocumentFile oldestFile = getOldestDocFile(listFiles);
				if (oldestFile != null)
					if(!oldestFile.delete())
						Log.e(getClass().getName(), "backup error old db3 not deleted");
			}
		}

	}

	public void setStopBackup(boolean stopBackup) {
		this.stopBackup = stopBackup;
	}

	protected File getOldest(List<File> files) {
		// Picks the file with the largest age, now minus lastModified. diff starts at 0, so a file
		// with age 0 or a future timestamp is never chosen, and null comes back when no file
		// qualifies.
		long millis = System.currentTimeMillis();
		long diff = 0;
		File oldest = null;
		for (File f: files) {
			long lastModified = millis - f.lastModified();
			if (lastModified > diff) {
				diff = lastModified;
				oldest = f;
			}
		}
		return oldest;
	}

	/**
	 * Same selection rule as getOldest, applied to DocumentFile entries.
	 */
	private DocumentFile getOldestDocFile(List<DocumentFile> files) {
		long millis = System.currentTimeMillis();
		long diff = 0;
		DocumentFile oldest = null;
		for (DocumentFile f: files) {
			long lastModified = millis - f.lastModified();
			if (lastModified > diff) {
				diff = lastModified;
				oldest = f;
			}
		}
		return oldest;
	}

	/**
	 * Collects only entries whose name ends in .db3; a folder that cannot be listed (listFiles
	 * returns null) yields an empty list.
	 */
	protected List<File> getListFiles(File parentDir) {
		ArrayList<File> inFiles = new ArrayList<File>();
		File[] files = parentDir.listFiles();
		if(files != null) {
			for (File file : files) {
				if (file.getName().endsWith(".db3")) {
					inFiles.add(file);
				}
			}
		}
		return inFiles;
	}

	/**
	 * Skips null entries and entries without a name, keeping only names that end in .db3.
	 */
	private List<DocumentFile> getListFiles(DocumentFile documentFile) {
		ArrayList<DocumentFile> inFiles = new ArrayList<>();
		DocumentFile[] files = documentFile.listFiles();
		for (DocumentFile file : files) {
			if (file != null && file.getName() != null && file.getName().endsWith(".db3")) {
				inFiles.add(file);
			}
		}
		return inFiles;
	}

	// Custom Exception Classes
	public class DestinationDirectoryNotExists extends Exception{
		/**
		 * Thrown by the single-backup methods when the destination folder cannot be used; as an
		 * inner class, creating one needs a BackupManager instance.
		 */
		public DestinationDirectoryNotExists(){}
	}

}
