/*
 * Given an invite link, first reports an SMS invite with venue explore_watchparty to analytics. It
 * then posts a WatchPartySmsInviteRunnable to the main thread with an empty venue, the url and the
 * held ShareInfo. Link errors are ignored.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.entity.ShareInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack

class SmsShareCallback(
    private val activity: Activity,
    private val shareInfo: ShareInfo
) : InviteLinkCallBack {
    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        // Missing proto fields become empty strings, so reporting does not depend on pb being
        // present.
        val referralId = pb?.referralId ?: ""
        val encryptId = pb?.encryptIdentify ?: ""
        ShareAmp.reportInviteToAppThirdParty(
            "SMS",
            "explore_watchparty",
            referralId,
            encryptId
        )
        MainThreadHandler.getInstance().post(
            WatchPartySmsInviteRunnable(
                "",
                activity,
                url,
                shareInfo
            )
        )
    }

    override fun onInviteLinkError(url: String) {

    }
}
