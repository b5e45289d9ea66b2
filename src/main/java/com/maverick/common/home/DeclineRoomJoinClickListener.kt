/*
 * Handles clicks for an AcceptRoomJoinDialogFragment. Each click is logged and optionally tracked.
 * A repeat click is dropped if it falls inside throttleMillis, unless the view is checkable. A
 * click that gets through runs the fragment's confirmCallback and then dismisses its dialog.
 */
package com.maverick.common.home

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick

class DeclineRoomJoinClickListener(
    val trackClicks: Boolean,
    val view: View,
    val throttleMillis: Long,
    val trackThrottled: Boolean,
    val dialogFragment: AcceptRoomJoinDialogFragment,
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG");
        if (trackClicks) {
            trackClick();
        }
        val now = SystemClock.uptimeMillis();
        val lastClickTime: Long = ClickTimeTracker.getClickTime(view, now);
        // Repeated clicks within the throttle interval are ignored, except on checkable views.
        if (lastClickTime > throttleMillis || view is Checkable) {
            // The view is stamped with now before the callback runs. When trackClicks and
            // trackThrottled are both true, trackClick fires twice for one click.
            view.setLastClickTime(now);
            if (trackThrottled) {
                trackClick();
            };
            // This cast throws ClassCastException unless view is a TextView, and then nothing
            // below runs.
            view as TextView
            // The callback runs while the dialog is still showing. A null callback or null dialog
            // is skipped.
            dialogFragment.confirmCallback?.invoke();
            dialogFragment.dialog?.dismiss();
        }
    }
}
