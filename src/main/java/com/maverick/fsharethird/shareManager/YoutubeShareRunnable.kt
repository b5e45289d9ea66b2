/*
 * Asks FShare3rdManager for a link that carries the shared YouTube JSON. It passes the result to
 * ExploreWatchPartyShareCallback with the activity, phone number and share info.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.entity.ShareInfo

class YoutubeShareRunnable(
    val shareInfo: ShareInfo,
    val phoneNumber: String,
    val activity: Activity
) : Runnable {
    override fun run() {
        // Requests a "youtube" link (type 14) for the given phone number
        FShare3rdManager.generateLink(
            ExploreWatchPartyShareCallback(activity, phoneNumber, shareInfo),
            "youtube", 14, phoneNumber, youtubeJson = shareInfo.shareYoutubeJson
        )
    }
}
