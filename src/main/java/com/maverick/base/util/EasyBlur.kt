package com.maverick.base.util

/** Options of the bitmap blur (com.maverick.base.kotlin_ext.blur). */
object EasyBlur {
    /** Which blur algorithm a caller prefers. */
    enum class BlurPolicy {
        /** A quick approximation (box blur on a down-scaled copy). */
        FAST_BLUR
    }
}
