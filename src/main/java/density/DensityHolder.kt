package density

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.util.DisplayMetrics

/**
 * Records the display metrics the first time a screen opens, so the screen can write them back
 * when it closes. Registered as component callbacks to follow system font-scale changes.
 */
class DensityHolder(activity: Activity) : ComponentCallbacks {
    val application: Application = activity.application
    val metrics: DisplayMetrics = activity.resources.displayMetrics

    init {
        // Only the first holder records the values; zero means nothing is saved yet.
        if (density == 0f) {
            density = metrics.density
            scaledDensity = metrics.scaledDensity
            densityDpi = metrics.densityDpi
        }
        application.registerComponentCallbacks(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // A new system font scale changes the scaled density to restore.
        if (newConfig.fontScale > 0) {
            scaledDensity = application.resources.displayMetrics.scaledDensity
        }
    }

    override fun onLowMemory() {
    }

    companion object {
        var density = 0f
        var scaledDensity = 0f
        var densityDpi = 0
    }
}
