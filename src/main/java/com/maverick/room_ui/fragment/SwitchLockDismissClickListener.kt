/*
 * Click handler that logs the click, can track it, and dismisses SwitchRoomLockTypeDialogFragment
 * when the throttle lets the click through.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.trackClick

class SwitchLockDismissClickListener(
    val trackEnabled: Boolean,
    val view: View,
    val intervalMillis: Long,
    val trackAfterClick: Boolean,
    val dialogFragment: SwitchRoomLockTypeDialogFragment
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(
            it,
            "it.toString()",
            "APP_CLICK_TAG"
        )

        if (trackEnabled) {
            trackClick()
        }

        // The throttle reads the time stored on the listener's own view field, not on the clicked
        // view passed in as it.
        val current = SystemClock.uptimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (ClickTimeTracker.elapsedSinceLastClick(view, current) > intervalMillis
            || view is Checkable
        ) {
            view.markClicked(current)

            if (trackAfterClick) {
                trackClick()
            }

            // The cast only asserts the view is a RelativeLayout; any other type throws
            // ClassCastException here.
            view as RelativeLayout
            // dismissAllowingStateLoss lets the dismiss go through even after the host has saved
            // its state, where plain dismiss would throw.
            dialogFragment.dismissAllowingStateLoss()
        }
    }
}
