/*
 * Debounced click handler for the make-host menu entry. Each click is logged and may give
 * feedback; a click that passes the debounce opens a cancel/confirm hint dialog built from string
 * and color resources. Confirming runs a closure bound to the menu dialog fragment.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.ContextExtKt
import com.maverick.base.kotlin_ext.ContextExtCalls
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R

class MakeHostClickListener(private val logEnabled:Boolean,private val view: View,private val debounceMillis: Long, private val logAfterDebounce:Boolean,private val dialogFragment: RoomMenuDialogFragment):View.OnClickListener {

    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it,"it.toString()","APP_CLICK_TAG")
        if(logEnabled){
            // This feedback runs on every click, before the debounce check.
            ContextExtCalls.performClickFeedback()
        }
        val nowTime = SystemClock.uptimeMillis()
        // Checkable views skip the time check. Example: with debounceMillis 500, an elapsed value
        // of 400 drops the click, while 600 lets it through.
        if (ClickTimeTracker.elapsedSinceLastClick(view, nowTime) > debounceMillis || view is Checkable) {
            // The time is stored before the dialog opens, so a second quick tap is measured
            // against this click and dropped.
            ViewExtCalls.setLastClickTime(view, nowTime)
            if(logAfterDebounce){
                ContextExtCalls.performClickFeedback()
            }
            val view = view as RelativeLayout
            // Arguments are the title, cancel label, confirm label, 0, and two colors read through
            // getColorCompat; the positive button runs RoomMenuDialogFragmentBindsClosure13x1x1.
            CommonHintDialog(dialogFragment.requireContext())
                .showDialog(
                    dialogFragment.resources.getString(R.string.room_make_host_popup_title), dialogFragment.resources.getString(R.string.common_cancel),
                    dialogFragment.resources.getString(R.string.common_confirm), 0, ContextExtKt.getColorCompat(dialogFragment.requireContext(),R.color.dialog_color_white)
                , ContextExtKt.getColorCompat(dialogFragment.requireContext(),R.color.dialog_color_62FD75)).setOnPositiveClick(RoomMenuDialogFragmentBindsClosure13x1x1(dialogFragment))
        }
    }
}
