/*
 * Click callbacks for more-party search rows: contact invite and the call on/off toggle.
 */
package com.maverick.home.listeners

import com.maverick.base.proto.LobbyProto
import app.home.item.MorePartyListItem

interface MorePartySearchClickListener {
    fun onInviteContact(userPB: LobbyProto.UserPB)

    fun onCallClick(item: MorePartyListItem, isCheck: Boolean)
}
