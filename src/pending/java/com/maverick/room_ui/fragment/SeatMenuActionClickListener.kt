/*
 * Debounced click handler for a seat menu entry. If the seat is the room host's, it shows the
 * become-host dialog with a closure bound to the fragment; otherwise it blocks the seat.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.ContextExtCalls
import com.maverick.base.kotlin_ext.ViewExtCalls

class SeatMenuActionClickListener(
    private val logEnabled: Boolean,
    private val view: View,
    private val debounceMillis: Long,
    private val logAfterDebounce: Boolean,
    private val dialogFragment: RoomMenuDialogFragment
) :
    View.OnClickListener {

    override fun onClick(iit: View?) {
        // Every click is logged, including ones the debounce check later drops.
        ClickLogUtil.logViewClick(iit, "it.toString()", "APP_CLICK_TAG")
        if (logEnabled) {
            ContextExtCalls.performClickFeedback()
        }
        val nowTime = SystemClock.uptimeMillis()
        // Example: with debounceMillis 500, an elapsed value of 300 drops the click unless the
        // view is Checkable.
        if (ClickTimeTracker.elapsedSinceLastClick(view, nowTime) > debounceMillis || view is Checkable) {
            ViewExtCalls.setLastClickTime(view, nowTime)
            if (logAfterDebounce) {
                ContextExtCalls.performClickFeedback()
            }
            val view = view as RelativeLayout
            // This handler does not dismiss the menu itself on either branch.
            if (dialogFragment.seat.isRoomHost) {
                dialogFragment.showBecomeHostDialog(
                    RoomMenuDialogFragmentBindsClosure16x1(dialogFragment)
                )
            } else {
                dialogFragment.blockSeat()
            }
        }
    }
}
