/*
 * Debounced click handler that lets the menu's seat speak through the room action delegate. It
 * then lowers the pending speak-apply count by one and closes the menu dialog.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.ContextExtCalls
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.base.widget.ShapeLinearLayout
import com.maverick.common.utils.apply.manager.SpeakAppliesManager

class SeatSpeakApplyClickListener(private val logEnabled:Boolean,private val view: View,private val debounceMillis: Long, private val logAfterDebounce:Boolean,private val dialogFragment: RoomMenuDialogFragment):View.OnClickListener {

    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it,"it.toString()","APP_CLICK_TAG")
        if(logEnabled){
            ContextExtCalls.performClickFeedback()
        }
        val nowTime = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(view, nowTime) > debounceMillis || view is Checkable) {
            // The time is recorded before acting, so a second tap within debounceMillis is dropped
            // and cannot lower the count twice.
            ViewExtCalls.setLastClickTime(view, nowTime)
            if(logAfterDebounce){
                ContextExtCalls.performClickFeedback()
            }
            val view = view as ShapeLinearLayout
            dialogFragment.getRoomActionDelegate()?.onSeatSpeaking(dialogFragment.seat)
            // The count drops even when the delegate is null. With applyCount 3 it becomes 2; with
            // 0 it would be passed as -1, since no bound is checked here.
            SpeakAppliesManager.updateApplyCount(SpeakAppliesManager.applyCount - 1)
            dialogFragment.dismissAllowingStateLoss()
        }
    }
}
