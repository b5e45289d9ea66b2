package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.search.ISearchProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object SearchModule {

    private val delegate = ARouterLazyInitDelegate

    /**
     * The cast throws if the lookup returns null or an object that is not an ISearchProvider.
     */
    fun getService(): ISearchProvider = getLazyInitARouterInstance().navigation(ISearchProvider::class.java) as ISearchProvider

    /**
     * The same lookup as getService(), for Kotlin callers that read it as a property.
     */
    @get:JvmName("service")
    val service: ISearchProvider
        get() = getService()

    fun getLazyInitARouterInstance(): ARouter = delegate.get()
}
