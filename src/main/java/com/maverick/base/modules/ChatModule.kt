/*
 * Resolves the chat provider from ARouter by interface type on each access.
 */
package com.maverick.base.modules

import com.maverick.base.modules.chat.IChatProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object ChatModule {
    /**
     * The type comes from the cast, so a null lookup throws rather than yielding null.
     */
    @get:JvmName("service")
    val service
        get() = lazyInitARouterInstance.navigation(IChatProvider::class.java) as IChatProvider
    @JvmStatic
    fun getService() = service

    val lazyInitARouterInstance
        get() = ARouterLazyInitDelegate.get()
}
