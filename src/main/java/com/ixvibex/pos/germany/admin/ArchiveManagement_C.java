/*
 * Both backup path checks use one storage test, StorageUtils.isAllowedToSaveStorage with false,
 * and differ only in which result view shows the refusal. Both config path hooks return
 * "/storage". overwriteDB closes both open databases, streams matching zip entries over their
 * files and then clears SwitchableDB. Database handles held before that call are closed once it
 * returns.
 */
package com.ixvibex.pos.germany.admin;

import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.ArchiveManagement;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.DBData;
import com.ixvibex.pos.utils.db.DBHelper;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.storage.StorageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Archive screen that permits backups only to removable storage and restores both the order
 * database and the kassensichv database from one zip. This base calls none of those steps (its
 * backup paths are picked through the storage framework, its restore copies the database file):
 * of them only the reset section runs here.
 */
public class ArchiveManagement_C extends ArchiveManagement {

	/**
	 * Returns true for a path the storage test accepts. Otherwise it shows the not-allowed text
	 * with a started delete animation in backup_result and returns false.
	 */
	protected boolean checkBackupDBPath_hook(String path)
	{
		if( isRemovableDeviceStorage(path))
		{
			return true;
		}else{
			TextView resultText = (TextView) findViewById(R.id.backup_result);
			resultText.setVisibility(View.VISIBLE);
			resultText.setText(getString(R.string.backup_not_alowed_in_internal_memory));
			AnimationDrawable resultAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.animated_delete);
			resultText.setCompoundDrawablesWithIntrinsicBounds(null, null, resultAnimation, null);		
			resultAnimation.start();

			return false;
		}
	}

	/**
	 * Same test as the first location's check, but the refusal goes to backup_2_result.
	 */
	protected boolean checkBackupDBPath2_hook(String path)
	{
		if( isRemovableDeviceStorage(path))
		{
			return true;
		}else{
			TextView resultText = (TextView) findViewById(R.id.backup_2_result);
			resultText.setVisibility(View.VISIBLE);
			resultText.setText(getString(R.string.backup_not_alowed_in_internal_memory));
			AnimationDrawable resultAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.animated_delete);
			resultText.setCompoundDrawablesWithIntrinsicBounds(null, null, resultAnimation, null);
			resultAnimation.start();

			return false;
		}
	}
	
	protected String getBackupCfgPath_hook() {
		return "/storage";
	}
	
	protected String getBackup2CfgPath_hook() {
		return "/storage";
	}

	/**
	 * The base section is built first so the buttons exist. They are then hidden only when
	 * Customization.isGermania() is true, and each null check skips a button the layout lacks.
	 */
	@Override
	public void showResetSection(View view) {
		super.showResetSection(view);
		
		Button rebuild_button = (Button) findViewById(R.id.archive_rebuild_stats_button);
		Button reset_operators_button = (Button) findViewById(R.id.operator_reset);
		
		if(Customization.isGermania()) {
			if (rebuild_button != null)
				rebuild_button.setVisibility(View.GONE);
			
			if (reset_operators_button != null)
				reset_operators_button.setVisibility(View.GONE);
		}
	}

	private boolean isRemovableDeviceStorage(String path)
	{
		return StorageUtils.isAllowedToSaveStorage(path, false);
	}

	/**
	 * Returns false for a null path, a missing current order database file or an IOException, and
	 * true once the whole zip has been read. For any non-null path both databases are closed
	 * first, even when it then returns false.
	 */
	public boolean overwriteDB(String path) {
		if (path != null) 
		{
			Static.dataBase.close();
			DBData p = PosApplication.getInstance().getDBata();
			if(p!=null)
				p.close();
			ZipInputStream is = null;
			String DB_NAME = "//data//" + getPackageName()
					+ "//databases//ordinazioni.db";
			try {
				long count = 0;
				long total = DBHelper.calculateTotalSizeOfZip(path);
				long updateProgressLimit = total / 100;
				File dbFile = new File(Environment.getDataDirectory(),
						DB_NAME);
				if (dbFile.exists()) {
					FileInputStream fis = new FileInputStream(path);
					is = new ZipInputStream(new BufferedInputStream(fis));
					ZipEntry ze;
					while ((ze = is.getNextEntry()) != null) 
					{
						// Names must match exactly, so an entry stored under a folder in the zip
						// is skipped, as is any other entry.
						if (ze.getName().equals("ordinazioni.db"))
						{
							FileOutputStream os = new FileOutputStream(dbFile);
							byte[] buffer = new byte[65536];
							int length = is.read(buffer);
							while (length != -1) {
								os.write(buffer, 0, length);
								// count counts 64 KiB reads, not bytes (the restore of this base shows no progress)
								count++;
								length = is.read(buffer);
							}
							is.closeEntry();
							os.close();
						}else if(ze.getName().equals("kassensichv.db")){
							// The kassensichv entry goes to a fixed mount path, regardless of the
							// package's data directory.
							FileOutputStream os = new FileOutputStream("/mnt/sdcard/Mounts/KASV_DB/kassensichv.db");
							byte[] buffer = new byte[65536];
							int length = is.read(buffer);
							while (length != -1) {
								os.write(buffer, 0, length);
								length = is.read(buffer);
							}
							is.closeEntry();
							os.close();
						}
					}
					// True is returned even when the zip held neither entry, since the loop only
					// skips unknown names.
					is.close();
					SwitchableDB.clear();
					return true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
