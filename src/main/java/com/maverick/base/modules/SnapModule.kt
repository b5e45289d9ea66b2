package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.b_2
import com.maverick.base.modules.snap.ISnapProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object SnapModule {

    private val delegate = ARouterLazyInitDelegate

    /**
     * The cast throws if the lookup returns null or an object that is not an ISnapProvider.
     */
    fun getService(): ISnapProvider = getLazyInitARouterInstance().`f`(ISnapProvider::class.java) as ISnapProvider

    fun getLazyInitARouterInstance(): b_2 = delegate.aRouter
}
