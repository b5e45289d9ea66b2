package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.b_2
import com.maverick.base.modules.youtube.IYouTubeProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object YouTubeModule {

    private val delegate = ARouterLazyInitDelegate

    /**
     * The cast throws if the lookup returns null or an object that is not an IYouTubeProvider.
     */
    fun getService(): IYouTubeProvider = getLazyInitARouterInstance().`f`(
        IYouTubeProvider::class.java
    ) as IYouTubeProvider

    fun getLazyInitARouterInstance(): b_2 = delegate.aRouter
}
