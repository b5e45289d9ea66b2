/*
 * Handles the dislike button of the may-know dialog: a debounced click reports the dislike with
 * the recommendation reason, asks the follow view model to dislike the shown user, and dismisses
 * the dialog.
 */
package com.maverick.invite.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.thirdparty.amplitude.SocialRelationAmplitudeReporter

/**
 * 防抖点击监听器
 */
class DislikeUserClickListener(
    private val vibrateBefore: Boolean,
    private val targetView: View,
    private val debounceMillis: Long,
    private val vibrateAfter: Boolean,
    private val fragment: AddFriendsYouMayKnowDialogFragment
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        // Vibrates before the debounce check, so dropped repeats still vibrate.
        if (vibrateBefore) {
            vibrate()
        }
        // 防抖
        val now = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.getClickTime(targetView, now)
        // Passes when the tracker's value for targetView exceeds debounceMillis, or on every click
        // for Checkable views.
        if (lastClickTime > debounceMillis || targetView is Checkable) {
            targetView.markClicked(now)
            if (vibrateAfter) {
                vibrate()
            }

            (targetView as TextView).apply {
                fragment.getViewModel().getUserItem()?.let { userItem ->
                    val fiUserRecommendReason = userItem.amplitude.fiUserRecommendReason ?: ""
                    SocialRelationAmplitudeReporter.reportUserDislikeBtnClick(
                        fiUserRecommendReason,
                        userItem.uid
                    )
                }
                // dislikeUser runs even with no user item, then with an empty uid; only the report
                // above is skipped.
                fragment.getUserFollowViewModel().dislikeUser(fragment.getViewModel().getUserItem()?.uid ?: "")
                fragment.dismissDialog()
            }
        }
    }
}
