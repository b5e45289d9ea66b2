package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.googlepay.IGooglePayProvider
import com.maverick.base.util.ARouterLazyInitDelegate

/**
 * Resolves the Google Pay provider from ARouter by interface type whenever service is read.
 */
object GooglePayModule {
    /**
     * Without the rename, this getter and getService() would share one JVM signature.
     */
    @get:JvmName("service")
    val service: IGooglePayProvider
        get() = lazyInitARouterInstance.navigation(IGooglePayProvider::class.java) as IGooglePayProvider
    @JvmStatic
    fun getService() = service

    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
