/*
 * When the room invite link arrives, reports a Snapchat room invite to analytics with the current
 * room's game name. It builds the message from the new-invite or the older string resource, with
 * the url as its argument. The system share sheet is opened in Snapchat's place.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import com.maverick.base.entity.share.isNewInvite
import com.maverick.base.kotlin_ext.getStringWithFallback
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.lobby.R

class SnapchatShareLinkCallback(private val venue: String, private val context: Context) :
    InviteLinkCallBack {

    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        ShareAmp.reportInviteToRoomThirdParty(
            "Snapchat"
            , RoomModule.getService().getRoomGameName(), pb?.referralId ?: "", pb?.encryptIdentify ?: "", venue
        )
        // If formatting the resource fails, getStringWithFallback is given the bare url as the
        // fallback.
        val msg =  if (pb?.isNewInvite() == true) AppContext.getContext().getStringWithFallback(R.string.share_invite_to_room_new, arrayOf<Any>(url), url) else AppContext.getContext().getStringWithFallback(R.string.share_invite_to_room, arrayOf<Any>(url), url)
        SystemSheetShare.replaceSnapchatWithSystemSheet2(
            context,
            msg
        )
    }

    /**
     * Link errors produce neither an analytics report nor a share.
     */
    override fun onInviteLinkError(url: String) {
    }
}
