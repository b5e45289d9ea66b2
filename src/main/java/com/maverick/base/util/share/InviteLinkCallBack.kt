/*
 * Callback that delivers an invite link URL with its optional proto, or an error message.
 */
package com.maverick.base.util.share

import com.maverick.base.proto.LobbyProto

interface InviteLinkCallBack {
    fun onInviteLink(url: String, inviteLinkPB: LobbyProto.InviteLinkPB?)

    fun onInviteLinkError(msg: String)
}
