package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.b_2
import com.maverick.base.modules.sharescreen.IShareScreenProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object ShareScreenModule {

    private val delegate = ARouterLazyInitDelegate

    /**
     * The cast throws if the lookup returns null or an object that is not an IShareScreenProvider.
     */
    fun getService(): IShareScreenProvider = getLazyInitARouterInstance().`f`(
        IShareScreenProvider::class.java
    ) as IShareScreenProvider

    fun getLazyInitARouterInstance(): b_2 = delegate.aRouter
}
