package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.room_photo.IRoomPhotoProvider
import com.maverick.base.util.ARouterLazyInitDelegate

/**
 * Resolves the room-photo provider from ARouter by interface type on every access; nothing is
 * cached.
 */
object RoomPhotoModule {
    /**
     * JvmStatic with JvmName service exposes a static service() that does not clash with
     * getService().
     */
    @JvmStatic
    @get:JvmName("service")
    val service: IRoomPhotoProvider
        get() = lazyInitARouterInstance.navigation(IRoomPhotoProvider::class.java) as IRoomPhotoProvider
    @JvmStatic
    fun getService() = service

    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
