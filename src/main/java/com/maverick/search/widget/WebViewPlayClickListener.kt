/*
 * Debounced handler for the web view's play control: an accepted tap runs the web view's play
 * action, with optional haptic feedback before the check and after acceptance.
 */
package com.maverick.search.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.recordClickTime

class WebViewPlayClickListener constructor(
    private val hapticBefore: Boolean, private val clickedView: View,
    private val debounceMillis: Long, private val hapticAfter: Boolean,
    private val webView: SearchYoutubeWebView
) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        // Runs on every tap, including ones the check then rejects.
        if (hapticBefore) hapticFeedback()
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSince(clickedView, now) > debounceMillis
            || clickedView is Checkable
        ) {
            // Recorded only for accepted taps, so the interval counts from the last play action.
            clickedView.recordClickTime(now)
            if (hapticAfter) hapticFeedback()

            webView.clickPlayAction()
        }
    }
}
