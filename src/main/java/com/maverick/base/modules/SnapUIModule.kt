package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.b_2
import com.maverick.base.modules.snap_ui.ISnapUIProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object SnapUIModule {

    private val delegate = ARouterLazyInitDelegate

    /**
     * Each call repeats the router lookup; the cast throws on a null or mismatched result.
     */
    fun getService(): ISnapUIProvider {
        return getLazyInitARouterInstance().`f`(ISnapUIProvider::class.java) as ISnapUIProvider
    }

    fun getLazyInitARouterInstance(): b_2 = delegate.aRouter
}
