package com.ixvibex.pos.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import android.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.httpd.rest.data.WSRoom;
import com.ixvibex.pos.httpd.rest.data.WSSwitchedAccounts;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.data.PfandList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.db.UpdateProgressListener;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Helpers shared by the whole app: money and date formatting, toasts and alerts, storage paths
 * (plain folders before Android 10, tree URIs of the storage access framework from then on), device
 * identity and a few list and text helpers. The core layer's Utils holds the members the fiscal
 * code shares (PENDING_LOG, getSimpleDateString, setLinuxDatetime, isIntNumber, ...).
 */
public class Utils extends com.ixvibex.core.utils.Utils {

	private static final String TAG = "Utils";

	/** Serial and part number of a device that has none of its own (not one of the maker's). */
	public static final String DEFAULT_SERIAL_NUMBER = "0000000000";
	public static final String DEFAULT_PART_NUMBER = "00000000";

	/** Carts that a WallE device keeps while a sale is open, in the app's files folder. */
	public static final String WALLE_PENDING_CARTS = "walle_carts.json";

	/** Offset that DBUtils.updateInstallTime subtracts from the install time in config_setup. */
	private static final long INSTALL_TIME_OFFSET = 54325432L;
	/** Days a demo release runs after its installation. */
	private static final int DEMO_DAYS = 30;

	private static ToneGenerator toneGenerator;

	// ------------------------------------------------------------------------------------------
	// Money
	// ------------------------------------------------------------------------------------------

	private static NumberFormat priceFormat() {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(Configs.numero_decimali);
		nf.setMaximumFractionDigits(Configs.numero_decimali);
		nf.setRoundingMode(RoundingMode.HALF_UP);
		return nf;
	}

	/**
	 * Amount with the configured number of decimals in the device locale, e.g. 1234.5 gives
	 * "1.234,50" in Italy. Builds that print the currency on each item add it after the amount.
	 */
	public static String formatPrice(double value) {
		String s = formatPriceNoCurrency(value);
		if (Configs.print_currency_per_item)
			s += " " + getCurrency();
		return s;
	}

	public static String formatPriceNoCurrency(double value) {
		String s = priceFormat().format(round(value, Configs.numero_decimali));
		// a value that rounds to zero shows no sign
		if (isZero(s))
			s = priceFormat().format(0);
		return s;
	}

	public static String formatPriceWithCurrency(double value) {
		return formatPriceNoCurrency(value) + " " + getCurrency();
	}

	public static String formatPriceWithSecondCurrency(double value) {
		return formatPriceNoCurrency(value) + " " + getSecondCurrency();
	}

	/** A rate with two decimals and the percent sign, e.g. 22 gives "22,00%". */
	public static String formatPercent(double value) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		return nf.format(value) + "%";
	}

	/** A quantity with at most the given decimals and none when it is whole, e.g. 2.0 gives "2". */
	public static String formatQuantity(double value, int decimals) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(decimals);
		nf.setRoundingMode(RoundingMode.HALF_UP);
		return nf.format(value);
	}

	/** Rounds half up, e.g. 2.345 to 2 decimals gives 2.35. */
	public static double round(double value, int decimals) {
		if (Double.isNaN(value) || Double.isInfinite(value))
			return value;
		return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	/** True when the formatted amount has no digit other than 0, e.g. "-0,00". */
	public static boolean isZero(String formattedAmount) {
		if (formattedAmount == null)
			return true;
		return formattedAmount.replaceAll("[^1-9]", "").length() == 0;
	}

	public static String getCurrency() {
		return Configs.currency == null ? "" : Configs.currency;
	}

	public static String getSecondCurrency() {
		return Configs.second_currency == null ? "" : Configs.second_currency;
	}

	public static boolean secondCurrencyEnabled() {
		return Configs.second_currency != null && Configs.second_currency.length() > 0
				&& Configs.exchange_rate != 0;
	}

	/**
	 * Converts an amount of the main currency into the second one: the rate is how much of the
	 * main currency one unit of the second is worth. Without a rate the result is 0.
	 */
	public static double getExchangeValue(double value) {
		if (Configs.exchange_rate == 0)
			return 0;
		return value / Configs.exchange_rate;
	}

	/** Amounts kept as integer thousandths (e.g. 12.5 is 12500) in counters and closures. */
	public static double getDoubleFromThousandths(long thousandths) {
		return thousandths / 1000d;
	}

	public static long getThousandthsFromFloat(float value) {
		return getTousandthsFromDouble(value);
	}

	public static long getTousandthsFromDouble(double value) {
		return Math.round(value * 1000d);
	}

	// ------------------------------------------------------------------------------------------
	// Dates (timestamps are seconds unless the name says otherwise)
	// ------------------------------------------------------------------------------------------

	private static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}

	/** Today as dd/MM/yyyy. */
	public static String getDateString() {
		return format("dd/MM/yyyy", System.currentTimeMillis());
	}

	public static String getDateString(long seconds) {
		return format("dd/MM/yyyy", seconds * 1000);
	}

	public static String getDateTimeString(long seconds) {
		return format("dd/MM/yyyy HH:mm", seconds * 1000);
	}

	/** Now, with or without the seconds. */
	public static String getDateTimeString(boolean withSeconds) {
		return format(withSeconds ? "dd/MM/yyyy HH:mm:ss" : "dd/MM/yyyy HH:mm", System.currentTimeMillis());
	}

	/** Now as one word for file names, e.g. 20240131142500. */
	public static String getCompactDateTimeString() {
		return format("yyyyMMddHHmmss", System.currentTimeMillis());
	}

	public static String getCompactTimeString(long seconds) {
		return format("HH:mm", seconds * 1000);
	}

	/** Now for the names of exported reports, e.g. 20240131_142500. */
	public static String getReportDateTime() {
		return format("yyyyMMdd_HHmmss", System.currentTimeMillis());
	}

	/** Date and time as an ISO string, as the fiscal data of France keep it. */
	public static String getDateTime() {
		return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
	}

	public static String getLocalizedDateString() {
		return getLocalizedDateString(System.currentTimeMillis());
	}

	public static String getLocalizedDateString(long millis) {
		return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(millis));
	}

	public static String getLocalizedTimeString() {
		return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date());
	}

	/** Month name and year of the calendar, e.g. "February 2024". */
	public static String getMonth(Context context, Calendar calendar) {
		String month = new DateFormatSymbols().getMonths()[calendar.get(Calendar.MONTH)];
		return month.substring(0, 1).toUpperCase() + month.substring(1) + " " + calendar.get(Calendar.YEAR);
	}

	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static String getCertificateExpirationDate(long seconds) {
		return getDateString(seconds);
	}

	// ------------------------------------------------------------------------------------------
	// Demo release
	// ------------------------------------------------------------------------------------------

	/**
	 * Install time in seconds, or 0 when config_setup is missing or does not match its check
	 * (config_check is the md5 of the true install time).
	 */
	private static long getInstallTime() {
		try {
			long setup = DBUtils.getConfigsParameterAsLong("config", "config_setup");
			String check = DBUtils.getConfigsParameterAsString("config", "config_check");
			long installTime = setup + INSTALL_TIME_OFFSET;
			if (setup > 0 && check != null && check.equals(md5(Long.toString(installTime))))
				return installTime;
		} catch (Exception e) {
			Log.e(TAG, "install time", e);
		}
		return 0;
	}

	/** End of the demo evaluation in seconds: DEMO_DAYS after the installation, 0 if unknown. */
	public static long getDemoEnd() {
		long installTime = getInstallTime();
		if (installTime == 0)
			return 0;
		return installTime + DEMO_DAYS * 24L * 3600L;
	}

	/** A demo release is valid while its evaluation lasts; an unknown install time is not valid. */
	public static boolean checkReleaseValidity() {
		long end = getDemoEnd();
		return end > 0 && System.currentTimeMillis() / 1000 <= end;
	}

	// ------------------------------------------------------------------------------------------
	// Toasts and alerts
	// ------------------------------------------------------------------------------------------

	private static void showToast(Context context, String text, int iconResId, int backgroundColor, int textColor,
								  int duration, int gravity) {
		if (context == null)
			return;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		int pad = dpToPx(context, 12);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(backgroundColor);
		bg.setCornerRadius(dpToPx(context, 6));
		layout.setBackground(bg);
		if (iconResId != 0) {
			ImageView icon = new ImageView(context);
			icon.setImageResource(iconResId);
			icon.setPadding(0, 0, pad, 0);
			layout.addView(icon);
		}
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(textColor);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		if (FontUtils.regular != null)
			tv.setTypeface(FontUtils.regular);
		layout.addView(tv);

		Toast toast = new Toast(context.getApplicationContext());
		toast.setView(layout);
		toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		if (gravity != 0)
			toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	private static final int COLOR_INFO = 0xEE37474F;
	private static final int COLOR_ERROR = 0xEEC62828;
	private static final int COLOR_WARNING = 0xEEEF6C00;

	public static void customToast(Context context, String text) {
		customToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void customToast(Context context, String text, int duration) {
		showToast(context, text, 0, COLOR_INFO, Color.WHITE, duration, Gravity.CENTER);
	}

	public static void customToast(Context context, String text, int iconResId, int duration) {
		showToast(context, text, iconResId, COLOR_INFO, Color.WHITE, duration, Gravity.CENTER);
	}

	public static void infoToast(Context context, String text) {
		showToast(context, text, 0, COLOR_INFO, Color.WHITE, Toast.LENGTH_SHORT, 0);
	}

	public static void infoToast(Context context, String text, int iconResId, int gravity) {
		showToast(context, text, iconResId, COLOR_INFO, Color.WHITE, Toast.LENGTH_SHORT, gravity);
	}

	public static void warningToast(Context context, int textResId) {
		showToast(context, context.getString(textResId), R.drawable.warning_white, COLOR_WARNING, Color.WHITE,
				Toast.LENGTH_SHORT, Gravity.CENTER);
	}

	/** The generic error: the connection or the storage could not be reached. */
	public static void errorToast(Context context) {
		errorToast(context, R.string.communication_error);
	}

	public static void errorToast(Context context, int textResId) {
		errorToast(context, context.getString(textResId));
	}

	public static void errorToast(Context context, String text) {
		showToast(context, text, R.drawable.warning_white, COLOR_ERROR, Color.WHITE, Toast.LENGTH_LONG, Gravity.CENTER);
	}

	/** Notice of what another terminal did, shown at the bottom. */
	public static void notificationToast(Context context, String text, int iconResId) {
		notificationToast(context, Toast.LENGTH_SHORT, text, iconResId);
	}

	public static void notificationToast(Context context, int duration, String text, int iconResId) {
		showToast(context, text, iconResId, COLOR_INFO, Color.WHITE, duration, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	/** Notice that another terminal moved a bill from one table or parked customer to another. */
	public static void notificationMove(Context context, WSSwitchedAccounts accounts, WSRoom[] rooms) {
		String from = accounts.srcType == 0 ? describeTable(context, accounts.srcTable, rooms)
				: context.getString(R.string.customer) + " " + (accounts.srcPark != null ? accounts.srcPark.name : "");
		String to = accounts.dstType == 0 ? describeTable(context, accounts.dstTable, rooms)
				: context.getString(R.string.customer) + " " + (accounts.dstPark != null ? accounts.dstPark.name : "");
		notificationToast(context, Toast.LENGTH_LONG, context.getString(R.string.spostamento) + " " + from + " -> " + to,
				R.drawable.edit_circle_white);
	}

	private static String describeTable(Context context, com.ixvibex.pos.httpd.rest.data.WSRoomTable table, WSRoom[] rooms) {
		if (table == null)
			return "";
		String s = context.getString(R.string.table) + " " + table.getTableDescription();
		if (rooms != null)
			for (WSRoom room : rooms)
				if (room != null && room.findTableById(table.id) != null && room.descr != null)
					return s + " (" + room.descr + ")";
		return s;
	}

	/**
	 * Short notice of a done job. The icon is 0 for none or one of CustomAlertDialog's types
	 * (2 confirmation, 1 error, 3 warning); textColor 1 shows the text as an error.
	 */
	public static void genericConfirmation(Context context, String message, int icon, int textColor) {
		int iconRes = 0;
		if (icon == CustomAlertDialog.TYPE_CONFIRMATION)
			iconRes = R.drawable.checkmark_white;
		else if (icon == CustomAlertDialog.TYPE_ERROR || icon == CustomAlertDialog.TYPE_WARNING)
			iconRes = R.drawable.warning_white;
		showToast(context, message, iconRes, textColor == 1 ? COLOR_ERROR : COLOR_INFO, Color.WHITE,
				Toast.LENGTH_SHORT, Gravity.CENTER);
	}

	public static void genericConfirmation(Context context, int messageResId, int icon, int textColor) {
		genericConfirmation(context, context.getString(messageResId), icon, textColor);
	}

	public static void genericConfirmation(Context context, String message) {
		genericConfirmation(context, message, CustomAlertDialog.TYPE_CONFIRMATION, 0);
	}

	public static void genericConfirmation(Context context, int messageResId) {
		genericConfirmation(context, context.getString(messageResId));
	}

	/**
	 * A dialog of the given type (CustomAlertDialog.TYPE_*) with one OK button; the listener, if
	 * any, runs when it is pressed.
	 */
	public static CustomAlertDialog genericDlg(Context context, String title, String message,
											   CustomAlertDialog.OnPositiveButtonPressedListener listener, int type) {
		if (context == null)
			return null;
		CustomAlertDialog dialog = new CustomAlertDialog(context, type);
		dialog.setIcon(type == CustomAlertDialog.TYPE_CONFIRMATION ? R.drawable.checkmark_white : R.drawable.warning_white);
		if (title != null)
			dialog.setTitle(title);
		if (message != null)
			dialog.setMessage(message);
		dialog.setPositiveButton(context.getString(R.string.ok), listener);
		return dialog;
	}

	public static CustomAlertDialog genericAlert(Context context, String message) {
		return genericAlert(context, context == null ? null : context.getString(R.string.error), message);
	}

	public static CustomAlertDialog genericAlert(Context context, int messageResId) {
		return genericAlert(context, context.getString(messageResId));
	}

	public static CustomAlertDialog genericAlert(Context context, String title, String message) {
		return genericDlg(context, title, message, null, CustomAlertDialog.TYPE_ERROR);
	}

	/** The alert, then nextAction once it is dismissed with OK. */
	public static CustomAlertDialog genericAlert(Context context, String title, String message, final Runnable nextAction) {
		return genericDlg(context, title, message, nextAction == null ? null : nextAction::run, CustomAlertDialog.TYPE_ERROR);
	}

	/** An alert made of plain text, as the recovery tools of the archive show their results. */
	public static CustomAlertDialog genericAlert1(Context context, String message) {
		return genericDlg(context, context.getString(R.string.caution), message, null, CustomAlertDialog.TYPE_WARNING);
	}

	/** An information, not an error. */
	public static CustomAlertDialog genericMessage(Context context, String title, String message) {
		return genericDlg(context, title, message, null, CustomAlertDialog.TYPE_CONFIRMATION);
	}

	public static void notAuthorizedAlert(Context context) {
		genericDlg(context, context.getString(R.string.caution), context.getString(R.string.operator_not_allowed), null,
				CustomAlertDialog.TYPE_WARNING);
	}

	public static void notAuthorizedInDemoModeAlert(Context context) {
		genericDlg(context, context.getString(R.string.demo_version), context.getString(R.string.action_not_allowed), null,
				CustomAlertDialog.TYPE_WARNING);
	}

	public static void typingErrorAlert(Context context) {
		genericDlg(context, context.getString(R.string.error), context.getString(R.string.invalid_value), null,
				CustomAlertDialog.TYPE_ERROR);
	}

	public static void IOErrorAlert(Context context) {
		genericDlg(context, context.getString(R.string.error), context.getString(R.string.communication_error), null,
				CustomAlertDialog.TYPE_ERROR);
	}

	/**
	 * After the application mode changed (a fiscalization), the app starts again to run in the
	 * new mode: the user is told and OK restarts it. With cancelable the user may put it off.
	 */
	public static void askUpdateAppMode(final Activity activity, boolean cancelable) {
		if (activity == null)
			return;
		CustomAlertDialog dialog = new CustomAlertDialog(activity, CustomAlertDialog.TYPE_CONFIRMATION);
		dialog.setIcon(R.drawable.help_white);
		dialog.setMessage(R.string.the_software_will_restart);
		dialog.setCancelable(cancelable);
		if (cancelable)
			dialog.setNegativeButton(activity.getString(R.string.cancel), null);
		dialog.setPositiveButton(activity.getString(R.string.ok), () -> restartApp(activity));
	}

	// ------------------------------------------------------------------------------------------
	// Storage
	// ------------------------------------------------------------------------------------------

	public static String getSDPath() {
		return Platform.getSDPath();
	}

	public static String getSDPathForShell() {
		return Platform.getSDPathForShell();
	}

	public static String getMemoryRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** Where a new installation keeps its backups: a folder before Android 10, none from then on. */
	public static String getDefaultBackupPath() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
			return null;
		return getSDPath() + "backup";
	}

	/** First backup folder (a tree URI from Android 10 on), config_backup_dir. */
	public static String getBackupPath() {
		return DBUtils.getConfigsParameterAsString("config", "config_backup_dir");
	}

	/** Second backup folder, or null. */
	public static String getBackupPath2() {
		return DBUtils.getConfigsParameterAsString("config", "config_backup_dir_2");
	}

	/** The folder behind backup 1 or 2 as a readable path. */
	public static String getBackupPathFromUriString(int index) {
		return getPathFromTreeUriString(index == 1 ? getBackupPath() : getBackupPath2());
	}

	/** Export folder chosen in the archive settings; the app's exports folder by default. */
	public static String getExportPath() {
		String path = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS,
				PosPreferences.PREF_EXPORT_FOLDER, null);
		if (path == null || path.length() == 0)
			path = getSDPath() + export_directory;
		return path;
	}

	public static DocumentFile getDocumentFileFromUriString(String uriString, Context context) {
		if (uriString == null || uriString.length() == 0 || !uriString.startsWith("content:"))
			return null;
		try {
			DocumentFile dir = DocumentFile.fromTreeUri(context, Uri.parse(uriString));
			if (dir != null && dir.exists())
				return dir;
		} catch (Exception e) {
			Log.e(TAG, "tree uri " + uriString, e);
		}
		return null;
	}

	public static boolean areTreeUriPermissionsGranted(String uriString, Context context) {
		if (uriString == null)
			return false;
		for (UriPermission p : context.getContentResolver().getPersistedUriPermissions())
			if (p.getUri().toString().equals(uriString) && p.isReadPermission() && p.isWritePermission())
				return true;
		return false;
	}

	public static void persistTreeUriPermissions(Uri uri, Context context) {
		context.getContentResolver().takePersistableUriPermission(uri,
				Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	}

	public static void releasePermissions(String uriString, Context context) {
		try {
			context.getContentResolver().releasePersistableUriPermission(Uri.parse(uriString),
					Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} catch (Exception e) {
			Log.e(TAG, "release " + uriString, e);
		}
	}

	/** "primary:Download/x" on the external storage root as a path, e.g. /storage/emulated/0/Download/x. */
	private static String pathFromDocumentId(String documentId) {
		if (documentId == null)
			return null;
		String[] split = documentId.split(":", 2);
		String rel = split.length > 1 ? split[1] : "";
		String root = "primary".equalsIgnoreCase(split[0]) ? getMemoryRootPath() : "/storage/" + split[0];
		return rel.length() > 0 ? root + "/" + rel : root;
	}

	/** A tree URI as a readable path; a plain path is returned as it is. */
	public static String getPathFromTreeUriString(String uriString) {
		if (uriString == null || uriString.length() == 0)
			return uriString;
		if (!uriString.startsWith("content:"))
			return uriString;
		try {
			return pathFromDocumentId(DocumentsContract.getTreeDocumentId(Uri.parse(uriString)));
		} catch (Exception e) {
			return uriString;
		}
	}

	/** The readable path of a file or folder given by its tree URI. */
	public static String getPathFromTreeUri(Uri uri) {
		if (uri == null)
			return null;
		try {
			return pathFromDocumentId(DocumentsContract.isDocumentUri(appContext(), uri)
					? DocumentsContract.getDocumentId(uri) : DocumentsContract.getTreeDocumentId(uri));
		} catch (Exception e) {
			return uri.getPath();
		}
	}

	/** The file a document URI (from a picker or a tree) stands for, as a path. */
	public static String getPathFromDocumentUri(Uri uri, Context context) {
		if (uri == null)
			return null;
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		try {
			if (DocumentsContract.isDocumentUri(context, uri))
				return pathFromDocumentId(DocumentsContract.getDocumentId(uri));
			return pathFromDocumentId(DocumentsContract.getTreeDocumentId(uri));
		} catch (Exception e) {
			Log.e(TAG, "document uri " + uri, e);
			return uri.getPath();
		}
	}

	private static Intent openDocument(String initialUri, String... mimeTypes) {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
		if (mimeTypes.length > 1)
			intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
		if (initialUri != null && initialUri.startsWith("content:"))
			intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(initialUri));
		return intent;
	}

	public static void selectFileDB(String initialUri, Activity activity, int requestCode) {
		activity.startActivityForResult(openDocument(initialUri, "application/octet-stream", "application/x-sqlite3",
				"application/vnd.sqlite3"), requestCode);
	}

	public static void selectFileImage(String initialUri, Activity activity, int requestCode) {
		activity.startActivityForResult(openDocument(initialUri, "image/*"), requestCode);
	}

	public static void selectFileJSON(String initialUri, Activity activity, int requestCode) {
		activity.startActivityForResult(openDocument(initialUri, "application/json", "text/plain",
				"application/octet-stream"), requestCode);
	}

	public static void selectFileTXT(String initialUri, Activity activity, int requestCode) {
		activity.startActivityForResult(openDocument(initialUri, "text/plain", "application/sql",
				"application/octet-stream"), requestCode);
	}

	public static void selectFileXLS(String initialUri, Activity activity, int requestCode) {
		activity.startActivityForResult(openDocument(initialUri, "application/vnd.ms-excel",
				"application/octet-stream"), requestCode);
	}

	private static Intent openDocumentTree(String initialUri) {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		if (initialUri != null && initialUri.startsWith("content:"))
			intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(initialUri));
		return intent;
	}

	public static void selectPathDirectory(String initialUri, Activity activity, int requestCode) {
		activity.startActivityForResult(openDocumentTree(initialUri), requestCode);
	}

	public static void selectPathDirectory(String initialUri, Fragment fragment, int requestCode) {
		fragment.startActivityForResult(openDocumentTree(initialUri), requestCode);
	}

	/** Writes the WAL back into the database file, so that a copy of the file holds everything. */
	public static void checkpointIfWALEnabled() {
		SQLiteDatabase db = Static.dataBase;
		if (db == null || !db.isOpen())
			return;
		Cursor c = db.rawQuery("PRAGMA journal_mode", null);
		String mode = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		if ("wal".equalsIgnoreCase(mode)) {
			c = db.rawQuery("PRAGMA wal_checkpoint(FULL)", null);
			c.moveToFirst();
			c.close();
		}
	}

	private static int readProgressivoFatture(SQLiteDatabase db) {
		Cursor c = db.query("contatori", new String[]{"progr_fatture"}, null, null, null, null, null);
		int n = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return n;
	}

	/**
	 * Replaces the app's database with the backup at dbPath and closes Static.dataBase, which must
	 * be opened again. True when the backup's invoice number is behind the one in use, so that the
	 * next number has to be asked before invoices would be numbered twice.
	 */
	public static boolean overwriteDB(String dbPath, Context context) throws IOException {
		SQLiteDatabase db = Static.dataBase;
		File target = new File(db.getPath());
		int current = readProgressivoFatture(db);
		db.close();
		copyFile(new File(dbPath), target);
		new File(target.getPath() + "-wal").delete();
		new File(target.getPath() + "-shm").delete();
		new File(target.getPath() + "-journal").delete();
		SQLiteDatabase restored = SQLiteDatabase.openDatabase(target.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return readProgressivoFatture(restored) < current;
		} finally {
			restored.close();
		}
	}

	private static void copyFile(File from, File to) throws IOException {
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
		}
	}

	/**
	 * Zips the named files (paths, or names in targetDirectory) into zipFileName in
	 * targetDirectory. The progress goes from 0 to 50 percent, the rest belongs to the
	 * verification that follows; a cancelled task leaves no zip behind.
	 */
	public static void zip(String[] fileNames, String zipFileName, String targetDirectory,
						   UpdateProgressListener progressListener) throws IOException {
		File zipFile = new File(targetDirectory, zipFileName);
		long total = 0, done = 0;
		File[] files = new File[fileNames.length];
		for (int i = 0; i < fileNames.length; i++) {
			files[i] = new File(fileNames[i]);
			if (!files[i].isAbsolute())
				files[i] = new File(targetDirectory, fileNames[i]);
			total += files[i].length();
		}
		boolean cancelled = false;
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
			byte[] buf = new byte[64 * 1024];
			for (int i = 0; i < files.length && !cancelled; i++) {
				zos.putNextEntry(new ZipEntry(files[i].getName()));
				try (InputStream in = new FileInputStream(files[i])) {
					int n;
					while ((n = in.read(buf)) > 0) {
						zos.write(buf, 0, n);
						done += n;
						if (progressListener != null) {
							if (progressListener.isTaskCanceled()) {
								cancelled = true;
								break;
							}
							if (total > 0)
								progressListener.newProgressUpdated(done * 50 / total);
						}
					}
				}
				zos.closeEntry();
			}
		}
		if (cancelled)
			zipFile.delete();
		else if (progressListener != null)
			progressListener.newProgressUpdated(50);
	}

	public static String getFileMd5(String path) {
		try (InputStream in = new FileInputStream(path)) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				md.update(buf, 0, n);
			return toHex(md.digest(), false);
		} catch (Exception e) {
			Log.e(TAG, "md5 of " + path, e);
			return null;
		}
	}

	public static String readInputStreamAsString(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		char[] buf = new char[4096];
		int n;
		while ((n = reader.read(buf)) > 0)
			sb.append(buf, 0, n);
		return sb.toString();
	}

	// ------------------------------------------------------------------------------------------
	// Device and application
	// ------------------------------------------------------------------------------------------

	private static Context appContext() {
		return PosApplication.getInstance().getApplicationContext();
	}

	public static String getAndroidId() {
		return Settings.Secure.getString(appContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The Android id followed by the date and time, so that each pairing request differs. */
	public static String getAndroidIdPlusDate() {
		String id = getAndroidId();
		if (id == null || id.length() == 0)
			return null;
		return id + getCompactDateTimeString();
	}

	private static String getProperty(String name) {
		try {
			String value = getProp(name);
			return value == null ? "" : value.trim();
		} catch (Exception e) {
			return "";
		}
	}

	/** The device's serial number as its system sets it, or DEFAULT_SERIAL_NUMBER. */
	public static String getSerialNumber() {
		String s = getProperty("ro.boot.device_serial");
		return s.length() > 0 ? s : DEFAULT_SERIAL_NUMBER;
	}

	/** The device's part number as its system sets it, or DEFAULT_PART_NUMBER. */
	public static String getPartNumber() {
		String s = getProperty("ro.boot.part_number");
		return s.length() > 0 ? s : DEFAULT_PART_NUMBER;
	}

	public static String getCognitoUserId() {
		return PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_COGNITO_USER_ID, "");
	}

	/** MAC of the first network interface that has one, as aa:bb:..., or "". */
	public static String getMACAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length == 0)
					continue;
				StringBuilder sb = new StringBuilder();
				for (byte b : mac)
					sb.append(String.format("%02x:", b));
				return sb.substring(0, sb.length() - 1);
			}
		} catch (Exception e) {
			Log.e(TAG, "mac", e);
		}
		return "";
	}

	/** First address of this device that is not a loopback one, IPv4 or IPv6. */
	public static String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (addr.isLoopbackAddress())
						continue;
					boolean isV4 = addr instanceof Inet4Address;
					if (useIPv4 && isV4)
						return addr.getHostAddress();
					if (!useIPv4 && !isV4) {
						String s = addr.getHostAddress();
						int zone = s.indexOf('%');
						return zone < 0 ? s.toUpperCase() : s.substring(0, zone).toUpperCase();
					}
				}
		} catch (Exception e) {
			Log.e(TAG, "ip", e);
		}
		return "";
	}

	/** The address of the wifi connection, or null without one. */
	public static String wifiIpAddress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wm == null || wm.getConnectionInfo() == null)
			return null;
		int ip = wm.getConnectionInfo().getIpAddress();
		if (ip == 0)
			return null;
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
	}

	/** True when a network is up and a public name server answers on port 53. */
	public static boolean isInternetConnected() {
		ConnectivityManager cm = (ConnectivityManager) appContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		if (ni == null || !ni.isConnected())
			return false;
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(InetAddress.getByName("dns.google"), 53), 1500);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** An IPv4 address or a host name. */
	public static boolean isAddressValid(String address) {
		if (address == null || address.trim().length() == 0)
			return false;
		address = address.trim();
		if (address.matches("[0-9.]+"))
			return Patterns.IP_ADDRESS.matcher(address).matches();
		return Patterns.DOMAIN_NAME.matcher(address).matches();
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static int getAppVersionCode() {
		try {
			Context c = appContext();
			return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getSoftwareVersion(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The release (4.16.29) from which the documents of refunds paid by credit are kept right. */
	private static final int REFUND_BY_CREDIT_RELEASE = 416029000;

	/**
	 * True on the update that crosses REFUND_BY_CREDIT_RELEASE: the build recorded before it is
	 * older, this one is not. Other updates, and new installations, give false.
	 */
	public static boolean isNewVersionUpgradeFromVersionRelease() {
		int previous = DBUtils.getRecentAppVersionCode();
		return previous > 0 && previous < REFUND_BY_CREDIT_RELEASE && getAppVersionCode() >= REFUND_BY_CREDIT_RELEASE;
	}

	/** Writes the update of the app to the log. */
	public static void logVersionUpdate(int oldVersionCode, int newVersionCode) {
		LogEntry entry = LogEntry.C();
		if (entry == null)
			return;
		entry.event = LogEntry.LogEvent.EVENT_UPDATE_VERSION;
		entry.description = oldVersionCode + " -> " + newVersionCode;
		new POSLog(entry, 1);
	}

	/** Starts the app again from its launcher a moment after it ends. */
	public static void restartApp(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pi);
		}
		exitApplication(context);
	}

	/** Closes the activities of the task and ends the process. */
	public static void exitApplication(Context context) {
		Activity activity = getActivity(context);
		if (activity != null)
			activity.finishAffinity();
		exit0(context);
	}

	public static void exit0(Context context) {
		System.exit(0);
	}

	/** Ends the operator's session: back to the login of the start screen. */
	public static void logOut(Activity activity, Object operator) {
		if (activity == null)
			return;
		Intent intent = new Intent(activity, com.ixvibex.pos.Main.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	public static void hideKeyboard(View view) {
		if (view == null)
			return;
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** The key click, when the sound is enabled in the settings. */
	public static void playSound() {
		if (!Configs.abilita_sonoro)
			return;
		try {
			if (toneGenerator == null)
				toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 60);
			toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 40);
		} catch (RuntimeException e) {
			Log.e(TAG, "sound", e);
		}
	}

	/** The activity a view or a context belongs to, or null. */
	public static Activity getActivity(View view) {
		return view == null ? null : getActivity(view.getContext());
	}

	private static Activity getActivity(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity)
				return (Activity) context;
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	public static String getCashRegisterIDLabel(Context context) {
		return context.getString(R.string.cash_register) + ": ";
	}

	public static String getCashRegisterIDDescription(Context context) {
		String id = DBUtils.getCashRegisterID();
		return getCashRegisterIDLabel(context) + (id == null ? "" : id);
	}

	/** Whether the printer prints the normal bill too (a setting of the fiscal printer's page). */
	public static boolean getSavedNotPrintNormalBillOption() {
		return PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, "not_print_normal_bill", 0) == 1;
	}

	public static void setNotPrintNormalBillOption(boolean notPrint) {
		PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, "not_print_normal_bill", notPrint ? 1 : 0);
	}

	// ------------------------------------------------------------------------------------------
	// Text, arrays and bytes
	// ------------------------------------------------------------------------------------------

	public static int arrayIndexOf(int[] array, int value) {
		if (array != null)
			for (int i = 0; i < array.length; i++)
				if (array[i] == value)
					return i;
		return -1;
	}

	public static int arrayIndexOf(String[] array, String value) {
		if (array != null)
			for (int i = 0; i < array.length; i++)
				if (array[i] != null && array[i].equals(value))
					return i;
		return -1;
	}

	public static int arrayIndexOf(String[] array, int value) {
		return arrayIndexOf(array, Integer.toString(value));
	}

	public static String[] append(String[] array, String value) {
		String[] res = Arrays.copyOf(array, array.length + 1);
		res[array.length] = value;
		return res;
	}

	private static String toHex(byte[] bytes, boolean upperCase) {
		char[] digits = (upperCase ? "0123456789ABCDEF" : "0123456789abcdef").toCharArray();
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			out[i * 2] = digits[(bytes[i] >> 4) & 0xf];
			out[i * 2 + 1] = digits[bytes[i] & 0xf];
		}
		return new String(out);
	}

	public static String bytesToHex(byte[] bytes) {
		return bytes == null ? "" : toHex(bytes, true);
	}

	/** A PIN or PUK as the TSE takes it: the bytes of its characters. */
	public static byte[] getBytes(String s) {
		return s.getBytes(StandardCharsets.US_ASCII);
	}

	public static String md5(String s) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)), false);
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Doubles the quotes, for a value put inside a quoted SQL literal. */
	public static String escape(String s) {
		return s == null ? null : s.replace("'", "''");
	}

	public static boolean equals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public static int hashCode(long[] values) {
		return Arrays.hashCode(values);
	}

	public static boolean isNullOrEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static String join(String separator, Collection<?> items) {
		StringBuilder sb = new StringBuilder();
		for (Object o : items) {
			if (sb.length() > 0)
				sb.append(separator);
			sb.append(o);
		}
		return sb.toString();
	}

	public static String joinStrings(String separator, List<String> items) {
		return join(separator, items);
	}

	private static int[] parseIntList(String text) {
		if (text == null || text.trim().length() == 0)
			return null;
		ArrayList<Integer> list = new ArrayList<>();
		for (String s : text.split(",")) {
			s = s.trim();
			if (s.length() > 0) {
				try {
					list.add(Integer.parseInt(s));
				} catch (NumberFormatException e) {
					Log.e(TAG, "not a number in list: " + text);
				}
			}
		}
		int[] res = new int[list.size()];
		for (int i = 0; i < res.length; i++)
			res[i] = list.get(i);
		return res;
	}

	/** Printer ids kept as "1,3,4" in the product and category tables; null when there are none. */
	public static int[] getPrinterListFromTextField(String text) {
		return parseIntList(text);
	}

	public static String getTextFieldFromPrinterList(int[] printers) {
		if (printers == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int p : printers) {
			if (sb.length() > 0)
				sb.append(",");
			sb.append(p);
		}
		return sb.toString();
	}

	/** Tag ids kept as "4,7,9"; an empty array when there are none. */
	public static int[] getTagListFromTextField(String text) {
		int[] res = parseIntList(text);
		return res == null ? new int[0] : res;
	}

	// ------------------------------------------------------------------------------------------
	// Images and colours
	// ------------------------------------------------------------------------------------------

	public static Bitmap getQRCodeBitmapFromString(String text, int size) throws WriterException {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		int w = m.getWidth(), h = m.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				pixels[y * w + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Loads an image (a path, or a path under the app's folder) scaled down to about the given
	 * width; null when it can't be read.
	 */
	public static Bitmap loadAndRescaleBitmapFile(String path, int width) {
		if (path == null || path.length() == 0)
			return null;
		File f = new File(path);
		if (!f.exists())
			f = new File(getSDPath(), path);
		if (!f.exists())
			return null;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), o);
		int sample = 1;
		while (width > 0 && o.outWidth / (sample * 2) >= width)
			sample *= 2;
		o = new BitmapFactory.Options();
		o.inSampleSize = sample;
		Bitmap b = BitmapFactory.decodeFile(f.getPath(), o);
		if (b == null || width <= 0 || b.getWidth() <= width)
			return b;
		int height = Math.max(1, b.getHeight() * width / b.getWidth());
		return Bitmap.createScaledBitmap(b, width, height, true);
	}

	/** Loads an image in the background, the size of the view, and hands it on to the listener. */
	public static void loadBitmapAsync(String path, View view, LoadImgBitmap.OnCompleteListener listener) {
		new LoadImgBitmap(path, view == null ? 0 : view.getWidth(), listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public static class LoadImgBitmap extends AsyncTask<Void, Void, Bitmap> {
		public interface OnCompleteListener {
			void onComplete(Bitmap bitmap);
		}

		private final String path;
		private final int width;
		private final OnCompleteListener listener;

		LoadImgBitmap(String path, int width, OnCompleteListener listener) {
			this.path = path;
			this.width = width;
			this.listener = listener;
		}

		@Override
		protected Bitmap doInBackground(Void... voids) {
			return loadAndRescaleBitmapFile(path, width);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (listener != null)
				listener.onComplete(bitmap);
		}
	}

	/** Fills a variant's colour chip with the palette colour of the index (0 is no colour). */
	public static void setColorTextView(GradientDrawable background, int colorIndex, int[] colors) {
		if (background == null)
			return;
		if (colors == null || colorIndex <= 0 || colorIndex >= colors.length)
			background.setColor(Color.TRANSPARENT);
		else
			background.setColor(colors[colorIndex]);
	}

	/** Text on a variant's colour chip: light on dark colours, dark on light ones. */
	public static void setTypefaceWithBackground(int[] colors, List<? extends com.lorlarix.ats.persistence.models.Variant> list,
												 int position, TextView textView) {
		Integer index = list.get(position).getColor();
		textView.setTypeface(FontUtils.bold);
		if (colors != null && index != null && index > 0 && index < colors.length)
			textView.setTextColor(com.ixvibex.pos.ui.colors.ColorUtil.isColorDark(colors[index]) ? Color.WHITE : Color.BLACK);
		else
			textView.setTextColor(Color.BLACK);
	}

	// ------------------------------------------------------------------------------------------
	// Bills
	// ------------------------------------------------------------------------------------------

	/**
	 * Greater than 0 when the bill was opened by a kiosk: the device that holds it has a kiosk
	 * licence (_KIO) among the licensed devices.
	 */
	public static int isKioskConto(Conto conto) {
		if (conto == null || conto.getLockedBy() == null)
			return 0;
		Cursor c = Static.dataBase.rawQuery("SELECT COUNT(_id) FROM licensed_devices WHERE licensed_devices_deviceid = ?"
				+ " AND licensed_devices_type = ?", new String[]{conto.getLockedBy(), "_KIO"});
		int n = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return n;
	}

	/** Discount (7, 8) and surcharge (5, 11) lines, the ones PaymentUtils removes. */
	public static boolean isContainDiscountOrSurcharge(List<POSBillItem> items) {
		for (POSBillItem item : items)
			if (item.itemType == POSBillItemList.ITEM_MAGGIORAZIONE_SUBTOTALE || item.itemType == POSBillItemList.ITEM_SCONTO_SUBTOTALE || item.itemType == POSBillItemList.ITEM_ABBUONO || item.itemType == POSBillItemList.ITEM_MAGGIORAZIONE)
				return true;
		return false;
	}

	/** Amount of the voucher lines (type 15) of the bill. */
	public static double getAmountOfVoucherItems(List<POSBillItem> items) {
		double sum = 0;
		for (POSBillItem item : items)
			if (item.itemType == POSBillItemList.ITEM_VOUCHER)
				sum += item.getItemAmount();
		return sum;
	}

	/** In split mode, true for an item that was already on the bill being split (saved). */
	public static boolean endOfSplitBillWithSplitItem(boolean splitMode, POSBillItem item) {
		return splitMode && item != null && item.itemSaved;
	}

	/**
	 * Folds the variants' prices into the item's unit price, so that the document carries the
	 * whole price on the item and the variants at 0; with keepVariantPrices nothing changes.
	 */
	public static void setAbsolutePriceVariant(POSBillItem item, boolean keepVariantPrices) {
		if (keepVariantPrices || item.variantList == null || item.variantList.size() == 0)
			return;
		item.setItemPrice(item.getAbsoluteItemPrice() + item.variantList.getTotalCost());
		item.variantList.applyFlatPrice();
	}

	/** The price of a returnable container in the price list of the bill (1 to 4). */
	public static double getReturnablePriceByPriceList(PfandList.Pfand pfand, int priceList) {
		switch (priceList) {
			case 2: return pfand.cost2;
			case 3: return pfand.cost3;
			case 4: return pfand.cost4;
			default: return pfand.cost1;
		}
	}
}
