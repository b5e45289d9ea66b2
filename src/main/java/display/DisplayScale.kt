package display

import com.maverick.base.util.AppContext

/**
 * The display's width to height ratio, so a width in pixels divided by it gives the matching
 * height.
 */
object DisplayScale {
    fun scale(): Float {
        val metrics = AppContext.getContext().resources.displayMetrics
        if (metrics.heightPixels <= 0) return 1f
        return metrics.widthPixels.toFloat() / metrics.heightPixels
    }
}
