/*
 * Gives callers the album provider, resolved through the shared ARouter instance on every read;
 * nothing is cached here.
 */
package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.album.IAlbumProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object AlbumModule {
    /**
     * The getter is named service so its JVM signature does not clash with getService() below.
     */
    @get:JvmName("service")
    val service: IAlbumProvider
        get() = lazyInitARouterInstance.navigation(IAlbumProvider::class.java) as IAlbumProvider
    @JvmStatic
    fun getService() = service

    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()

}
