/*
 * Fetches IShareFeedProvider through ARouterManager on each read of service, and getService is a
 * static wrapper for Java callers.
 */
package com.maverick.base.modules

import com.maverick.base.modules.sharefeed.IShareFeedProvider
import com.maverick.base.util.ARouterManager

object ShareFeedModule {
    @get:JvmName("service")
    val service: IShareFeedProvider
        get() = ARouterManager.getService(IShareFeedProvider::class.java)
    @JvmStatic
    fun getService() = service
}
