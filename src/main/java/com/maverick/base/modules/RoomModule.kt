package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.room.IRoomProvider
import com.maverick.base.util.ARouterLazyInitDelegate

/**
 * Gives access to the room provider, looked up through ARouter every time service is read.
 */
object RoomModule {
    @JvmStatic
    @get:JvmName("service")
    val service: IRoomProvider
        get() = lazyInitARouterInstance.navigation(IRoomProvider::class.java) as IRoomProvider
    @JvmStatic
    fun getService() = service

    /**
     * ARouterLazyInitDelegate.get() runs on every access, so this object never holds a router
     * reference.
     */
    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
