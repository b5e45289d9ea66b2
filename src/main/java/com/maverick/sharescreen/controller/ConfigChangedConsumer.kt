package com.maverick.sharescreen.controller

import com.maverick.base.kotlin_ext.mainHandler
import jf.Consumer2

/**
 * Posts the refresh to the main handler so the view update runs on the main thread.
 */
class ConfigChangedConsumer(private val controller: ShareScreenUiController) : Consumer2 {
    override fun accept(p0: Any?) {
        mainHandler.post(ShareScreenRefreshTask(controller))
    }

}
