package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.room_ui.IRoomUIProvider
import com.maverick.base.util.ARouterLazyInitDelegate

/**
 * Every module object shares this one delegate, so all service lookups go through the same router
 * instance.
 */
object RoomUIModule {

    private val delegate = ARouterLazyInitDelegate

    @JvmStatic
    fun getService(): IRoomUIProvider = getLazyInitARouterInstance().navigation(
        IRoomUIProvider::class.java
    ) as IRoomUIProvider

    /**
     * The same lookup as getService(), for Kotlin callers that read it as a property.
     */
    @get:JvmName("service")
    val service: IRoomUIProvider
        get() = getService()

    fun getLazyInitARouterInstance(): ARouter = delegate.get()
}
