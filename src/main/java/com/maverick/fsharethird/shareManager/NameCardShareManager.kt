/*
 * Entry points for name-card sharing. Two methods request a name-card link from FShare3rdManager
 * with source "home" and venue "namecard", and they differ only in channel. shareMedia posts a
 * NameCardSystemShareAction to the main thread. Delay constants and three mutable timestamps are
 * kept as global state.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack

object NameCardShareManager {
    const val logTag = "NameCardShareManager"
    public const val shortDelayMs = 2000
    public const val longDelayMs = 2500
    public const val retryDelayMs = 2000

    var lastShareTime = 0L
    var lastPopupTime = 0L
    var lastHomeShareTime = 0L

    /**
     * 分享名片
     */
    fun shareNameCardHome(mCallback: InviteLinkCallBack) {
        val shareType = "namecard"
        FShare3rdManager.generateNameCardLink(mCallback,
            src = "home",
            channel = 11,
            venue = shareType)
    }

    fun shareNameCardHomeChannel(mCallback: InviteLinkCallBack) {
        val shareType = "namecard"
        FShare3rdManager.generateNameCardLink(mCallback,
            src = "home",
            channel = 9,
            venue = shareType)
    }

    /**
     * True only for a non-empty URL ending in ".mp4"; the check is case-sensitive, so ".MP4" gives
     * false, and null also gives false.
     */
    fun isMp4Url(url: String?): Boolean =
        !url.isNullOrEmpty() && url.endsWith(".mp4")

    fun shareMedia(activity: Activity, mediaUrl: String, shareUrl: String) {
        MainThreadHandler.instance().post(
            NameCardSystemShareAction(
                mediaUrl,
                activity,
                shareUrl
            )
        )
    }

}
