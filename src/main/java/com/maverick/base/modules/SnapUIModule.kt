package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.snap_ui.ISnapUIProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object SnapUIModule {

    private val delegate = ARouterLazyInitDelegate

    /**
     * Each call repeats the router lookup; the cast throws on a null or mismatched result.
     */
    fun getService(): ISnapUIProvider {
        return getLazyInitARouterInstance().navigation(ISnapUIProvider::class.java) as ISnapUIProvider
    }

    /**
     * The same lookup as getService(), for Kotlin callers that read it as a property.
     */
    @get:JvmName("service")
    val service: ISnapUIProvider
        get() = getService()

    fun getLazyInitARouterInstance(): ARouter = delegate.get()
}
