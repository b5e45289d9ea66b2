/*
 * Toggles the private-profile bit in the current user's privacy settings when the dialog's view is
 * tapped, and sends the result to viewModel.updatePrivacySettings. The mask is built from
 * UserManager.current() at tap time, and fragment.isPrivateProfile decides whether the bit is
 * cleared or set. One closure gets the new mask and the fragment; the other takes no arguments.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trace
import com.maverick.base.util.UserManager

class PrivacySettingClickListener(
    private val traceBefore: Boolean,
    private val clickedView: View,
    private val throttleMillis: Long,
    private val traceAfter: Boolean,
    private val fragment: SwitchPrivateProfileDialogFragment
 ) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (traceBefore) trace()
        val exactTime = SystemClock.uptimeMillis()
        val elapsed = ClickTimeTracker.elapsedSinceLastClick(clickedView, exactTime)
        // Only taps whose elapsed value exceeds throttleMillis reach the toggle, unless
        // clickedView is Checkable.
        if (elapsed > throttleMillis || clickedView is Checkable) {
            clickedView.recordClick(exactTime)
            if (traceAfter) trace()
            // clickedView must be a TextView, or this cast throws before any settings change.
            val textView : TextView  = clickedView as TextView
            with(fragment) {
                // Toggle the private profile bit (value 4)
                val newSettings: Int = if (isPrivateProfile) {
                    UserManager.current().privacySettings and 4.inv()
                } else {
                    // From 1, or-ing 4 gives 5; from 5, the and above gives 1. Every other bit is
                    // left as it was.
                    UserManager.current().privacySettings or 4
                }

                // newSettings is passed both as the request value and into the first closure.
                viewModel.updatePrivacySettings(
                    newSettings,
                    SwitchPrivateProfileDialogFragmentSwitchActionClosure(
                        newSettings,
                        fragment
                    ),
                    SwitchPrivateProfileDialogFragmentSwitchActionClosure2()
                )
            }
        }
    }
}
