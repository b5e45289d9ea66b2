/*
 * Submits the edited bio from ModifyBriefWordActivity after the same debounce the back listener
 * uses. It reads the EditText and refuses to send without a network connection. Otherwise it shows
 * the progress bar and passes the text as the only non-null argument to
 * UpdateProfileViewModel.updateProfile. ModifyBriefWordResponseObserver hides that bar again when
 * the reply arrives.
 */
package com.maverick.profile.activity.lobby

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.lobby.R
import com.maverick.profile.viewmodel.UpdateProfileViewModel
import toast.ToastUtils

class ModifyBriefWordSubmitClickListener(
    val trackClickBefore: Boolean,
    val view : View,
    val minIntervalMillis : Long,
    val trackClickAfter: Boolean,
    val activity: ModifyBriefWordActivity ) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackClickBefore) trackClick()
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(
                view,
                now
            ) > minIntervalMillis || view is Checkable
        ) {
            // The time is recorded before the request, so a second tap within minIntervalMillis is
            // ignored and one press sends one update.
            view.setLastClickTime(now)
            if (trackClickAfter) trackClick()
            activity.apply {
                // The text is sent untrimmed, so an empty or whitespace-only bio is submitted as
                // it stands.
                val briefWord =
                    activity.findViewById<EditText>(R.id.modifyBriefWordEt).text.toString() ?: ""

                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showNoNetwork(this)
                    // This return leaves onClick itself, because the apply lambda is inline. The
                    // progress bar stays hidden.
                    return
                } else {
                    activity.findViewById<View>(R.id.modifyBriefWordPb).setVisible(true)
                    UpdateProfileViewModel.updateProfile(
                        activity.viewModel,
                        null,
                        null,
                        null,
                        null,
                        briefWord
                    )
                }
            }

        }
    }
}
