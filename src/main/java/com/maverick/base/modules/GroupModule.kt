package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.group.IGroupProvider
import com.maverick.base.util.ARouterLazyInitDelegate

/**
 * Exposes the group provider, fetched through ARouter on every access.
 */
object GroupModule {
    /**
     * A missing provider surfaces as an exception from the non-null cast, not as null.
     */
    @get:JvmName("service")
    val service: IGroupProvider
        get() = lazyInitARouterInstance.navigation(IGroupProvider::class.java) as IGroupProvider
    @JvmStatic
    fun getService() = service

    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
