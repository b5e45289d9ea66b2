/*
 * Stores the fetched invite link for a phone number in HomeShareManager.shareCacheMap. It then
 * posts a main-thread task that opens an SMS invite to that number.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.entity.share.ShareCacheData
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack

class HomeSharePhoneListener(
    val phoneNumber: String,
    val amplitudeVenue: String,
    val activity: Activity,
) : InviteLinkCallBack {
    override fun onInviteLink(url: String, inviteLinkPB: LobbyProto.InviteLinkPB?) {
        // The cache is written before posting, so it holds the link even if the SMS step later
        // fails.
        HomeShareManager.shareCacheMap[phoneNumber] = ShareCacheData(url, phoneNumber, inviteLinkPB)
        MainThreadHandler.getInstance().post(InviteContactSmsToAppRunnable(amplitudeVenue, inviteLinkPB, activity, url, phoneNumber))
    }

    override fun onInviteLinkError(error: String) {
    }
}
