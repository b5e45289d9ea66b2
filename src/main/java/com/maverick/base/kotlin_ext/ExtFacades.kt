/*
 * Gathers @JvmStatic forwarders that let Java callers reach the file-level Kotlin helpers through
 * an object name. The objects hold no state of their own. Each call goes straight to the helper it
 * names, so a change in that helper changes every object that forwards to it. Some helpers are
 * reached from several objects under several names: isOnMainThread from three, vibrateWithDefaults
 * from six methods, and the shared appScope from two.
 */
package com.maverick.base.kotlin_ext

import android.content.Context
import android.graphics.Bitmap
import android.media.AudioManager
import android.os.Handler
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import kotlinx.coroutines.CoroutineScope

/*
 * Static-style entry points that callers reach through a class name (ViewExtCalls.setVisible(v, b),
 * ContextExtCalls.logClick(...)). Each forwards to the top-level helper of the same name. The
 * four-number feedback forms (0L, 0, 0, 7) are vibrate() called with a defaults mask: see
 * vibrateWithDefaults.
 */

object ViewExtCalls {
    /**
     * A getter with no backing field, so every read returns the one main-looper Handler from
     * CommonExt; anything posted through it runs on the main thread.
     */
    @JvmStatic
    val handler: Handler get() = mainHandler

    /**
     * These four methods do not share one target: each forwards to the View extension with its own
     * name.
     */
    @JvmStatic
    fun setLastClickTime(view: View, time: Long) = view.setLastClickTime(time)

    @JvmStatic
    fun recordClick(view: View, time: Long) = view.recordClick(time)

    @JvmStatic
    fun markClicked(view: View, time: Long) = view.markClicked(time)

    @JvmStatic
    fun saveClickTime(view: View, time: Long) = view.saveClickTime(time)

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    /**
     * True only when the calling thread is the main Looper's thread.
     */
    @JvmStatic
    fun isMainThread(): Boolean = isOnMainThread()

    /**
     * Float.dp multiplies by density with no rounding: 3f at density 2.625 gives 7.875.
     */
    @JvmStatic
    fun dp(value: Float): Float = value.dp

    @JvmStatic
    fun dpToPx(value: Float): Float = value.dp
}

object ViewExtKt {
    /** Sets the view's margins in px. */
    @JvmStatic
    fun margins(view: View, left: Int, top: Int, right: Int, bottom: Int) = view.setMargins(left, top, right, bottom)

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    @JvmStatic
    fun toBitmap(view: View): Bitmap = view.toBitmap()
}

object ViewExt {
    @JvmStatic
    fun isMainThread(): Boolean = isOnMainThread()

    @JvmStatic
    fun recordClick(view: View, time: Long) = view.recordClick(time)
}

/**
 * Same check as ViewExtCalls.isMainThread.
 */
object MainThreadDecide {
    @JvmStatic
    fun isMainThread(): Boolean = isOnMainThread()
}

object ContextExtKt {
    @JvmStatic
    fun getColorCompat(context: Context, @ColorRes colorRes: Int): Int = context.getColorCompat(colorRes)
}

object ContextExtCalls {
    @JvmStatic
    fun logClick(duration: Long, effectId: Int, amplitude: Int, defaultsMask: Int) =
        vibrateWithDefaults(duration, effectId, amplitude, defaultsMask)

    @JvmStatic
    fun traceClick(duration: Long, effectId: Int, amplitude: Int, defaultsMask: Int) =
        vibrateWithDefaults(duration, effectId, amplitude, defaultsMask)

    @JvmStatic
    fun trackClick(duration: Long, effectId: Int, amplitude: Int, defaultsMask: Int) =
        vibrateWithDefaults(duration, effectId, amplitude, defaultsMask)

    @JvmStatic
    fun logEvent(duration: Long, effectId: Int, amplitude: Int, defaultsMask: Int) =
        vibrateWithDefaults(duration, effectId, amplitude, defaultsMask)

    @JvmStatic
    fun vibrate(duration: Long, effectId: Int, amplitude: Int, defaultsMask: Int) =
        vibrateWithDefaults(duration, effectId, amplitude, defaultsMask)

    @JvmStatic
    fun performClickFeedback() = clickFeedback()

    /**
     * Passes mask 6 with effect id and amplitude set to 0, so only the duration argument comes
     * from the caller.
     */
    @JvmStatic
    fun performHaptic(duration: Long = 120L) = vibrateWithDefaults(duration, 0, 0, 6)

    /**
     * A lookup or format failure yields an empty string and is not thrown.
     */
    @JvmStatic
    fun formatString(context: Context, @StringRes resId: Int, args: Array<Any>): String =
        context.resources.formatStringOrDefault(resId, args, "")
}

object ClickFeedbackExt {
    @JvmStatic
    fun perform(duration: Long, effectId: Int, amplitude: Int, defaultsMask: Int) =
        vibrateWithDefaults(duration, effectId, amplitude, defaultsMask)
}

/**
 * Both methods return the same appScope instance: Main dispatcher, SupervisorJob and logging
 * handler.
 */
object RxJavaExtKt {
    @JvmStatic
    fun getAppScope(): CoroutineScope = appScope

    @JvmStatic
    fun getScope(): CoroutineScope = appScope
}

object SystemServiceExtKt {
    @JvmStatic
    fun getMAudioManager(): AudioManager = audioManager()
}

/**
 * For example, mask 3 swaps in radius 10 and sampling 1, while the caller's policy is kept.
 */
object BitmapExt {
    /** Bitmap.blur called with a defaults mask (1 = radius, 2 = sampling, 4 = policy). */
    @JvmStatic
    fun processBitmap(bitmap: Bitmap, radius: Int, sampling: Int, policy: Any?, defaultsMask: Int): Bitmap =
        bitmap.blur(
            radius = if (defaultsMask and 1 != 0) 10 else radius,
            sampling = if (defaultsMask and 2 != 0) 1 else sampling,
            policy = if (defaultsMask and 4 != 0) null else policy
        )
}
