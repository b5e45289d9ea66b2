package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.login.ILoginProvider
import com.maverick.base.util.ARouterLazyInitDelegate

/**
 * Resolves the login provider through ARouter whenever it is accessed; nothing is cached here.
 */
object LoginModule {
    @get:JvmName("service")
    val service: ILoginProvider
        get() = lazyInitARouterInstance.navigation(ILoginProvider::class.java) as ILoginProvider
    @JvmStatic
    fun getService() = service

    /**
     * The router is read afresh from ARouterLazyInitDelegate on every use of service.
     */
    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
