package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.medialist.IMediaListProvider
import com.maverick.base.util.ARouterLazyInitDelegate

/**
 * Resolves the media-list provider from ARouter by interface type every time service is read.
 */
object MediaListModule {
    /**
     * This creates a static getter named service for Java, kept apart from getService() by the
     * JvmName.
     */
    @JvmStatic
    @get:JvmName("service")
    val service: IMediaListProvider
        get() = lazyInitARouterInstance.navigation(IMediaListProvider::class.java) as IMediaListProvider
    @JvmStatic
    fun getService() = service

    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
