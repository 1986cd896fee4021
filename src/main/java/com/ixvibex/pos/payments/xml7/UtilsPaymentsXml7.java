/*
 * Small shared helpers for the payment and VAT tables: a raw query on Static.dataBase, a
 * proportional split of an amount between goods and services, and joining of WHERE conditions.
 */
package com.ixvibex.pos.payments.xml7;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

public class UtilsPaymentsXml7 {

    /**
     * Runs the SQL without bind arguments; the caller must close the returned cursor.
     */
    public static Cursor fetchData(String sql) {
        return Static.dataBase.rawQuery(sql, null);
    }

    /**
     * Returns the amount of the period relative to type [good/service] and useful for splitting
     */
    public static float splitAmount(float total_goods, float total_service, int type, float period) {
        // Example: goods 30, service 10, period 100 gives 30/40*100 = 75 for type 0 and 25 for
        // type 1. Any other type returns 0, and when both totals are 0 float division gives NaN.
        float amount = 0;
        if (type == 0)
            amount = total_goods / (total_service + total_goods) * period;
        else if (type == 1)
            amount = total_service / (total_goods + total_service) * period;
        return amount;
    }

    /**
     * Adds " AND " only after a non-empty condition: "a=1" becomes "a=1 AND ", while "" or null
     * come back unchanged so the next condition starts the clause.
     */
    static String addANDCondition(String where) {
        if (where!=null && where.length()>0)
            where += " AND ";
        return where;
    }
}
