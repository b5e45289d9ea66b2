/*
 * Supplies the custom-background provider, fetched from ARouter by interface type on each access.
 */
package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.custombg.ICustomBgProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object CustomBgModule {
    /**
     * The cast throws if the router finds no provider, so callers never see null here.
     */
    @get:JvmName("service")
    val service: ICustomBgProvider
        get() = lazyInitARouterInstance.navigation(ICustomBgProvider::class.java) as ICustomBgProvider
    @JvmStatic
    fun getService() = service

    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
