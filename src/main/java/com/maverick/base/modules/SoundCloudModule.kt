package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.b_2
import com.maverick.base.modules.soundcloud.ISoundCloudProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object SoundCloudModule {

    private val delegate = ARouterLazyInitDelegate

    @JvmStatic
    fun getService(): ISoundCloudProvider = getLazyInitARouterInstance().`f`(
        ISoundCloudProvider::class.java
    ) as ISoundCloudProvider

    fun getLazyInitARouterInstance(): b_2 = delegate.aRouter
}
