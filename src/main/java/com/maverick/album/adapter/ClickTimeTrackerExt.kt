package com.maverick.album.adapter

import android.view.View
import com.maverick.base.util.LogUtil

/** Receiver forms of [ClickTimeTracker]: time since the view's last stamped click. */
fun View.elapsedSinceLastClick(now: Long): Long = ClickTimeTracker.elapsedSinceLastClick(this, now)

fun View.getLastClickTime(now: Long): Long = ClickTimeTracker.elapsedSinceLastClick(this, now)

fun View.lastClickTime(now: Long): Long = ClickTimeTracker.elapsedSinceLastClick(this, now)

/** Logs a click on [view] under [tag]. */
fun logViewClick(view: View, message: String, tag: String) {
    LogUtil.info(tag, "$message $view")
}
