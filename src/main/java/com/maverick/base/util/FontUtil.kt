package com.maverick.base.util

import android.graphics.Typeface
import android.util.SparseArray
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

/**
 * Loads the app's bundled fonts by resource id, once each; a font that cannot be loaded falls back
 * to the system default typeface.
 */
object FontUtil {

    private const val TAG = "FontUtil"

    private val cache = SparseArray<Typeface>()

    @JvmStatic
    fun getTypeface(@FontRes fontRes: Int): Typeface {
        synchronized(cache) {
            cache.get(fontRes)?.let { return it }
        }
        val typeface = try {
            ResourcesCompat.getFont(AppContext.context, fontRes)
        } catch (e: Exception) {
            LogUtil.info(TAG, "getTypeface()---  $fontRes  Exception = $e")
            null
        } ?: return Typeface.DEFAULT
        synchronized(cache) {
            cache.put(fontRes, typeface)
        }
        return typeface
    }

    @JvmStatic
    fun getFont(@FontRes fontRes: Int): Typeface = getTypeface(fontRes)
}
