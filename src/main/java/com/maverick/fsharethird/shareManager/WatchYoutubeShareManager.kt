/*
 * Starts YouTube watch-party shares. One path posts a YoutubeShareRunnable for a phone number. The
 * other sets the share types for Snapchat and requests a "youtube" link whose callback,
 * SnapchatShareWatchYoutubeSnapShareClosure, receives the result. The object also keeps
 * last-share, last-click and last-invite timestamps with their intervals.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.Context
import com.maverick.base.entity.DeepLinkParaInfo
import com.maverick.base.entity.ShareInfo
import com.maverick.base.util.MainThreadHandler
import com.maverick.fsharethird.shares.SnapchatShare
import com.maverick.fsharethird.shares.SnapchatShareWatchYoutubeSnapShareClosure

object WatchYoutubeShareManager {

    const val TAG = "WatchYoutubeShareManager"
    var lastShareTime: Long = 0

    const val shareIntervalMs: Int = 1500
    var lastClickTime: Long = 0
    const val clickIntervalMs: Int = 1000
    var lastInviteTime: Long = 0
    const val inviteIntervalMs: Int = 1000

    fun shareWatchLink(activity: Activity?, name: String?, phoneNumber: String?, info: ShareInfo) {
        // A null phoneNumber or activity returns before anything is posted; name is not passed on.
        MainThreadHandler.getInstance().post(YoutubeShareRunnable(info, phoneNumber ?: return, activity ?: return))
    }

    fun shareYoutubeToSnapchat(
            context: Context?,
            shareInfo: ShareInfo,
            venue: String?
    ) {
        // Both share types are written before the link is requested; SnapchatShare.shareType lives
        // on a shared object, so it keeps this value until the next write.
        shareInfo.shareType = 410
        SnapchatShare.shareType = 5
        val param = DeepLinkParaInfo()
        param.snapShare = true
        // A null context returns here after the share types have already been set, so no link is
        // generated.
        val watchCallback = SnapchatShareWatchYoutubeSnapShareClosure(context ?: return, shareInfo, "explore_watchparty")
        FShare3rdManager.generateLink(
                watchCallback, "youtube",
                9, youtubeJson = shareInfo.shareYoutubeJson
        )
    }
}
