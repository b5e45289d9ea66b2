/*
 * Keeps one app-wide, mutable map of ImpressionUserController entries keyed by string.
 */
package app.impression

import android.util.ArrayMap

object ImpressionCache {
    val controllers = ArrayMap<String, ImpressionUserController>()
}
