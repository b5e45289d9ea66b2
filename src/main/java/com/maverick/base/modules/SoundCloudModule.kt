package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.soundcloud.ISoundCloudProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object SoundCloudModule {

    private val delegate = ARouterLazyInitDelegate

    @JvmStatic
    fun getService(): ISoundCloudProvider = getLazyInitARouterInstance().navigation(
        ISoundCloudProvider::class.java
    ) as ISoundCloudProvider

    /**
     * The same lookup as getService(), for Kotlin callers that read it as a property.
     */
    @get:JvmName("service")
    val service: ISoundCloudProvider
        get() = getService()

    fun getLazyInitARouterInstance(): ARouter = delegate.get()
}
