package app.layout

import android.util.TypedValue
import com.maverick.base.util.AppContext

/**
 * Screen width and dp conversion from the display metrics of the application context.
 */
object DimenUtils {

    private val metrics get() = AppContext.context.resources.displayMetrics

    /** Width of the screen in px. */
    @JvmStatic
    fun getScreenWidth(): Int = metrics.widthPixels

    @JvmStatic
    fun screenWidth(): Int = getScreenWidth()

    /** dp converted to px, unrounded (used for radii). */
    @JvmStatic
    fun dp(value: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics)
}
