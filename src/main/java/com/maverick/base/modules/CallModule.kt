/*
 * Exposes the call provider, found by interface type through ARouter on each access.
 */
package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.call.ICallProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object CallModule {
    @get:JvmName("service")
    val service: ICallProvider
        get() = lazyInitARouterInstance.navigation(ICallProvider::class.java) as ICallProvider
    /**
     * Gives Java callers a static entry point; each call reads service and so repeats the router
     * lookup.
     */
    @JvmStatic
    fun getService() = service

    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
