/*
 * Asks the debugger provider whether a debug type is enabled, and treats any failure as disabled.
 */
@file:JvmName("DebuggerModuleKt")

package com.maverick.base.modules

import com.maverick.base.modules.debugger.IDebuggerProvider

fun isDebugEnabledForType(type: IDebuggerProvider.DebugType): Boolean {
    return runCatching {
        DebuggerModule.service.isDebugEnabledForType(type)
    }.getOrElse {
        // This covers lookup failures as well as exceptions thrown by the provider.
        false
    }
}
