package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.b_2
import com.maverick.base.modules.share.IShareProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object ShareThirdModule {

    private val delegate = ARouterLazyInitDelegate

    /**
     * The cast throws if the lookup returns null or an object that is not an IShareProvider.
     */
    fun getService(): IShareProvider = getLazyInitARouterInstance().`f`(IShareProvider::class.java) as IShareProvider

    fun getLazyInitARouterInstance(): b_2 = delegate.aRouter
}
