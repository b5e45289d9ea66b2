/*
 * Handles clicks on a FrameLayout by logging each one, optionally giving feedback, and applying a
 * debounce. An accepted click goes to webViewBackClickAction on the SearchYoutubeHomeView when
 * BravoLioHelper reports a YouTube login, and to its onYoutubeUnLoginBack callback otherwise.
 */
package com.maverick.search.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performFeedback
import com.maverick.base.kotlin_ext.saveClickTime
import app.bravolio.BravoLioHelper

class BackClickListener(
    val feedbackBefore: Boolean,
    val targetView: View,
    val debounceMillis: Long,
    val feedbackAfter: Boolean,
    val searchView: SearchYoutubeHomeView
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (feedbackBefore) {
            performFeedback()
        }
        val current = SystemClock.uptimeMillis()
        val last = ClickTimeTracker.getLastClickTime(targetView, current)
        // Checkable views skip the debounce, so every toggle is acted on; any other view needs
        // getLastClickTime's result to exceed debounceMillis.
        if (last > debounceMillis || targetView is Checkable) {
            targetView.saveClickTime(current)
            if (feedbackAfter) {
                performFeedback()
            }
            // The cast throws ClassCastException unless targetView is a FrameLayout.
            with(targetView as FrameLayout) {
                if (BravoLioHelper.isYoutubeLoggedIn()) {
                    searchView.webViewBackClickAction()
                } else {
                    searchView.onYoutubeUnLoginBack.invoke()
                }
            }
        }
    }
}
