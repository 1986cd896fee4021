/*
 * Implements LoggerInterface by forwarding every call unchanged to android.util.Log, so output
 * goes to Logcat with the caller's tag, message and throwable.
 */
package com.lorlarix.ats.common.log

import android.util.Log
import com.lorlarix.ats.log.LoggerInterface

class LogcatLogger: LoggerInterface {

    override fun v(tag: String, msg: String, throwable: Throwable?) =
        Log.v(tag, msg, throwable)

    override fun d(tag: String, msg: String, throwable: Throwable?) =
        Log.d(tag, msg, throwable)

    override fun i(tag: String, msg: String, throwable: Throwable?) =
        Log.i(tag, msg, throwable)

    override fun w(tag: String, msg: String, throwable: Throwable?) =
        Log.w(tag, msg, throwable)

    override fun e(tag: String, msg: String, throwable: Throwable?) =
        Log.e(tag, msg, throwable)

    override fun wtf(tag: String, msg: String, throwable: Throwable?) =
        Log.wtf(tag, msg, throwable)

    /**
     * Delegates to Log, which returns an empty string for a null throwable.
     */
    override fun getStackTraceString(throwable: Throwable?): String =
        Log.getStackTraceString(throwable)

    override fun println(priority: Int, tag: String, msg: String) =
        Log.println(priority, tag, msg)
}
