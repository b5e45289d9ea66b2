package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.b_2
import com.maverick.base.modules.search.ISearchProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object SearchModule {

    private val delegate = ARouterLazyInitDelegate

    /**
     * The cast throws if the lookup returns null or an object that is not an ISearchProvider.
     */
    fun getService(): ISearchProvider = getLazyInitARouterInstance().`f`(ISearchProvider::class.java) as ISearchProvider

    fun getLazyInitARouterInstance(): b_2 = delegate.aRouter
}
