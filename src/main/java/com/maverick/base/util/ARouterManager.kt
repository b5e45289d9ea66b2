/*
 * Wraps ARouter so callers get module services through getService, initialising ARouter once from
 * the application context before the first lookup.
 */
package com.maverick.base.util

import android.app.Application
import com.maverick.base.util.AppContextHolder
import com.alibaba.android.arouter.launcher.ARouter

object ARouterManager {

    // ARouter is initialised on first access of the instance
    private val sARouterInstance: ARouter by lazy {
        // init runs before getInstance, so the router is set up even if no caller ran init first.
        init()
        return@lazy ARouter.getInstance()
    }

    @Volatile private var initialized = false

    fun init() {
        if (!initialized) {
            ARouter.init(AppContextHolder.get().applicationContext as Application)
            initialized = true
        }
    }

    @JvmStatic
    fun <T> getService(c: Class<out T>): T {
        return sARouterInstance.navigation(c)
    }

}
