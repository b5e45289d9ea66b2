/*
 * Handles a generated invite link by posting a watch-party SMS invite runnable to the main thread,
 * then reporting the invite to analytics under the Contact channel and explore_watchparty venue.
 * Link errors are ignored.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.entity.ShareInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack

class ExploreWatchPartyShareCallback(
    private val activity: Activity,
    private val venue: String,
    private val shareInfo: ShareInfo
) : InviteLinkCallBack {
    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        MainThreadHandler.getInstance().post(
            WatchPartySmsInviteRunnable(venue, activity, url, shareInfo)
        )
        // A null proto gives empty referral and encrypted ids, and the report is still sent.
        val referralId = pb?.referralId ?: ""
        val encryptId = pb?.encryptIdentify ?: ""
        ShareAmp.reportInviteToAppThirdParty(
            "Contact", "explore_watchparty", referralId, encryptId
        )
    }

    override fun onInviteLinkError(url: String) {

    }
}
