/*
 * Handles taps on the group photo share control. Each tap is logged and passed through a per-view
 * debounce check. The feed is then turned into share info, and the fragment's view model is asked
 * to prepare the share, with two callbacks bound to the fragment.
 */
package com.maverick.profile.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.kotlin_ext.feedPbToShareInfo
import com.maverick.base.kotlin_ext.logDebugClick
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager

class GroupPhotoShareClickListener(
    val trackClicks: Boolean,
    val targetView: View,
    val debounceMillis: Long,
    val trackDebounced: Boolean,
    val feed: LobbyProto.FeedPB,
    val fragment: GroupPhotoShareFragment,
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackClicks) logDebugClick()
        val currentMillis = SystemClock.uptimeMillis()
        // A tap passes when the interval ClickTimeTracker reports for targetView exceeds
        // debounceMillis, and always passes for Checkable views. With debounceMillis 500, a tap
        // 300 ms after the last recorded one is dropped.
        if (ClickTimeTracker.getClickInterval(targetView, currentMillis) > debounceMillis || targetView is Checkable) {
            targetView.recordClickTime(currentMillis)
            if (trackDebounced) logDebugClick()
            // The source tag depends on whether the fragment's user id is the current user's.
            val shareInfo: RoomPhotoShareInfo = feed.feedPbToShareInfo(
                if (UserManager.isCurrentUser(fragment.getUserId())) "profile_myvisitors" else "profile_othersvisitors"
            )
            fragment.viewModel.onlineRoomPhotoSharePrepare(
                shareInfo,
                GroupPhotoShareFragmentBindListenerClosure2x1(fragment),
                GroupPhotoShareFragmentBindListenerClosure2x2(fragment),
                has1MinWaterMark = shareInfo.has1MinWaterMark
            )
        }
    }
}
