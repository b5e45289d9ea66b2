/*
 * Click handler for the reconnect dialog. It logs each click and may give feedback, then dismisses
 * the dialog fragment once the debounce window has passed or the view is Checkable.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.cardview.widget.CardView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.ContextExtCalls
import com.maverick.base.kotlin_ext.ViewExtCalls

class ReconnectDismissClickListener(private val logEnabled:Boolean,private val view: View,private val debounceMillis: Long, private val logAfterDebounce:Boolean,private val dialogFragment:ReconnectChannelDialogFragment):View.OnClickListener {

    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it,"it.toString()","APP_CLICK_TAG")
        if(logEnabled){
            ContextExtCalls.performClickFeedback()
        }
        val nowTime = SystemClock.uptimeMillis()
        // The test is strictly greater, so a click whose elapsed time equals debounceMillis is
        // still dropped.
        if (ClickTimeTracker.elapsedSinceLastClick(view, nowTime) > debounceMillis || view is Checkable) {
            ViewExtCalls.setLastClickTime(view, nowTime)
            if(logAfterDebounce){
                ContextExtCalls.performClickFeedback()
            }
            val view = view as CardView
            // dismissAllowingStateLoss lets the dismissal go ahead even after the fragment's state
            // has been saved.
            dialogFragment.dismissAllowingStateLoss()
        }
    }
}
