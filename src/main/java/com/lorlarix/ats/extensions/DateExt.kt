/*
 * Extension functions convert between Date, Long, Calendar and String. They format with a pattern
 * or the locale's short time style, parse text into dates, and read the day of month or a
 * three-letter day name. Formatting helpers swallow exceptions and return an empty string, while
 * parsing helpers print the ParseException and return the current time instead.
 */
package com.lorlarix.ats.extensions

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun Date.getString(formaString: String): String {

    val df = SimpleDateFormat(formaString)
    var result = "";
    try {
        result = df.format((this));
    } catch (e: Exception) {

    }
    return result
}

fun Date.getString(df: SimpleDateFormat): String {

    var result = "";
    try {
        result = df.format((this));
    } catch (e: Exception) {

    }
    return result
}

/**
 * A null receiver gives an empty string; otherwise the output follows the default locale's short
 * time style, such as "2:05 PM" or "14:05".
 */
fun Date?.getShort(): String {
    if (this == null) {
        return ""
    }
    val tf = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())
    var result = "";
    try {
        result = tf.format((this));
    } catch (e: Exception) {

    }
    return result
}

fun Long.getDate(): Date {
    return Date(this)
}

/**
 * If parsing fails, result keeps the Date() created before the try, so the caller gets the current
 * time.
 */
fun String.toDate(format: String): Date {
    val sdf = SimpleDateFormat(format)
    var result = Date()
    try {
        result = sdf.parse(this)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return result
}

fun String.toDateSubT(format: String): Date {
    val sdf = SimpleDateFormat(format)

    var result = Date()
    try {
        result = sdf.parse(this)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return result
}


fun Calendar.getDayName(): String {
    // full day name in the default locale, cut to its first three letters
    val day: String = this.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
    return day.capitalize().substring(0, 3)
}

/**
 * There is no zero padding, so the fifth of a month gives "5".
 */
fun Date.getDayNum(): String {
    val calendar = Calendar.getInstance()
    calendar.time = this
    return calendar.get(Calendar.DAY_OF_MONTH).toString()
}

fun Date.getDayName(): String {
    // full day name in the default locale, cut to its first three letters
    val calendar = Calendar.getInstance()
    calendar.time = this
    val day: String =
        calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
    return day.capitalize().substring(0, 3)
}

/**
 * Uses a 24-hour pattern, so 9:07 in the evening gives "21:07".
 */
fun Date.departureHour(): String {
    return this.getString("HH:mm")
}
