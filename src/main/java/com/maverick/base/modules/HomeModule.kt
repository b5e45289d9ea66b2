package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.home.IHomeProvider
import com.maverick.base.util.ARouterLazyInitDelegate

/**
 * Looks up the home provider through ARouter each time service is read.
 */
object HomeModule {
    /**
     * JvmStatic makes this getter static under the name service, and getService() is a second
     * static path to it.
     */
    @JvmStatic
    @get:JvmName("service")
    val service: IHomeProvider
        get() = lazyInitARouterInstance.navigation(IHomeProvider::class.java) as IHomeProvider
    @JvmStatic
    fun getService() = service

    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
