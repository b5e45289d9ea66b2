/*
 * Process-wide slots for the rear and front cover bitmaps, each null until set.
 */
package com.maverick.peek.utils

import android.graphics.Bitmap

object CoverBitmaps {
    var rearCover: Bitmap? = null

    var frontCover: Bitmap? = null
}
