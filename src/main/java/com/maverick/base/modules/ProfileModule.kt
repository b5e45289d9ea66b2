package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.profile.IProfileProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object ProfileModule {
    /**
     * Lets Java callers use this as a static getter.
     */
    @JvmStatic
    val service: IProfileProvider
        get() = lazyInitARouterInstance.navigation(IProfileProvider::class.java) as IProfileProvider

    /**
     * Fetched on every access.
     */
    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
