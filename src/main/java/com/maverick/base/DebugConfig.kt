/*
 * The debug flag is read from AppEnvConfig on each access and never cached.
 */
package com.maverick.base

object DebugConfig {
    val isDebugMode: Boolean get() = AppEnvConfig.isDebug
}
