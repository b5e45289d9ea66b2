/*
 * Resolves the IVideoChatProvider implementation by asking the ARouter instance from
 * getLazyInitARouterInstance to look up that interface.
 */
package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.videochat.IVideoChatProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object VideoChatModule {

    private val delegate = ARouterLazyInitDelegate

    fun getService(): IVideoChatProvider {
        // Casting to a non-null type throws if ARouter returns null for the interface.
        return getLazyInitARouterInstance().navigation(IVideoChatProvider::class.java) as IVideoChatProvider
    }

    fun getLazyInitARouterInstance(): ARouter = delegate.get()
}
