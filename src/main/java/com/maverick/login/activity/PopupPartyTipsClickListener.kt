/*
 * Handles a throttled tap on the party tips popup. An accepted tap finishes PopupPartyTipsActivity
 * and then posts ShowHomeInviteFragmentEvent(0) to RxBus. The tap is logged first, and it may
 * vibrate before and after the throttle check.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.event.ShowHomeInviteFragmentEvent
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.thirdparty.RxBus

class PopupPartyTipsClickListener(
    private val hapticBefore: Boolean,
    private val targetView: View,
    private val throttleInterval: Long,
    private val hapticAfter: Boolean,
    private val activity: PopupPartyTipsActivity
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (hapticBefore) vibrate()
        val now = SystemClock.uptimeMillis()
        val previous = ClickTimeTracker.elapsedSinceLastClick(targetView, now)
        // Ignore repeated clicks within the throttle interval, except on checkable views
        if (previous <= throttleInterval && targetView !is Checkable) return
        targetView.recordClickTime(now)
        if (hapticAfter) vibrate()

        // The activity is finished first. The event then goes onto RxBus's subject, where each of
        // its subscribers receives it.
        activity.finish()
        RxBus.getInstance().subject.onNext(ShowHomeInviteFragmentEvent(0))
    }
}
