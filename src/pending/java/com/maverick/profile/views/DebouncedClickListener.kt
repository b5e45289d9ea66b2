/*
 * Runs the given action only when the value from clickElapsedInterval for view exceeds
 * intervalMillis, or when view is Checkable. When a click passes, the new click time is stored on
 * view before the action runs.
 */
package com.maverick.profile.views

import android.view.View
import android.widget.Checkable
import click.clickElapsedInterval
import com.maverick.base.util.Logger
import extensions.resetClickTime

/**
 * 防抖点击
 */
class DebouncedClickListener(
    updateLastClickTime: Boolean,
    private val view: View,
    private val intervalMillis: Long,
    allowCheckableViews: Boolean,
    private val action: () -> Unit
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        Logger.d(v.toString())
        val thisClickTimeMillis = System.currentTimeMillis()
        val lastClickTimeMillis = view.clickElapsedInterval(thisClickTimeMillis)
        if (lastClickTimeMillis > intervalMillis || view is Checkable) {
            // Stamped before action, so the next interval counts from this accepted click, not
            // from rejected ones.
            updateLastClickTime(thisClickTimeMillis)
            action()
        }
    }

    @Suppress("DEPRECATION")
    private fun updateLastClickTime(thisClickTimeMillis: Long) {
        view.resetClickTime(thisClickTimeMillis)
    }
}
