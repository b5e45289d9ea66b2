package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.invite.IInviteProvider
import com.maverick.base.util.ARouterLazyInitDelegate

/**
 * Returns the invite provider, resolved by interface type through ARouter on every read.
 */
object InviteModule {
    @get:JvmName("service")
    val service: IInviteProvider
        get() = lazyInitARouterInstance.navigation(IInviteProvider::class.java) as IInviteProvider
    /**
     * This static accessor for Java simply reads service, so it repeats the lookup.
     */
    @JvmStatic
    fun getService() = service

    val lazyInitARouterInstance: ARouter
        get() = ARouterLazyInitDelegate.get()
}
