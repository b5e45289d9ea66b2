/*
 * Once an invite link is ready for a play-history share, this reports the SMS share to analytics
 * with a venue chosen by the ShareInfo's type. It then posts a PlayHistorySmsSender to the main
 * thread to open the SMS composer with the link. Types 203 and 204 differ only in the venue
 * string; any other type skips reporting but still sends.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.entity.ShareInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack

class PlayHistoryShareCallback(
    private val shareInfo: ShareInfo,
    private val activity: Activity
) : InviteLinkCallBack {
    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        // Example: shareType 204 reports venue gameoversummary, together with the game name and
        // YouTube status read from the ShareInfo and the proto's ids, which are empty if pb is
        // null.
        when (shareInfo.shareType) {
            203 -> {
                val gameId = ShareAmp.getShareGameName(shareInfo)
                val youtubeStatus = ShareAmp.getSharedYoutubeStatus(shareInfo)
                val referralId = pb?.referralId ?: ""
                val encryptId = pb?.encryptIdentify ?: ""
                ShareAmp.reportSharePlayHistoryThirdParty(
                    "SMS",
                    "profileplayhistory",
                    gameId,
                    youtubeStatus,
                    referralId,
                    encryptId
                )
            }
            204 -> {
                val gameId = ShareAmp.getShareGameName(shareInfo)
                val youtubeStatus = ShareAmp.getSharedYoutubeStatus(shareInfo)
                val referralId = pb?.referralId ?: ""
                val encryptId = pb?.encryptIdentify ?: ""
                ShareAmp.reportSharePlayHistoryThirdParty(
                    "SMS",
                    "gameoversummary",
                    gameId,
                    youtubeStatus,
                    referralId,
                    encryptId
                )
            }
        }

        // Runs after the when block for every type, so the SMS is offered even when no report was
        // made.
        MainThreadHandler.getInstance().post(PlayHistorySmsSender(activity, url))
    }

    override fun onInviteLinkError(url: String) {

    }
}
