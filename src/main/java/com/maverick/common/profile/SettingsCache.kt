package com.maverick.common.profile

import java.util.concurrent.ConcurrentHashMap

/**
 * Shared, thread-safe map from string keys to integer values.
 */
object SettingsCache {
    /**
     * Concurrent map; null keys and values are rejected.
     */
    @JvmField
    val cache = ConcurrentHashMap<String, Int>()
}
