package com.maverick.base.util

import com.alibaba.android.arouter.launcher.ARouter

/**
 * Gives the ARouter instance, running ARouter.init (through ARouterManager) before the first
 * instance is handed out.
 */
object ARouterLazyInitDelegate {

    private val router: ARouter by lazy {
        ARouterManager.init()
        ARouter.getInstance()
    }

    @get:JvmName("getInstanceValue")
    val instance: ARouter
        get() = router

    @JvmStatic
    fun get(): ARouter = router

    @JvmStatic
    fun getInstance(): ARouter = router

    @JvmStatic
    fun instance(): ARouter = router

    @JvmStatic
    fun router(): ARouter = router

    @JvmStatic
    fun getARouter(): ARouter = router

    @JvmStatic
    fun getRouter(): ARouter = router
}
