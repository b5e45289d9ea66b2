/*
 * Handles a click on the member search's clear button. After the click is logged and passes the
 * debounce check, it empties the search box, hides the keyboard and hides the no-result view. In
 * that order, the box is cleared before the no-result view is hidden.
 */
package com.maverick.group.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.debugTrack
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.KeyboardUtils
import com.maverick.lobby.R

class GroupMemberSearchClearClickListener(val debugEnabled: Boolean, val v: View, val debounceInterval: Long, val trackEnabled: Boolean, val fragment: GroupMemberPromoteFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (debugEnabled) {
            debugTrack()
        }
        val curTime = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.getLastClickTime(v, curTime)
        if (lastClickTime > debounceInterval || v is Checkable) {
            v.setLastClickTime(curTime)
            if (trackEnabled) {
                debugTrack()
            }
            // The !! after the safe call means a missing fragment view or EditText throws
            // NullPointerException instead of being skipped. Setting the text also notifies any
            // text watchers on the box.
            fragment.view?.findViewById<EditText>(R.id.groupMemberEdit)!!.setText("")
            KeyboardUtils.hideKeyboard(fragment.requireActivity())
            // The view is hidden directly here, so clearing works even if no watcher hides it.
            fragment.view?.findViewById<View>(R.id.searchNoResultView)!!.setVisible(false)
        }
    }
}
