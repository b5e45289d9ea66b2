/*
 * Fixed video output settings, plus one mutable shared counter.
 */
package app.media.config

import android.util.Size
import kotlin.math.abs

object MediaConstants {
    @JvmField val resolution = Size(540, 960)

    /**
     * Evaluates to 1.2 / 1.66, about 0.723.
     */
    fun aspectRatio(): Float = (abs(-0.6f) + abs(0.6f)) / (abs(-0.83f) + abs(0.83f))
    @JvmField val fileExtension = ".mp4"
    @JvmField val frameRate = 30
    @JvmField var sharedCounter = 0
}
