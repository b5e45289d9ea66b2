/*
 * Handles taps that share a feed's group photo from the visitors view. After click logging,
 * optional feedback and a per-view debounce, it converts the feed into share info. It then asks
 * the fragment's view model to prepare the photo share, passing two closures built from the
 * fragment. The watermark flag is read from the converted share info.
 */
package com.maverick.profile.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.feedPbToShareInfo
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager

class GroupPhotoVisitorsClickListener(
    val logBeforeClick: Boolean,
    val clickTarget: View,
    val minClickInterval: Long,
    val logAfterClick: Boolean,
    val feed: LobbyProto.FeedPB,
    val fragment: GroupPhotoShareFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logBeforeClick) {
            performClickFeedback()
        }
        val enableClickTime = SystemClock.uptimeMillis()
        // Ignore repeated clicks within the minimum interval
        if (ClickTimeTracker.elapsedSinceLastClick(clickTarget, enableClickTime) > minClickInterval || clickTarget is Checkable) {
            // The timestamp is stamped before share preparation starts, so further taps within
            // minClickInterval are dropped.
            clickTarget.setLastClickTime(
                enableClickTime
            )
            if (logAfterClick) {
                performClickFeedback()
            }
            // The source tag is profile_myvisitors when the fragment's user is the current user,
            // and profile_othersvisitors otherwise.
            feed.feedPbToShareInfo(if (UserManager.isCurrentUser(fragment.getUserId())) "profile_myvisitors" else "profile_othersvisitors")
                .also {
                    fragment.viewModel
                        .onlineRoomPhotoSharePrepare(
                            it,
                            GroupPhotoShareFragmentBindListenerClosure1x1(fragment),
                            GroupPhotoShareFragmentBindListenerClosure1x2(fragment),
                            has1MinWaterMark = it.has1MinWaterMark
                        )
                }
        }
    }
}
