/*
 * refresh rebuilds the screen on every resume and after each permission or folder result, so each
 * button disappears once its need is met. Runtime permissions use requestPermissions, and overlay
 * and all-files access open this package's system settings page. Folders use
 * Utils.selectPathDirectory. onActivityResult then takes the tree permission of the chosen URI and
 * stores it by request code, in the config table or the preferences.
 */
package com.ixvibex.pos.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

/**
 * What the app needs of the system before it can work, one button for each thing still missing:
 * the storage and phone-state permissions, drawing over other apps, access to all files, and the
 * folders (storage access framework) for the two backups, the exports and the RT exports. OK
 * returns to Main when everything is granted; Exit ends the app (result extra reboot=false).
 */
public class PermissionsManagementActivity extends Activity {

	/**
	 * Request codes 4 to 7 also tell onActivityResult where to store the chosen folder.
	 */
	private static final int REQUEST_PERMISSIONS = 1;
	private static final int REQUEST_OVERLAY = 2;
	private static final int REQUEST_ALL_FILES = 3;
	private static final int REQUEST_BACKUP_1 = 4;
	private static final int REQUEST_BACKUP_2 = 5;
	private static final int REQUEST_EXPORT = 6;
	private static final int REQUEST_RT_EXPORT = 7;

	private LinearLayout list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScrollView scroll = new ScrollView(this);
		list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		int pad = Utils.dpToPx(this, 24);
		list.setPadding(pad, pad, pad, pad);
		scroll.addView(list);
		setContentView(scroll);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	private String permissionLabel(String permission) {
		try {
			// Shows the system's label for the permission; an unknown name falls back to the raw
			// permission string.
			return getPackageManager().getPermissionInfo(permission, 0).loadLabel(getPackageManager()).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return permission;
		}
	}

	private boolean granted(String permission) {
		return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	private boolean needsFolder(String uriString) {
		// Below Android 10 no folder is ever asked for. From 10 on, a folder is missing when its
		// URI gives no document file or its tree permission is not held.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (Utils.getDocumentFileFromUriString(uriString, this) == null
				|| !Utils.areTreeUriPermissionsGranted(uriString, this));
	}

	private String rtExportPath() {
		return PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_EXPORT_PATH, null);
	}

	private void addButton(String text, View.OnClickListener listener) {
		Button b = new Button(this);
		b.setText(text);
		b.setOnClickListener(listener);
		list.addView(b);
	}

	/** Lists what is still missing; with nothing missing OK is the only button besides Exit. */
	private void refresh() {
		list.removeAllViews();
		boolean missing = false;
		// Both permissions share one button and one request, shown when either is missing.
		if (!granted(Manifest.permission.WRITE_EXTERNAL_STORAGE) || !granted(Manifest.permission.READ_PHONE_STATE)) {
			missing = true;
			addButton(permissionLabel(Manifest.permission.WRITE_EXTERNAL_STORAGE) + " / "
					+ permissionLabel(Manifest.permission.READ_PHONE_STATE), v -> requestPermissions(new String[]{
					Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSIONS));
		}
		if (!Settings.canDrawOverlays(this)) {
			missing = true;
			addButton(permissionLabel(Manifest.permission.SYSTEM_ALERT_WINDOW), v -> startActivityForResult(
					new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY));
		}
		// All-files access exists only from Android 11, so older versions skip this check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
			missing = true;
			addButton(permissionLabel(Manifest.permission.MANAGE_EXTERNAL_STORAGE), v -> startActivityForResult(
					new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + getPackageName())),
					REQUEST_ALL_FILES));
		}
		if (needsFolder(Utils.getBackupPath())) {
			missing = true;
			addButton(getString(R.string.backup) + " 1", v -> Utils.selectPathDirectory(Utils.getBackupPath(), this, REQUEST_BACKUP_1));
		}
		String backup2 = Utils.getBackupPath2();
		// Backup 2 and the RT export are optional: a null or empty path asks for nothing.
		if (backup2 != null && backup2.length() > 0 && needsFolder(backup2)) {
			missing = true;
			addButton(getString(R.string.backup) + " 2", v -> Utils.selectPathDirectory(Utils.getBackupPath2(), this, REQUEST_BACKUP_2));
		}
		if (needsFolder(Utils.getExportPath())) {
			missing = true;
			addButton(getString(R.string.export), v -> Utils.selectPathDirectory(Utils.getExportPath(), this, REQUEST_EXPORT));
		}
		String rt = rtExportPath();
		if (rt != null && rt.length() > 0 && needsFolder(rt)) {
			missing = true;
			addButton(getString(R.string.export) + " RT", v -> Utils.selectPathDirectory(rt, this, REQUEST_RT_EXPORT));
		}
		// OK appears only when no button was added above, so the caller gets RESULT_OK only with
		// everything in place.
		if (!missing)
			addButton(getString(R.string.ok), v -> {
				setResult(RESULT_OK);
				finish();
			});
		addButton(getString(R.string.exit), v -> {
			// reboot is sent as the string "false", not as a boolean extra.
			setResult(RESULT_CANCELED, new Intent().putExtra("reboot", "false"));
			finish();
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		refresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, or a result without data such as the settings pages, gives no URI
		// and only leads to the refresh below.
		Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
		if (uri != null) {
			// Runs before the switch, so every chosen folder gets its tree permission taken,
			// whichever request it answers.
			Utils.persistTreeUriPermissions(uri, this);
			ContentValues cv = new ContentValues();
			switch (requestCode) {
				case REQUEST_BACKUP_1:
					cv.put("config_backup_dir", uri.toString());
					Static.updateDB("config", cv, null);
					break;
				case REQUEST_BACKUP_2:
					cv.put("config_backup_dir_2", uri.toString());
					Static.updateDB("config", cv, null);
					break;
				case REQUEST_EXPORT:
					PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS, PosPreferences.PREF_EXPORT_FOLDER, uri.toString());
					break;
				case REQUEST_RT_EXPORT:
					PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_EXPORT_PATH, uri.toString());
					break;
			}
		}
		// Runs for every result, so grants made on the overlay and all-files settings pages show
		// up through the checks in refresh.
		refresh();
	}
}
