/*
 * Looks up the app-upgrade provider by its interface type through ARouter each time service is
 * read.
 */
package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.appupgrade.IAppUpgradeProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object AppUpgradeModule {
    /**
     * If the lookup returns null, the non-null cast throws an exception, so callers never receive
     * null.
     */
    @get:JvmName("service")
    val service: IAppUpgradeProvider
        get() = lazyInitARouterInstance.navigation(IAppUpgradeProvider::class.java) as IAppUpgradeProvider
    @JvmStatic
    fun getService() = service
    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
