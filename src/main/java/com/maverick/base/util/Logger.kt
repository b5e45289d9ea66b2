/*
 * Sends every call through one private writer, which checks the debug flag, picks a tag and hands
 * the message text to Log.println at the priority the alias fixes. The public methods are aliases
 * grouped by level (debug, info, warn, error), so for most of them the name only chooses the
 * priority and whether a tag is passed.
 */
package com.maverick.base.util

import android.util.Log
import com.maverick.base.AppConfig

/**
 * Debug log used across the app under several names. Like LogUtil it writes only in debug builds.
 * Calls without a tag log under [DEFAULT_TAG].
 */
object Logger {

    /**
     * The http helper builds its tag from this value, giving "Lobby-http".
     */
    const val DEFAULT_TAG = "Lobby"

    private fun write(priority: Int, tag: String?, msg: Any?) {
        // Returning here also skips msg.toString(), so release builds never format the message.
        if (!AppConfig.isDebug) return
        // An empty tag is treated like null, e.g. d("", x) logs under "Lobby"; a null msg prints
        // as the text "null".
        Log.println(priority, if (tag.isNullOrEmpty()) DEFAULT_TAG else tag, msg.toString())
    }

    @JvmStatic fun d(msg: Any?) = write(Log.DEBUG, null, msg)
    @JvmStatic fun d(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun debug(msg: Any?) = write(Log.DEBUG, null, msg)
    @JvmStatic fun debug(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun logD(msg: Any?) = write(Log.DEBUG, null, msg)
    @JvmStatic fun logDebug(msg: Any?) = write(Log.DEBUG, null, msg)
    @JvmStatic fun logDebug(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun logger(msg: Any?) = write(Log.DEBUG, null, msg)
    @JvmStatic fun xd(msg: Any?) = write(Log.DEBUG, null, msg)
    @JvmStatic fun log(msg: Any?) = write(Log.DEBUG, null, msg)
    @JvmStatic fun log(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)

    @JvmStatic fun i(msg: Any?) = write(Log.INFO, null, msg)
    @JvmStatic fun i(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)
    @JvmStatic fun logI(msg: Any?) = write(Log.INFO, null, msg)
    @JvmStatic fun logi(msg: Any?) = write(Log.INFO, null, msg)

    /** Request/response traces of HTTP calls. */
    @JvmStatic fun http(msg: Any?) = write(Log.INFO, "$DEFAULT_TAG-http", msg)

    @JvmStatic fun w(msg: Any?) = write(Log.WARN, null, msg)
    @JvmStatic fun w(tag: String?, msg: Any?) = write(Log.WARN, tag, msg)

    @JvmStatic fun e(msg: Any?) = write(Log.ERROR, null, msg)
    @JvmStatic fun e(tag: String?, msg: Any?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun error(msg: Any?) = write(Log.ERROR, null, msg)
    @JvmStatic fun logE(msg: Any?) = write(Log.ERROR, null, msg)
    @JvmStatic fun loggerError(msg: Any?) = write(Log.ERROR, null, msg)
}
