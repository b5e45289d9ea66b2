package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.profile.IProfileProvider
import com.maverick.base.util.ARouterLazyInitDelegate

/**
 * Resolves the profile provider through ARouter by interface type on each read.
 */
object ProfileModule {
    /**
     * This is the static getter service() for Java; getService() below is a second static route to
     * it.
     */
    @JvmStatic
    @get:JvmName("service")
    val service: IProfileProvider
        get() = lazyInitARouterInstance.navigation(IProfileProvider::class.java) as IProfileProvider
    @JvmStatic
    fun getService() = service

    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
