/*
 * Holds a nullable bitmap and a nullable string tag, both reassignable.
 */
package com.maverick.base.entity

import android.graphics.Bitmap

class SwipeViewBm(
    var bm: Bitmap? = null,
    var TAG: String? = null
)
