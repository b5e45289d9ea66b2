package com.maverick.sharescreen.controller

import com.maverick.base.kotlin_ext.mainHandler
import io.reactivex.functions.Consumer as Consumer2

/**
 * Posts the refresh to the main handler so the view update runs on the main thread.
 */
class ConfigChangedConsumer(private val controller: ShareScreenUiController) : Consumer2<Any?> {
    override fun accept(p0: Any?) {
        mainHandler.post(ShareScreenRefreshTask(controller))
    }

}
