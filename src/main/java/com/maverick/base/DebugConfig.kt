package com.maverick.base

object DebugConfig {
    val isDebugMode: Boolean get() = AppConfig2.isDebug
}
