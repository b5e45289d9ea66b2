/*
 * Handles the follow button of the may-know dialog: a debounced click follows the shown user
 * through the follow view model. It tags the source as "addyourfriends_popup_card", adds the
 * recommendation reason, and passes a closure built on the fragment.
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

/**
 * 防抖点击监听器
 */
class FollowUserClickListener(
    private val vibrateBefore: Boolean,
    private val targetView: View,
    private val debounceMillis: Long,
    private val vibrateAfter: Boolean,
    private val fragment: AddFriendsYouMayKnowDialogFragment
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        // Vibrates even when the click is later dropped by the debounce.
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
                // With no user item nothing is followed; unlike the dislike button, this listener
                // never dismisses the dialog itself.
                fragment.getViewModel().getUserItem()?.let { userItem ->
                    fragment.getUserFollowViewModel().followUser(
                        this@FollowUserClickListener.fragment.activity,
                        false,
                        true,
                        userItem,
                        "addyourfriends_popup_card",
                        userItem.amplitude.fiUserRecommendReason ?: "",
                        AddFriendsYouMayKnowDialogFragmentFollowUserClosure(fragment)
                    )
                }
            }




        }
    }
}
