package com.maverick.base.modules

import com.alibaba.android.arouter.launcher.ARouter
import com.maverick.base.modules.share.IShareProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object ShareThirdModule {

    private val delegate = ARouterLazyInitDelegate

    /**
     * The cast throws if the lookup returns null or an object that is not an IShareProvider.
     */
    fun getService(): IShareProvider = getLazyInitARouterInstance().navigation(IShareProvider::class.java) as IShareProvider

    /**
     * The same lookup as getService(), for Kotlin callers that read it as a property.
     */
    @get:JvmName("service")
    val service: IShareProvider
        get() = getService()

    fun getLazyInitARouterInstance(): ARouter = delegate.get()
}
