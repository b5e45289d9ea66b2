package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.explore.IExploreProvider
import com.maverick.base.util.ARouterLazyInitDelegate

/**
 * Resolves the explore provider through ARouter every time service is read.
 */
object ExploreModule {
    /**
     * The getter is static on the JVM, so Java can call ExploreModule.service() without going
     * through INSTANCE.
     */
    @JvmStatic
    @get:JvmName("service")
    val service: IExploreProvider
        get() = lazyInitARouterInstance.navigation(IExploreProvider::class.java) as IExploreProvider
    @JvmStatic
    fun getService() = service

    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
