package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.sendto.ISendToProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object SendToModule {

    private val delegate = ARouterLazyInitDelegate

    /**
     * Each call repeats the router lookup; the cast throws on a null or mismatched result.
     */
    fun getService(): ISendToProvider {
        return getLazyInitARouterInstance().navigation(ISendToProvider::class.java) as ISendToProvider
    }

    /**
     * The same lookup as getService(), for Kotlin callers that read it as a property.
     */
    @get:JvmName("service")
    val service: ISendToProvider
        get() = getService()

    fun getLazyInitARouterInstance(): ARouter = delegate.get()
}
