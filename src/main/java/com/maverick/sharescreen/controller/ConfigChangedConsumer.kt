/*
 * Each emission posts a ShareScreenRefreshTask to the main handler, with the controller as its
 * token, set to run at the current uptime, so it runs as soon as the main looper reaches it.
 */
package com.maverick.sharescreen.controller

import android.os.SystemClock
import com.maverick.base.kotlin_ext.mainHandler
import io.reactivex.functions.Consumer

class ConfigChangedConsumer(private val controller: ShareScreenUiController) : Consumer<Any?> {
    override fun accept(p0: Any?) {
        mainHandler.postAtTime(ShareScreenRefreshTask(controller), controller, SystemClock.uptimeMillis())
    }

}
