/*
 * Keeps last-time stamps and 1500 ms intervals for share, click and invite, and starts link
 * generation for a game history share.
 */
package com.maverick.fsharethird.shareManager

import com.maverick.base.entity.DeepLinkParaInfo
import com.maverick.base.entity.ShareInfo
import com.maverick.base.util.share.InviteLinkCallBack

object PlayHistoryShareManager {

    const val TAG = "PlayHistoryShareManager"
    var lastShareTime: Long = 0

    const val shareIntervalMs: Int = 1500
    var lastClickTime: Long = 0
    const val clickIntervalMs: Int = 1500
    var lastInviteTime: Long = 0
    const val inviteIntervalMs: Int = 1500


    fun shareGameHistory(
            inviteCallback: InviteLinkCallBack?,
            info: DeepLinkParaInfo,
            shareInfo: ShareInfo
    ) {
        // A missing game info or bean gives an empty room id; only this id from shareInfo reaches
        // generateLink, under type "history" with code 9.
        val roomId = shareInfo.shareGameInfo?.gameBean?.roomId ?: ""
        FShare3rdManager.generateLink(inviteCallback, "history", 9, "", roomId)
    }
}
