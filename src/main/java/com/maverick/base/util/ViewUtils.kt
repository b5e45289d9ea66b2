package com.maverick.base.util

import android.os.Handler
import android.view.View
import com.maverick.base.kotlin_ext.applyCornerRadius
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.isOnMainThread
import com.maverick.base.kotlin_ext.mainHandler
import com.maverick.base.kotlin_ext.setMargins
import com.maverick.base.kotlin_ext.setViewTime
import com.maverick.base.kotlin_ext.setVisibleOrGone

/*
 * Static-style view helpers that callers reach through the class name (ViewUtils.setVisible(v, b)).
 * Each forwards to the base kotlin_ext helper of the same meaning: "visible" false means GONE,
 * click times go to the per-view slot the debounce checks read, dp values are converted by the
 * display density (Int to whole pixels, Float to exact pixels).
 */
object ViewUtils {

    /** The main-thread handler. */
    @JvmStatic
    val handler: Handler get() = mainHandler

    /** Posts [action] to the main thread; it runs later even when called from the main thread. */
    @JvmStatic
    fun postToMain(action: () -> Unit) {
        mainHandler.post { action() }
    }

    @JvmStatic
    fun isMainThread(): Boolean = isOnMainThread()

    /** Shows the view, or hides it with GONE. */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.setVisibleOrGone(visible)

    /** Whether the view is VISIBLE. */
    @JvmStatic
    fun isVisible(view: View): Boolean = view.visibility == View.VISIBLE

    @JvmStatic
    fun setEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
    }

    /** Stamps the time of an accepted click on the view. */
    @JvmStatic
    fun setLastClickTime(view: View, time: Long) = view.setViewTime(time)

    @JvmStatic
    fun setClickTime(view: View, time: Long) = view.setViewTime(time)

    @JvmStatic
    fun dp(value: Int): Int = value.dp

    @JvmStatic
    fun dp(value: Float): Float = value.dp

    @JvmStatic
    fun dpToPx(value: Int): Int = value.dp

    @JvmStatic
    fun dpToPx(value: Float): Float = value.dp

    @JvmStatic
    fun dp2Px(value: Int): Int = value.dp

    @JvmStatic
    fun dp2px(value: Float): Float = value.dp

    @JvmStatic
    fun dpIntToPx(value: Int): Int = value.dp

    /** Sets the view's top margin to [px] pixels, keeping its other margins. */
    @JvmStatic
    fun setMarginTop(view: View, px: Float) {
        view.setMargins(top = px.toInt())
    }

    /** Clips the view to a rounded rectangle with corners of [radius] pixels. */
    @JvmStatic
    fun setCornerRadius(view: View, radius: Int) = view.applyCornerRadius(radius)

    @JvmStatic
    fun setCornerRadius(view: View, radius: Float) = view.applyCornerRadius(radius)

    @JvmStatic
    fun applyRadius(view: View, radius: Float) = view.applyCornerRadius(radius)

    /** Bevels the view's corners: clips it to a rounded rectangle with corners of [radius] pixels. */
    @JvmStatic
    fun bevelViewCircle(view: View, radius: Int) = view.applyCornerRadius(radius)
}
