/*
 * Fetches the chat-data provider from ARouter by interface type whenever service is read.
 */
package com.maverick.base.modules

import com.maverick.base.modules.chatd.IChatDataProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object ChatDataModule {
    @get:JvmName("service")
    val service
        get() = lazyInitARouterInstance.navigation(IChatDataProvider::class.java) as IChatDataProvider
    @JvmStatic
    fun getService() = service

    /**
     * The type is inferred from ARouterLazyInitDelegate.get(), and the value is fetched again on
     * every access.
     */
    val lazyInitARouterInstance
        get() = ARouterLazyInitDelegate.get()
}
