package com.maverick.base.util

import android.graphics.Typeface
import androidx.annotation.FontRes

/** Bundled fonts by resource id (see [FontUtil]). */
object FontUtils {
    @JvmStatic
    fun getTypeface(@FontRes fontRes: Int): Typeface = FontUtil.getTypeface(fontRes)
}
