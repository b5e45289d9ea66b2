/*
 * Handles the room menu's report entry. After the shared click logging and interval check, it
 * reports the menu's user through the action delegate. It then posts a ViewUserProfileEvent for
 * that same user on the app-wide RxBus and closes the dialog.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logTiming
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.room.viewmodel.ViewUserProfileEvent

class RoomMenuReportClickListener(
    private val clickLog: Boolean, private val clickableViews: View, val internal: Long, val afterLog: Boolean,
    private val fragment: RoomMenuDialogFragment): View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
        if (clickLog) {
            logTiming()
        }
        val current = SystemClock.uptimeMillis()
        // No view cast follows here, so this listener works with any View type.
        if (ClickTimeTracker.elapsedSince(clickableViews, current) > internal || clickableViews is Checkable) {
            clickableViews.setClickTime(current)
            if (afterLog) {
                logTiming()
            }
            fragment.getRoomActionDelegate()?.report(fragment.user)
            // The event is posted even when the delegate is null, so bus subscribers still get the
            // user when no report is sent.
            RxBus.getInstance().subject.onNext(ViewUserProfileEvent(fragment.user))
            fragment.dismissAllowingStateLoss()
        }
    }
}
