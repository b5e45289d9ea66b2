/*
 * Handles the clear button of the demote member search: after logging and the shared throttle, it
 * empties the search field, hides the keyboard and hides the no-result view.
 */
package com.maverick.group.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.sendClickEvent
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.KeyboardUtils
import com.maverick.lobby.R

class GroupMemberDemoteClearSearchListener(
    val trackClicks: Boolean,
    val target: View,
    val throttleMillis: Long,
    val trackThrottled: Boolean,
    val fragment: GroupMemberDemoteFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (trackClicks) {
            sendClickEvent()
        }
        val currentUptimeMillis = SystemClock.uptimeMillis()
        // ignore repeated clicks inside the throttle window, except on checkable views
        if (ClickTimeTracker.elapsedSinceLastClick(target, currentUptimeMillis) <= throttleMillis && target !is Checkable) {
            return
        }
        target.recordClickTime(currentUptimeMillis)
        if (trackThrottled) {
            sendClickEvent()
        }
        // Setting empty text also fires any TextWatcher attached to this field. Each lookup here
        // needs the fragment's view to exist and contain the id; otherwise the !! throws a
        // NullPointerException.
        fragment.view?.findViewById<EditText>(R.id.groupMemberEdit)!!.setText("")
        KeyboardUtils.hideKeyboard(fragment.requireActivity())
        // Hidden here directly, so the no-result view is gone at once rather than after any
        // delayed search.
        fragment.view?.findViewById<View>(R.id.searchNoResultView)!!.setVisible(false)
    }
}
