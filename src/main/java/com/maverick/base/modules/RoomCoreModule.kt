/*
 * Resolves IRoomCoreProvider from ARouter each time service is read, with no caching; both the
 * property and getService are static entry points for Java.
 */
package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.room_core.IRoomCoreProvider

object RoomCoreModule {
    @JvmStatic
    @get:JvmName("service")
    val service: IRoomCoreProvider
        get() = ARouter.getInstance().navigation(IRoomCoreProvider::class.java)
    @JvmStatic
    fun getService() = service
}
