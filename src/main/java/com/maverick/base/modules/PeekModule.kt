package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.peek.IPeekProvider
import com.maverick.base.util.ARouterLazyInitDelegate

/**
 * Looks up the peek provider through ARouter by interface type on every read.
 */
object PeekModule {
    /**
     * Each read makes a new navigation call, so repeated reads repeat the lookup.
     */
    @get:JvmName("service")
    val service: IPeekProvider
        get() = lazyInitARouterInstance.navigation(IPeekProvider::class.java) as IPeekProvider
    @JvmStatic
    fun getService() = service

    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
