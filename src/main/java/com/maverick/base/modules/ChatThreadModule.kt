/*
 * Hands out the chat-thread provider, looked up through ARouter each time it is requested.
 */
package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.chatthread.IChatThreadProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object ChatThreadModule {
    @get:JvmName("service")
    val service: IChatThreadProvider
        get() = lazyInitARouterInstance.navigation(IChatThreadProvider::class.java) as IChatThreadProvider
    @JvmStatic
    fun getService() = service

    /**
     * This is a computed getter with no backing field, so the delegate is asked again on each
     * read.
     */
    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
