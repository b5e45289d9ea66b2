package com.maverick.base.util

import com.alibaba.android.arouter.launcher.ARouter

/**
 * Gives the ARouter instance, running ARouter.init (through ARouterManager) before the first
 * instance is handed out.
 */
object ARouterLazyInitDelegate {

    private val lazyRouter: ARouter by lazy {
        ARouterManager.init()
        ARouter.getInstance()
    }

    @get:JvmName("getInstanceValue")
    val instance: ARouter
        get() = lazyRouter

    @JvmStatic
    fun get(): ARouter = lazyRouter

    @JvmStatic
    fun getInstance(): ARouter = lazyRouter

    @JvmStatic
    fun instance(): ARouter = lazyRouter

    @JvmStatic
    fun router(): ARouter = lazyRouter

    @JvmStatic
    fun getARouter(): ARouter = lazyRouter

    @JvmStatic
    fun getRouter(): ARouter = lazyRouter
}
