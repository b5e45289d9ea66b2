/*
 * When an invite link arrives, reports a copy-link analytics event for play-history shares. It
 * then posts a main-thread task that copies the link text to the clipboard. The copy happens for
 * every share type, and only the report depends on the type.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.entity.ShareInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack

class CopyLinkShareListener(
    val shareInfo: ShareInfo,
    val activity: Activity
) : InviteLinkCallBack {
    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        // Share types 303 and 304 differ only in the venue they report, and any other type skips
        // reporting. A null proto reports empty referral and identity strings.
        when (shareInfo.shareType) {
            303 -> {
                ShareAmp.reportSharePlayHistoryThirdParty(
                    channel = "CopyLink",
                    venue = "profileplayhistory",
                    gameName = ShareAmp.getShareGameName(shareInfo),
                    playingYoutube = ShareAmp.getSharedYoutubeStatus(shareInfo),
                    referralID = pb?.referralId ?: "",
                    phoneNum = pb?.encryptIdentify ?: "",
                )
            }
            304 -> {
                ShareAmp.reportSharePlayHistoryThirdParty(
                    channel = "CopyLink",
                    venue = "gameoversummary",
                    gameName = ShareAmp.getShareGameName(shareInfo),
                    playingYoutube = ShareAmp.getSharedYoutubeStatus(shareInfo),
                    referralID = pb?.referralId ?: "",
                    phoneNum = pb?.encryptIdentify ?: "",
                )
            }
        }
        MainThreadHandler.getInstance().post(CopyPlayHistoryRunnable(activity, url))
    }

    override fun onInviteLinkError(error: String) {

    }
}
