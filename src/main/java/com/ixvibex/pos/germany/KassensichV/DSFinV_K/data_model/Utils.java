/*
 * Collects helpers for the DSFinV-K export and TSE handling. Reflective lookup of
 * FieldDigitsPrecision drives fixed-decimal formatting and comparison of numeric fields. Other
 * helpers cover ISO 8601 dates, net-from-gross VAT arithmetic, a printable TSE error slip, and a
 * SQL condition that limits terminal queries to licensed devices. That condition is built in three
 * steps: getActiveDevicesStringList reads the IDs, createActiveDevicesCondition wraps them in an
 * IN clause, and createStammTerminalCondition appends it to a caller's WHERE text.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import android.database.Cursor;
import android.text.TextUtils;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldDigitsPrecision;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_AnswerTSE;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.modules.Modules;
import com.ixvibex.pos.print.PrintUtils;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.data.PfandList;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.annotation.Nonnull;

public class Utils {


    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
    private static int number_decimal = 2;

    /**
     * Only fields declared directly on clazz are searched, not inherited ones. Returns the
     * precision from the FieldDigitsPrecision annotation on the named field, or null if the field
     * is absent or not annotated.
     */
    public static Integer getDigitsPrecision(@Nonnull Class<?> clazz, String field) {

        for (Field f : clazz.getDeclaredFields()) {
            if (Modifier.isPrivate(f.getModifiers())) {
                f.setAccessible(true);
            }

            if (field.equals(f.getName())) {
                for (Annotation annotation : f.getDeclaredAnnotations()) {

                    if (annotation instanceof FieldDigitsPrecision) {
                        return ((FieldDigitsPrecision) annotation).precision();
                    }
                }
            }
        }

        return null;
    }

    public static String formatNumericField(@Nonnull Class<?> clazz, String field, double value) {

        // Unboxing the result throws NullPointerException for a field without
        // FieldDigitsPrecision, so only annotated fields may be passed. The US locale fixes '.' as
        // the decimal separator and grouping is off, so with precision 2 the value 1234.5 becomes
        // "1234.50".
        int digits = getDigitsPrecision(clazz, field);
        Locale loc = new Locale("en", "US");
        NumberFormat nf = NumberFormat.getInstance(loc);

        nf.setMinimumFractionDigits(digits);
        nf.setMaximumFractionDigits(digits);
        nf.setGroupingUsed(false);

        // Adding 0.0 turns a negative zero into positive zero, so a result of -0.0 does not print
        // with a minus sign.
        return nf.format(value + 0.0);
    }

    public static String formatNumericField(@Nonnull Class<?> clazz, String field, float value) {

        int digits = getDigitsPrecision(clazz, field);
        Locale loc = new Locale("en", "US");
        NumberFormat nf = NumberFormat.getInstance(loc);

        nf.setMinimumFractionDigits(digits);
        nf.setMaximumFractionDigits(digits);
        nf.setGroupingUsed(false);

        return nf.format(value);
    }

    /**
     * Both strings are rounded half-up to the field's precision before comparing, so with
     * precision 2, "7.005" and "7.01" compare equal (0). Non-numeric text throws
     * NumberFormatException.
     */
    public static int compareFractionalFields(@Nonnull Class<?> clazz, String field, String a, String b) {
        // use it only on fields with digit number
        BigDecimal value1 = new BigDecimal(a);
        value1 = value1.setScale(getDigitsPrecision(clazz, field), BigDecimal.ROUND_HALF_UP);
        BigDecimal value2 = new BigDecimal(b);
        value2 = value2.setScale(getDigitsPrecision(clazz, field), BigDecimal.ROUND_HALF_UP);
        return value1.compareTo(value2);
    }

    /**
     * Uses the device's default locale, unlike formatNumericField, so separators and grouping
     * vary: with a German locale, 1234.5f gives "1.234,50".
     */
    public static String formatPrice(float value) {
        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
        df.setMinimumFractionDigits(number_decimal);
        df.setMaximumFractionDigits(number_decimal);
        return df.format(value);
    }

    /**
     * Types 0 to 2 prefix the table description with an area label, type 3 returns a fixed text
     * without it, and any other type returns null.
     */
    public static String getAbrkreis(Conto d) {
        switch (d.type) {
            case 0:
                return "Tisch#" + d.getTableDescription();
            case 1:
                return "Theke#" + d.getTableDescription();
            case 2:
                return "Mitnehmen#" + d.getTableDescription();
            case 3:
                return "Virtuelle Tisch für Auftragssplit";
        }
        return null;
    }

    public static String getFromAbrkreis(Conto d) {
        switch (d.type) {
            case 0:
                return "VonTisch#" + d.getTableDescription();
            case 1:
                return "VonTheke#" + d.getTableDescription();
            case 2:
                return "VonMitnehmen#" + d.getTableDescription();
            case 3:
                return "Virtuelle Tisch für Auftragssplit";
        }
        return null;
    }

    public static String convertDateToISO8601(Date date) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(date);
    }

    /**
     * This is not the inverse of convertDateToISO8601. The pattern has no milliseconds or zone,
     * and parsing stops after the seconds. A string produced there therefore loses its
     * milliseconds and is read in the device's default time zone rather than UTC.
     */
    public static Date convertISO8601toDate(String dateString) throws ParseException {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return simpleDateFormat.parse(dateString);
    }

    /**
     * Rounds through a two-decimal text in the US locale so the decimal point is always '.'; for
     * example, 19f becomes 19.00 with scale 2.
     */
    static BigDecimal bigDecimalFromFloat(float f) {
        return new BigDecimal(String.format(Locale.US, "%.2f", f)).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Divides gross by 1 + rate/100, keeping the gross scale and truncating toward zero. For
     * example, 11.90 at 19% gives 11.90 / 1.1900 = 10.00, and 10.00 at 7% gives 9.3457… cut to
     * 9.34.
     */
    public static BigDecimal nettoFromBrutto(BigDecimal brutto, float vatPercent) {
        return brutto.divide(
                bigDecimalFromFloat(vatPercent).divide(new BigDecimal("100"))
                        .add(new BigDecimal("1")),
                brutto.scale(), RoundingMode.DOWN);
    }

    // error print TSE
    public static PrintableDocument getTSEErrorDocument(KaV_S_AnswerTSE transaction, String errorReason) {
        // The start and end times are both the current time when the slip is built. The
        // first-order line appears only when a transaction with a non-empty first order time is
        // given, and a null reason falls back to the generic TSE error text.
        PrintableDocument doc = new PrintableDocument();
        doc.addBlankLines(1);
        doc.addSeparator();
        if (transaction != null && !TextUtils.isEmpty(transaction.getFirstOrderTime()))
            doc.addLine(PrintUtils.getTwoInOneLinePrintable(PosApplication.getInstance().getString(R.string.tse_first_order_time), transaction.getFirstOrderTime()), 0);
        doc.addLine(PrintUtils.getTwoInOneLinePrintable(PosApplication.getInstance().getString(R.string.tse_transaction_start_time), Utils.convertDateToISO8601(new Date())), 0);
        doc.addLine(PrintUtils.getTwoInOneLinePrintable(PosApplication.getInstance().getString(R.string.tse_transaction_end_time), Utils.convertDateToISO8601(new Date())), 0);
        doc.addBlankLines(1);
        if (errorReason != null)
            doc.addLine(errorReason, new int[]{10, 4});
        else
            doc.addLine(PosApplication.getInstance().getString(R.string.tse_error), new int[]{10, 4});
        doc.addBlankLines(1);
        doc.addSeparator();
        return doc;
    }

    public static double getReturnablePriceByPriceList(PfandList.Pfand pfand, int priceList) {
        switch (priceList) {
            case 1:
                return pfand.cost1;
            case 2:
                return pfand.cost2;
            case 3:
                return pfand.cost3;
            case 4:
                return pfand.cost4;
        }
        return 0;
    }

    /**
     * Each byte becomes two uppercase hex digits. Masking with 0xFF treats bytes as unsigned, so
     * (byte) -1 gives "FF" and 10 gives "0A".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Any exception while reading the width from DeviceList.getStampantePreconti falls back to the
     * default printer width.
     */
    public static int getPrinterWidth() {
        int printerWidth;
        try {
            printerWidth = DeviceList.getStampantePreconti(PosApplication.getInstance()).printerWidth;
        } catch (Exception e) {
            printerWidth = PrintUtils.getDefaultPrinterWidth();
        }
        return printerWidth;
    }

    /**
     * @return true if the TSE module is enabled but it is working in training mode
     */
    public static boolean isTSEInTrainingMode() {
        boolean isTSEinstalled = Modules.getInstance().isEnabled(Modules.getInstance().findIndexForTSE());
        // The preference defaults to 1, so with the TSE module enabled and no stored value this
        // returns true.
        boolean isTrainingMode = 1 == PosPreferences.Pref.getInteger("DSFinV_K", "DSFinV_K_training_mode", 1);
        return isTSEinstalled && isTrainingMode;
    }

    /**
     * Null or empty input is returned unchanged. Otherwise the appended condition begins with "
     * AND", so strWhere must already be a complete condition.
     */
    public static String createStammTerminalCondition(String strWhere) {
        if (TextUtils.isEmpty(strWhere))
            return strWhere;
        return new StringBuilder(strWhere).append(createActiveDevicesCondition()).toString();
    }

    /**
     * Returns an empty string when there are no licensed devices or the remote connection fails,
     * because both cases leave the ID list empty or null.
     */
    public static String createActiveDevicesCondition() {
        StringBuilder strWhere = new StringBuilder();
        String activeDeviceList = getActiveDevicesStringList();
        // append inner condition only if active devices exists
        if (!TextUtils.isEmpty(activeDeviceList)) {
            strWhere.append(" AND TERMINAL_SERIENNR in (").
                    append(activeDeviceList).
                    append(")");
        }
        return strWhere.toString();
    }

    /**
     * Returns null only when a remote database cannot be connected. Otherwise the IDs are quoted
     * and comma-joined, e.g. 'A', 'B', and an empty table gives an empty string. A remote
     * connection opened here is closed before returning.
     */
    public static String getActiveDevicesStringList() {
        List<String> activeDevicesIdList = new ArrayList<>();
        SwitchableDB sdb = SwitchableDB.getInstance();
        if (sdb.isRemote() && !sdb.connect())
            return null;
        Cursor dbCursor = sdb.rawQuery("SELECT licensed_devices_deviceid FROM licensed_devices", null);
        while (dbCursor.moveToNext()) {
            activeDevicesIdList.add("'" + dbCursor.getString(dbCursor.getColumnIndex("licensed_devices_deviceid")) + "'");
        }
        dbCursor.close();
        if (sdb.isRemote())
            sdb.disconnect();

        return TextUtils.join(", ", activeDevicesIdList);
    }
}
