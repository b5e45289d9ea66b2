package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.feed.IFeedProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object FeedModule {
    /**
     * Resolved afresh on every read; a null lookup result makes the cast throw.
     */
    val service: IFeedProvider
        get() = lazyInitARouterInstance.navigation(IFeedProvider::class.java) as IFeedProvider

    /**
     * Fetched on every access.
     */
    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
