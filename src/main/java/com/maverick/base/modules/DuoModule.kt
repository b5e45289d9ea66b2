/*
 * Looks up IDuoProvider through ARouterManager on every access, and getService exposes it
 * statically to Java callers.
 */
package com.maverick.base.modules

import com.maverick.base.modules.duo.IDuoProvider
import com.maverick.base.util.ARouterManager

object DuoModule {
    @get:JvmName("service")
    val service: IDuoProvider
        get() = ARouterManager.getService(IDuoProvider::class.java)
    @JvmStatic
    fun getService() = service
}
