package com.maverick.album.adapter

import android.view.View
import com.maverick.base.kotlin_ext.lastClickTime

/**
 * Debounce check shared by the app's click listeners: every name below answers how long ago, in the
 * caller's clock, the view's last accepted click was stamped (`now` minus the stamp, the stamp is 0
 * when the view was never clicked). None of them writes the stamp: a listener stamps the view itself
 * (setClickTime, markClicked, ...) only once a click passed the check, so ignored taps do not extend
 * the wait.
 */
object ClickTimeTracker {

    @JvmStatic
    fun elapsedSinceLastClick(view: View, now: Long): Long = now - view.lastClickTime

    @JvmStatic
    fun elapsedSince(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun elapsedSinceClick(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun getElapsedSinceLastClick(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun getElapsedTime(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun getElapsed(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun timeSinceLastClick(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun getTimeSinceLastClick(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun getLastClickTime(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun lastClickTime(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun lastClickTimeInternal(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun lastClickAt(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun getClickTime(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun clickUptimeMills(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun getClickInterval(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun clickInterval(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun getInterval(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun interval(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun intervalFor(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun getIntervalSinceLastClick(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun intervalSinceLastClick(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun lastClickInterval(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun lastInterval(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun getClickDelta(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun getClickTimeOffset(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun getDelay(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun get(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun track(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    @JvmStatic
    fun trackClick(view: View, now: Long): Long = elapsedSinceLastClick(view, now)

    /** Named arguments at the call sites: `recordClick(clickedView = v, elapsedTime = now)`. */
    @JvmStatic
    fun recordClick(clickedView: View, elapsedTime: Long): Long = elapsedSinceLastClick(clickedView, elapsedTime)

    /** Callers stamp the view themselves after a passing check (e.g. markClicked). */
    @JvmStatic
    fun getAndUpdateClickTime(view: View, now: Long): Long = elapsedSinceLastClick(view, now)
}
