/*
 * Stores and queries rows of the canteen_badge_associations table, each linking a badge id, an NFC
 * id, a recipient id, a company code, a cost center and a badge type. Incoming BadgeEmployee
 * records are filtered to the active ones, turned into ContentValues and bulk-inserted through
 * Static.insertDB. A recipient id can be looked up from an NFC tag, which is padded to 20
 * characters and limited to types BRE and MOL, or from a magnetic stripe compared with CLK badge
 * ids. Lookups by recipient id feed getAdditionalDataForRecipient, which joins the stored
 * association with bill item data into one comma-separated string.
 */
package com.ixvibex.pos.utils.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.sodexo.badge_load.models.BadgeEmployee;
import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utils class to manage data for association between recipient, employee and badge
 */
public class BadgeAssociationsUtils {

    private static final String TAG = "BadgeAssociationsUtils";

    /**
     * Compared with equalsIgnoreCase in insertActiveOnly, so a status of "a" also counts as
     * active.
     */
    static final String ACTIVE_RECIPIENT_FLAG = "A";

    /**
     * A null selection targets every row of the table; the value returned is whatever
     * Static.deleteDBEntry reports.
     */
    public static int deleteAll()
    {
        return Static.deleteDBEntry("canteen_badge_associations", null);
    }

    /**
     * Given a list of Employee-Badge-Recipient only the active ones are inserted into DB.
     * The not active ones are discarded. Only those with status equal "A" are considered active.
     * @return result of the insert, 0 on error
     *
     */
    public static long insertActiveOnly(Collection<BadgeEmployee> c)
    {
        long result = 0;
        List<ContentValues> contentValues = new ArrayList<>();
        for(BadgeEmployee tmp : c) {
            if(tmp.getBadgeStatus().equalsIgnoreCase(ACTIVE_RECIPIENT_FLAG)) {
                contentValues.add(ContentValueFromBadgeEmployee(tmp));
            }
        }
        // With no active entries an empty array is passed on; if the insert throws, the message is
        // only logged and 0 is returned.
        try {
            result = Static.insertDB("canteen_badge_associations", contentValues.toArray(
                    new ContentValues[0]));
        } catch (Exception e) {
            Log.d(TAG, e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * The employee id is written to the recipient_id column, and the badge status is not stored,
     * so every stored row came from an active entry.
     */
    private static ContentValues ContentValueFromBadgeEmployee(BadgeEmployee be) {
        ContentValues retValues = new ContentValues();
        retValues.put("badge_id", be.getBadgeId());
        retValues.put("nfc_id", be.getNfcId());
        retValues.put("recipient_id", be.getEmployeeId());
        retValues.put("company_cd", be.getCompanyCd());
        retValues.put("cost_center", be.getCostCenter());
        retValues.put("type", be.getBadgeType());
        return retValues;
    }

    /**
     * Returns the recipient_id of the first matching row, or null when the tag is empty or nothing
     * matches.
     */
    public static String findMealRecipientIDByNFC(String nfcTagId) {
        if (TextUtils.isEmpty(nfcTagId))
            return null;
        //pad with leading 0 and keep the last 20 chars
        nfcTagId = "00000000000000000000" + nfcTagId;
        int requiredTagLength = 20;
        // Example: tag "123" becomes 23 characters, and keeping the last 20 gives
        // "00000000000000000123"; a 22-character tag loses its first two characters.
        if (nfcTagId.length() > requiredTagLength)
            nfcTagId = nfcTagId.substring(nfcTagId.length() - requiredTagLength);

        Cursor cursor = Static.dataBase.query("canteen_badge_associations", null,
                "nfc_id = ? AND type IN(?,?) ", new String[] {nfcTagId, "BRE", "MOL"}, null, null, null, null);
        cursor.moveToFirst();

        // Duplicates are only logged; the first row in cursor order wins, and with no ORDER BY
        // that order is not fixed.
        if (cursor.getCount() > 1)
            Log.w(TAG, "More than one match searching for canteen badge NFC id " + nfcTagId);

        String result = null;
        // On an empty result moveToFirst leaves the cursor after the last row, so result stays
        // null.
        if (!cursor.isAfterLast()) {
            result =cursor.getString(cursor.getColumnIndex("recipient_id"));
        }
        cursor.close();
        return result;
    }

    /**
     * Returns the recipient id of the first CLK association whose badge id matches the stripe, or
     * null when the stripe is empty, shorter than 9 characters, or unmatched.
     */
    public static String findMealRecipientIDByMagstripe(String magStripe) {
        String retVal = null;
        if(!TextUtils.isEmpty(magStripe)) {
            // chars 1-4 and 7-8 of the stripe are matched against chars 4-7 and 0-1 of CLK badge ids
            if(magStripe.length() >= 9) {
                ArrayList<String[]> badgeToRecipientInfoList = new ArrayList<>();
                String cognomeNome = magStripe.substring(1, 5);
                // Example: stripe "X1234YY56" gives cognomeNome "1234" and annoNumerico "56",
                // matching a CLK badge id "56ab1234" whose substring(4,8) is "1234" and
                // substring(0,2) is "56".
                String annoNumerico = magStripe.substring(7,9);

                // The whole table is copied into memory and the cursor is closed before any
                // matching takes place.
                SQLiteDatabase db = PosApplication.getInstance().getDBata().getReadableDatabase();
                Cursor cursor = db.query("canteen_badge_associations", null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    String badgeId = cursor.getString(cursor.getColumnIndex("badge_id"));
                    String recipientID = cursor.getString(cursor.getColumnIndex("recipient_id"));
                    String badgeType = cursor.getString(cursor.getColumnIndex("type"));
                    badgeToRecipientInfoList.add(new String[]{badgeId, recipientID, badgeType});
                }
                cursor.close();

                for(String[] badgeInfo : badgeToRecipientInfoList) {
                    String badgeType = badgeInfo[2];
                    // The type check is case-sensitive, and badge ids that are not exactly 8
                    // characters are skipped so that both substrings stay in range.
                    if(badgeType.equals("CLK") && badgeInfo[0].length() == 8) {
                        String badgeCognomeNome = badgeInfo[0].substring(4, 8);
                        String badgeSuffix = badgeInfo[0].substring(0, 2);
                        if (badgeCognomeNome.equals(cognomeNome) && badgeSuffix.equals(annoNumerico)) {
                            retVal = badgeInfo[1];
                            break;
                        }
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Builds recipient id, badge id, company code, cost center, name, surname and badge code as
     * seven comma-separated fields. Without a stored association, only name and surname are filled
     * in, and only if a surname exists; otherwise null is returned.
     */
    public static String getAdditionalDataForRecipient(POSBillItemList billItem) {
        BadgeEmployee current;
        if(billItem.getCanteenMealRecipientId() != null)
            current = BadgeAssociationsUtils.findByRecipientId(billItem.getCanteenMealRecipientId());
        else current = null;
        if(current == null) {
            if(billItem.getCanteenMealRecipientSurname() != null) {
                // Example: with a null name and surname "S", the result is ",,,,,S,", where the
                // first four fields and the badge code are empty.
                return ",,,," + ((billItem.getCanteenMealRecipientName() != null) ? billItem.getCanteenMealRecipientName() : "") + "," + billItem.getCanteenMealRecipientSurname() + ",";
            }
            else
                return null;
        }
        else {
            return billItem.getCanteenMealRecipientId() + "," + current.getBadgeId() + "," + current.getCompanyCd() + "," + current.getCostCenter() + "," +
                    ((billItem.getCanteenMealRecipientName() != null) ? billItem.getCanteenMealRecipientName() : "") + "," +
                    ((billItem.getCanteenMealRecipientSurname() != null) ? billItem.getCanteenMealRecipientSurname() : "")  + "," +
                    billItem.getCanteenMealBadgeCode();
        }
    }

    /**
     * Each matching row overwrites be, so the last row in cursor order is returned, or null when
     * none match. Only the badge, NFC, company and cost center fields are set. The cursor is
     * closed by try-with-resources.
     */
    public static BadgeEmployee findByRecipientId(String recipientId) {
        BadgeEmployee be = null;
        try (Cursor cursor = Static.dataBase.query("canteen_badge_associations", null,
                "recipient_id = ?",
                new String[] {recipientId}, null, null, null, null)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                be = new BadgeEmployee();
                be.setBadgeId(cursor.getString(cursor.getColumnIndex("badge_id")));
                be.setNfcId(cursor.getString(cursor.getColumnIndex("nfc_id")));
                be.setCompanyCd(cursor.getString(cursor.getColumnIndex("company_cd")));
                be.setCostCenter(cursor.getString(cursor.getColumnIndex("cost_center")));
                cursor.moveToNext();
            }
        }
        return be;
    }

    /**
     * Keyed by badge id, so when two rows share a badge id the later row replaces the earlier one;
     * an empty table gives an empty map.
     */
    public static Map<String, BadgeEmployee> getAll() {
        Map<String, BadgeEmployee> resultMap = new HashMap<>();
        try (Cursor cursor = Static.dataBase.query("canteen_badge_associations", null, null,
                null, null, null, null, null)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                BadgeEmployee be = new BadgeEmployee();
                be.setBadgeId(cursor.getString(cursor.getColumnIndex("badge_id")));
                be.setNfcId(cursor.getString(cursor.getColumnIndex("nfc_id")));
                be.setCompanyCd(cursor.getString(cursor.getColumnIndex("company_cd")));
                be.setCostCenter(cursor.getString(cursor.getColumnIndex("cost_center")));
                // Type and recipient id are not read, so those fields stay unset in the returned
                // objects.
                resultMap.put(be.getBadgeId(), be);
                cursor.moveToNext();
            }
        }
        return resultMap;
    }
}
