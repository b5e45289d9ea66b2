/*
 * Looks up the IShareScreenProvider implementation through ARouter, fetching the router from
 * ARouterLazyInitDelegate before each lookup.
 */
package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.sharescreen.IShareScreenProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object ShareScreenModule {

    private val delegate = ARouterLazyInitDelegate

    /**
     * Runs a fresh lookup on every call; the cast throws if ARouter finds no provider.
     */
    fun getService(): IShareScreenProvider = getLazyInitARouterInstance().navigation(
        IShareScreenProvider::class.java
    ) as IShareScreenProvider

    fun getLazyInitARouterInstance(): ARouter = delegate.get()
}
