package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.b_2
import com.maverick.base.modules.sendto.ISendToProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object SendToModule {

    private val delegate = ARouterLazyInitDelegate

    /**
     * Each call repeats the router lookup; the cast throws on a null or mismatched result.
     */
    fun getService(): ISendToProvider {
        return getLazyInitARouterInstance().`f`(ISendToProvider::class.java) as ISendToProvider
    }

    fun getLazyInitARouterInstance(): b_2 = delegate.aRouter
}
