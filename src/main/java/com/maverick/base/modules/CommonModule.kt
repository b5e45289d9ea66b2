/*
 * Resolves the common provider through ARouter on every read of service.
 */
package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.common.ICommonProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object CommonModule {
    /**
     * JvmStatic plus JvmName gives Java a static service() alongside the static getService(),
     * without a signature clash.
     */
    @JvmStatic
    @get:JvmName("service")
    val service: ICommonProvider
        get() = lazyInitARouterInstance.navigation(ICommonProvider::class.java) as ICommonProvider
    @JvmStatic
    fun getService() = service

    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
