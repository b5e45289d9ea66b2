/*
 * Resolves IVoteProvider through ARouter navigation on every access, without caching, and
 * getService is the static Java entry point.
 */
package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.vote.IVoteProvider

object VoteModule {
    @get:JvmName("service")
    val service: IVoteProvider
        get() = ARouter.getInstance().navigation(IVoteProvider::class.java)
    @JvmStatic
    fun getService() = service
}
