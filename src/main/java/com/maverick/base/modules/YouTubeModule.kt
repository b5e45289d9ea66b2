package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.youtube.IYouTubeProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object YouTubeModule {

    private val delegate = ARouterLazyInitDelegate

    /**
     * The cast throws if the lookup returns null or an object that is not an IYouTubeProvider.
     */
    fun getService(): IYouTubeProvider = getLazyInitARouterInstance().navigation(
        IYouTubeProvider::class.java
    ) as IYouTubeProvider

    /**
     * The same lookup as getService(), for Kotlin callers that read it as a property.
     */
    @get:JvmName("service")
    val service: IYouTubeProvider
        get() = getService()

    fun getLazyInitARouterInstance(): ARouter = delegate.get()
}
