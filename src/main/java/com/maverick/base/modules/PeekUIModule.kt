package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.peek_ui.IPeekUIProvider
import com.maverick.base.util.ARouterLazyInitDelegate

/**
 * Resolves the peek UI provider from ARouter by interface type whenever service is read.
 */
object PeekUIModule {
    @get:JvmName("service")
    val service: IPeekUIProvider
        get() = lazyInitARouterInstance.navigation(IPeekUIProvider::class.java) as IPeekUIProvider
    @JvmStatic
    fun getService() = service

    /**
     * The router reference is fetched from ARouterLazyInitDelegate on each read of this property.
     */
    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
