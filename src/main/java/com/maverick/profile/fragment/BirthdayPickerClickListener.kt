/*
 * Handles the tap that saves the birthday. After logging and optional feedback, it debounces
 * against the target view's recorded click time. It then shows an offline error toast, or opens a
 * full-screen confirmation dialog showing the current tvShowBirth text and a zodiac sign.
 * Confirming runs BirthdayConfirmCallback, which reads the fragment's birth fields.
 */
package com.maverick.profile.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.util.DateFormatManager
import com.maverick.base.widget.dialog.confirm.BirthdayConfirmDialog
import com.maverick.lobby.R
import toast.ToastUtils

class BirthdayPickerClickListener(
    val logBeforeClick: Boolean,
    val clickTarget: View,
    val minClickInterval: Long,
    val logAfterClick: Boolean,
    val birthdayFragment: SetBirthdayFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logBeforeClick) {
            performClickFeedback()
        }
        val enableClickTime = SystemClock.uptimeMillis()
        // Ignore repeated clicks within the minimum interval
        if (ClickTimeTracker.elapsedSinceLastClick(clickTarget, enableClickTime) > minClickInterval || clickTarget is Checkable) {
            // The time is recorded before any work, so a second tap within minClickInterval fails
            // the check above. Checkable targets pass that check every time.
            clickTarget.setLastClickTime(enableClickTime)
            if (logAfterClick) {
                performClickFeedback()
            }
            // When offline, no dialog opens, but the tap still counts for the debounce.
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtils.showErrorToast(
                    birthdayFragment.context,
                    birthdayFragment.getString(R.string.Error_NetworkUnvailable)
                )
            } else {
                // birthMonth is shifted by one for the lookup, so a stored 4 is passed as 5.
                // birthDay is passed unchanged.
                val sign = DateFormatManager.getZodiacSign(
                    birthdayFragment.birthMonth + 1,
                    birthdayFragment.birthDay
                )
                BirthdayConfirmDialog(
                    birthdayFragment.context,
                    "",
                    birthdayFragment.requireView().findViewById<TextView>(R.id.tvShowBirth).text.toString(),
                    sign,
                    BirthdayConfirmCallback(birthdayFragment)
                ).showFullScreen()
            }
        }
    }

}
