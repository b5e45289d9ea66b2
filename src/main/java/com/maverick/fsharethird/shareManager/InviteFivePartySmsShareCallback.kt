/*
 * Handles an invite link by building a type-804 ShareInfo whose content is the five-minute party
 * text wrapped around the url. It then posts a WhatsAppShareRunnable, built from the venue,
 * activity and url, to the main thread. Link errors are ignored.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.entity.ShareInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.lobby.R

class InviteFivePartySmsShareCallback(
    private val activity: Activity,
    private val venue: String
) : InviteLinkCallBack {
    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        val shareInfo = ShareInfo()
        shareInfo.shareType = 804
        shareInfo.shareContent = activity.getFormattedString(
            R.string.invite_party_for_5min_sms,
            args = arrayOf(url),
            default = url
        )
        MainThreadHandler.getInstance().post(WhatsAppShareRunnable(venue, activity, url))
    }

    override fun onInviteLinkError(url: String) {

    }
}
