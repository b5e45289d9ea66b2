/*
 * Once a watch party invite link from explore is ready, reports a copy-link invite with the link's
 * referral and encrypted ids. It then posts CopyShareTextRunnable, holding the activity, url and
 * shareInfo, to the main-thread handler.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.entity.ShareInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack

class WatchPartyCopyLinkShareCallback(private val activity: Activity, private val shareInfo: ShareInfo) :
    InviteLinkCallBack {
    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        val referralId = pb?.referralId ?: ""
        val encryptId = pb?.encryptIdentify ?: ""
        ShareAmp.reportInviteToAppThirdParty(
            "CopyLink",
            "explore_watchparty",
            referralId,
            encryptId
        )
        // The report goes out before the runnable is posted, so it is sent however the runnable
        // later fares.
        MainThreadHandler.getInstance().post(
            CopyShareTextRunnable(
                activity,
                url,
                shareInfo
            )
        )
    }

    /**
     * Errors are ignored, and nothing is reported or posted.
     */
    override fun onInviteLinkError(url: String) {

    }
}
