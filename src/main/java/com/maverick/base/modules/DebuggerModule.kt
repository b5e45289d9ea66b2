/*
 * Resolves the debugger provider from ARouter each time service is read.
 */
package com.maverick.base.modules

import com.maverick.base.modules.debugger.IDebuggerProvider
import com.maverick.base.util.ARouterLazyInitDelegate

object DebuggerModule {
    @get:JvmName("service")
    val service
        get() = lazyInitARouterInstance.navigation(IDebuggerProvider::class.java) as IDebuggerProvider
    /**
     * Java callers reach the provider statically through this method; the Kotlin property performs
     * the lookup.
     */
    @JvmStatic
    fun getService() = service

    val lazyInitARouterInstance
        get() = ARouterLazyInitDelegate.get()
}
