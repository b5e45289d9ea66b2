/*
 * Debounced click handler on a seat menu entry. It asks the room action delegate to lock the
 * menu's seat and then closes the menu dialog.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.ContextExtCalls
import com.maverick.base.kotlin_ext.ViewExtCalls

class SeatRemoveClickListener(private val logEnabled:Boolean,private val view: View,private val debounceMillis: Long, private val logAfterDebounce:Boolean,private val dialogFragment: RoomMenuDialogFragment):View.OnClickListener {

    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it,"it.toString()","APP_CLICK_TAG")
        if(logEnabled){
            ContextExtCalls.performClickFeedback()
        }
        val nowTime = SystemClock.uptimeMillis()
        // Checkable views pass regardless of timing; other views need more than debounceMillis
        // since their last recorded click.
        if (ClickTimeTracker.elapsedSinceLastClick(view, nowTime) > debounceMillis || view is Checkable) {
            ViewExtCalls.setLastClickTime(view, nowTime)
            if(logAfterDebounce){
                ContextExtCalls.performClickFeedback()
            }
            val view = view as LinearLayout
            // When getRoomActionDelegate returns null the seat call is skipped, but the dialog
            // below still closes.
            dialogFragment.getRoomActionDelegate()?.onSeatLocked(dialogFragment.seat)
            dialogFragment.dismissAllowingStateLoss()
        }
    }
}
