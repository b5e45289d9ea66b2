/*
 * Handles clicks on the search clear control with the same interval-or-Checkable check as
 * ClickDebounceListener. When a click passes, it stores the click time, writes the optional trace
 * and then empties the etInput field in the fragment's view.
 */
package com.maverick.invite.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import androidx.cardview.widget.CardView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logTrace
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.lobby.R

class SearchClearClickListener(
    private val debugTrace: Boolean,
    private val targetView: View,
    private val clickIntervalMillis: Long,
    private val traceAfterClick: Boolean,
    private val fragment: InviteInHomeSearchFragment
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (debugTrace) {
            logTrace()
        }

        val currTime = SystemClock.uptimeMillis()
        if (ClickTimeTracker.lastClickInterval(targetView, currTime) > clickIntervalMillis
            || targetView is Checkable
        ) {
            targetView.setLastClickTime(currTime)
            if (traceAfterClick) {
                logTrace()
            }

            // the target view is expected to be a CardView
            targetView as CardView
            // Throws if the fragment has no view. Setting empty text fires any TextWatcher on
            // etInput, such as SearchTextWatcher, which then hides the clear icon and the result
            // list unless its suppressSearch flag is set.
            fragment.view!!.findViewById<EditText>(R.id.etInput).setText("")
        }
    }
}
