/*
 * Singleton holding a shared mutable map from string keys to Long timestamps.
 */
package com.maverick.home.extentions

import java.util.HashMap

internal object RecordTimestamps {
    val timestamps = HashMap<String, Long>()
}
