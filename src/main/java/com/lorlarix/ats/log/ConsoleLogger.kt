package com.lorlarix.ats.log


/**
 * LoggerInterface that writes to standard output, for the API clients built without a logger.
 * Each call returns the number of characters written, as Log returns its byte count.
 */
class ConsoleLogger : LoggerInterface {

    override fun v(tag: String, msg: String, tr: Throwable?) = write("V", tag, msg, tr)

    override fun d(tag: String, msg: String, tr: Throwable?) = write("D", tag, msg, tr)

    override fun i(tag: String, msg: String, tr: Throwable?) = write("I", tag, msg, tr)

    override fun w(tag: String, msg: String, tr: Throwable?) = write("W", tag, msg, tr)

    override fun e(tag: String, msg: String, tr: Throwable?) = write("E", tag, msg, tr)

    override fun wtf(tag: String, msg: String, tr: Throwable?) = write("A", tag, msg, tr)

    /**
     * priority is one of the android.util.Log levels, 2 (VERBOSE) to 7 (ASSERT).
     */
    override fun println(priority: Int, tag: String, msg: String) =
        write("??VDIWEA".getOrElse(priority) { '?' }.toString(), tag, msg, null)

    override fun getStackTraceString(tr: Throwable?): String {
        if (tr == null) return ""
        return tr.stackTraceToString()
    }

    private fun write(level: String, tag: String, msg: String, tr: Throwable?): Int {
        val line = "$level/$tag: $msg" + if (tr != null) "\n" + getStackTraceString(tr) else ""
        System.out.println(line)
        return line.length
    }
}
