/*
 * Declares a logging contract: one method per severity taking a tag, a message and an optional
 * Throwable, a priority-based println, and a helper that turns a Throwable into text.
 */
package com.lorlarix.ats.log

interface LoggerInterface {
    fun v(tag: String, msg: String, tr: Throwable?) : Int
    fun d(tag: String, msg: String, tr: Throwable?) : Int
    fun i(tag: String, msg: String, tr: Throwable?) : Int
    fun w(tag: String, msg: String, tr: Throwable?) : Int
    fun e(tag: String, msg: String, tr: Throwable?) : Int
    fun wtf(tag: String, msg: String, tr: Throwable?) : Int
    fun println(priority: Int, tag: String, msg: String) : Int

    fun getStackTraceString(tr: Throwable?) : String
}
