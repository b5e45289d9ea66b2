package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.main.IMainProvider
import com.maverick.base.util.ARouterLazyInitDelegate

/**
 * Provides the main provider, looked up by interface type through ARouter on each access.
 */
object MainModule {
    /**
     * The cast assumes the router returns an IMainProvider; a null result or any other type
     * throws.
     */
    @get:JvmName("service")
    val service: IMainProvider
        get() = lazyInitARouterInstance.navigation(IMainProvider::class.java) as IMainProvider
    @JvmStatic
    fun getService() = service

    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
