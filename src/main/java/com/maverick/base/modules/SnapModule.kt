/*
 * Looks up the ISnapProvider implementation by interface type, using the ARouter instance that
 * ARouterLazyInitDelegate supplies.
 */
package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.snap.ISnapProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object SnapModule {

    private val delegate = ARouterLazyInitDelegate

    /**
     * Repeats the lookup on each call.
     */
    fun getService(): ISnapProvider = getLazyInitARouterInstance().navigation(ISnapProvider::class.java) as ISnapProvider

    fun getLazyInitARouterInstance(): ARouter = delegate.get()
}
