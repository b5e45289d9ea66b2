/*
 * WhatsApp counterpart of the SMS play-history callback. On receiving the link it reports a
 * play-history share with a venue picked from the ShareInfo's type, then posts a
 * PlayHistoryShareRunnable that writes the link text into that ShareInfo and opens WhatsApp. Types
 * 806 and 807 map to profileplayhistory and gameoversummary; other types are posted without
 * reporting.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.entity.ShareInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack

class WhatsappPlayHistoryShareCallback(
    private val shareInfo: ShareInfo,
    private val activity: Activity
) : InviteLinkCallBack {
    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        // Example: type 806 reports channel Whatsapp and venue profileplayhistory, plus the game
        // name, the YouTube status and the referral ids, which are empty if pb is null.
        when (shareInfo.shareType) {
            806 -> {
                val gameId = ShareAmp.getShareGameName(shareInfo)
                val youtubeStatus = ShareAmp.getSharedYoutubeStatus(shareInfo)
                val referralId = pb?.referralId ?: ""
                val encryptId = pb?.encryptIdentify ?: ""
                ShareAmp.reportSharePlayHistoryThirdParty(
                    "Whatsapp",
                    "profileplayhistory",
                    gameId,
                    youtubeStatus,
                    referralId,
                    encryptId
                )
            }
            807 -> {
                val gameId = ShareAmp.getShareGameName(shareInfo)
                val youtubeStatus = ShareAmp.getSharedYoutubeStatus(shareInfo)
                val referralId = pb?.referralId ?: ""
                val encryptId = pb?.encryptIdentify ?: ""
                ShareAmp.reportSharePlayHistoryThirdParty(
                    "Whatsapp",
                    "gameoversummary",
                    gameId,
                    youtubeStatus,
                    referralId,
                    encryptId
                )
            }
        }
        // The same ShareInfo instance is passed on, so the runnable overwrites its content.
        MainThreadHandler.getInstance().post(PlayHistoryShareRunnable(shareInfo, activity, url))
    }

    override fun onInviteLinkError(url: String) {

    }
}
