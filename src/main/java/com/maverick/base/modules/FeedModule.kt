package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.feed.IFeedProvider
import com.maverick.base.util.ARouterLazyInitDelegate

/**
 * Returns the feed provider, looked up by interface type through ARouter on each access.
 */
object FeedModule {
    /**
     * Nothing is stored, so two reads make two separate navigation calls.
     */
    @get:JvmName("service")
    val service: IFeedProvider
        get() = lazyInitARouterInstance.navigation(IFeedProvider::class.java) as IFeedProvider
    @JvmStatic
    fun getService() = service

    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
