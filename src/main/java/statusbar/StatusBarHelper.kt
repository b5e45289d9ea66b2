package statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.view.WindowCompat

/*
 * Status bar styling of an activity: the bar colour, whether the bar's icons are dark, and
 * layouts that draw behind a transparent bar. Callers use it through an instance
 * (StatusBarHelper().setStatusBarColor(...), also from Java) or through the class name.
 *
 * The Int passed after a colour is the alpha (0..255) of a black layer laid over that colour, as
 * in the common status bar helpers: 0 keeps the colour, 255 makes the bar black. The screens
 * pass 1, which keeps their colour opaque.
 */
class StatusBarHelper {

    fun setStatusBarColor(activity: Activity, @ColorInt color: Int, alpha: Int) =
        paintStatusBar(activity, color, alpha)

    fun setColor(activity: Activity, @ColorInt color: Int, alpha: Int) = paintStatusBar(activity, color, alpha)

    fun setStatusBar(activity: Activity, @ColorInt color: Int, alpha: Int) = paintStatusBar(activity, color, alpha)

    fun applyStatusBar(activity: Activity, @ColorInt color: Int, alpha: Int) = paintStatusBar(activity, color, alpha)

    fun apply(activity: Activity, @ColorInt color: Int, alpha: Int) = paintStatusBar(activity, color, alpha)

    /** [light] true: a light bar with dark icons; false: light icons for a dark bar. */
    fun setLightStatusBar(activity: Activity, light: Boolean) = setDarkIcons(activity, light)

    fun setLightMode(activity: Activity, light: Boolean) = setDarkIcons(activity, light)

    /** [darkIcons] true: dark icons; false: light icons for a dark bar. */
    fun setDarkMode(activity: Activity, darkIcons: Boolean) = setDarkIcons(activity, darkIcons)

    /** [darkBar] true: the bar is dark, so its icons are light; false: dark icons. */
    fun setStatusBarMode(activity: Activity, darkBar: Boolean) = setDarkIcons(activity, !darkBar)

    companion object {

        fun setStatusBarColor(activity: Activity, @ColorInt color: Int, toggleBackground: Int) =
            paintStatusBar(activity, color, toggleBackground)

        fun setColor(activity: Activity, @ColorInt color: Int, alpha: Int) = paintStatusBar(activity, color, alpha)

        /** Paints the bar in [colorPrimary] as it is (no black layer); 0 makes it transparent. */
        fun applyStatusBar(activity: Activity, @ColorInt colorPrimary: Int) = paintStatusBar(activity, colorPrimary, 0)

        /** The dark style of the full-screen pages: a black bar with light icons. */
        fun setupStatusBar(activity: Activity) {
            paintStatusBar(activity, Color.BLACK, 0)
            setDarkIcons(activity, false)
        }

        fun initStatusBar(activity: Activity) = setupStatusBar(activity)

        /** Lays the content out behind a transparent status bar, with light icons. */
        fun setImmersive(activity: Activity) {
            val window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
            setDarkIcons(activity, false)
        }
    }
}

private fun paintStatusBar(activity: Activity, @ColorInt color: Int, alpha: Int) {
    val window = activity.window
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = darken(color, alpha)
}

/** [color] under a black layer of the given alpha (0..255); an alpha of 0 leaves it unchanged. */
@ColorInt
private fun darken(@ColorInt color: Int, alpha: Int): Int {
    if (alpha <= 0) return color
    val keep = 1f - alpha.coerceAtMost(255) / 255f
    return Color.argb(
        255,
        (Color.red(color) * keep + 0.5f).toInt(),
        (Color.green(color) * keep + 0.5f).toInt(),
        (Color.blue(color) * keep + 0.5f).toInt()
    )
}

private fun setDarkIcons(activity: Activity, dark: Boolean) {
    val window = activity.window
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = dark
}
