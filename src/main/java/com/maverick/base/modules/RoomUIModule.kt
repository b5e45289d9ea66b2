package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.b_2
import com.maverick.base.modules.room_ui.IRoomUIProvider
import com.maverick.base.util.ARouterLazyInitDelegate

/**
 * Every module object shares this one delegate, so all service lookups go through the same router
 * instance.
 */
object RoomUIModule {

    private val delegate = ARouterLazyInitDelegate

    @JvmStatic
    fun getService(): IRoomUIProvider = getLazyInitARouterInstance().`f`(
        IRoomUIProvider::class.java
    ) as IRoomUIProvider

    fun getLazyInitARouterInstance(): b_2 = delegate.aRouter
}
