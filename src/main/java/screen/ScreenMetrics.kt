package screen

import android.content.Context
import android.os.SystemClock
import kotlin.math.roundToInt

/*
 * Screen sizes and dp conversion for a context (its resources' display metrics), reached through
 * the class name. Pixel results are whole pixels, rounded to nearest.
 */
object ScreenMetrics {

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** [dp] in pixels at the context's density. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    @JvmStatic
    fun dp(context: Context, dp: Float): Int = dpToPx(context, dp)

    /** Height of the system status bar in pixels (0 if the system does not say). */
    @JvmStatic
    fun statusBarHeight(context: Context): Int {
        val resources = context.resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /** Blocks the calling thread for [millis] ms. */
    @JvmStatic
    fun waitFor(millis: Long) = SystemClock.sleep(millis)
}
