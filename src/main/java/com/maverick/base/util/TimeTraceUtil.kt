package com.maverick.base.util

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * Measures how long named steps take and logs it (debug builds only, like all [LogUtil] output).
 * [start] marks the process start; [begin]/[end] bracket one named step.
 */
object TimeTraceUtil {

    private const val TAG = "TimeTraceUtil"

    private val started = ConcurrentHashMap<String, Long>()

    @Volatile
    private var processStart = 0L

    /** Marks the start of the app; later steps also log their time since it. */
    @JvmStatic
    fun start() {
        processStart = SystemClock.elapsedRealtime()
        LogUtil.info(TAG, "start()---  app start")
    }

    @JvmStatic
    fun begin(name: String) {
        started[name] = SystemClock.elapsedRealtime()
    }

    /** Logs how long [name] took since its [begin]; an unmatched end is ignored. */
    @JvmStatic
    fun end(name: String) {
        val begin = started.remove(name) ?: return
        val now = SystemClock.elapsedRealtime()
        val sinceStart = if (processStart > 0L) " (${now - processStart} ms since app start)" else ""
        LogUtil.info(TAG, "$name took ${now - begin} ms$sinceStart")
    }
}
