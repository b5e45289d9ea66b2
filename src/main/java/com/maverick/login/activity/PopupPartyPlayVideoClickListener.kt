/*
 * Handles clicks on the popup party video. Each click is logged and can give haptic feedback. It
 * then passes a debounce check: the click is dropped when lastClickTimeInternal reports at most
 * debounceInterval, unless the view is Checkable. An accepted click starts the popup party video
 * and hides the tips view.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.setDebounceLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import com.maverick.login.widget.PopupPartyPlayVideoTipsView
import com.maverick.login.widget.PopupPartyPlayVideoView

class PopupPartyPlayVideoClickListener(
    private val hapticEnabled: Boolean,
    private val view: View,
    private val debounceInterval: Long,
    private val feedbackEnabled: Boolean,
    private val activity: PopupPartyPlayVideoActivity
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (hapticEnabled) {
            hapticFeedback()
        }

        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.lastClickTimeInternal(view, now) <= debounceInterval && view !is Checkable) return
        // Only accepted clicks record their time, so rejected clicks don't extend the debounce
        // window.
        view.setDebounceLastClickTime(now)

        // This second haptic follows the debounce, so only accepted clicks get it. hapticEnabled,
        // above, fires on every click.
        if (feedbackEnabled) {
            hapticFeedback()
        }

        view as FrameLayout
        // Both views are looked up on each accepted click and used without a null check, so they
        // must be in the activity's current layout.
        var popupPartyPlayVideoView = activity.findViewById<PopupPartyPlayVideoView>(R.id.viewPopupPartyPlayVideo)
        popupPartyPlayVideoView.playPopupPartyVideo()

        val viewPopupPartyPlayVideoTips = activity.findViewById<PopupPartyPlayVideoTipsView>(R.id.viewPopupPartyPlayVideoTips)
        viewPopupPartyPlayVideoTips.setVisible(false)

    }

}
