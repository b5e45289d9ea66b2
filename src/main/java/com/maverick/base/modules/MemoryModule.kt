package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.memory.IMemoryProvider
import com.maverick.base.util.ARouterLazyInitDelegate

/**
 * Supplies the memory provider, fetched through ARouter on each access without caching.
 */
object MemoryModule {
    @JvmStatic
    @get:JvmName("service")
    val service: IMemoryProvider
        get() = lazyInitARouterInstance.navigation(IMemoryProvider::class.java) as IMemoryProvider
    /**
     * Both getService() and the static service() end in the same navigation call.
     */
    @JvmStatic
    fun getService() = service

    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
