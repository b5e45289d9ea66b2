package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.pfp.IPfpProvider
import com.maverick.base.util.ARouterLazyInitDelegate

/**
 * Returns the pfp provider, resolved through ARouter on every access.
 */
object PfpModule {
    /**
     * This fails with an exception from the non-null cast if the router returns null.
     */
    @get:JvmName("service")
    val service: IPfpProvider
        get() = lazyInitARouterInstance.navigation(IPfpProvider::class.java) as IPfpProvider
    @JvmStatic
    fun getService() = service

    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
