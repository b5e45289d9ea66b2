/*
 * Wraps a lobby user as a mention item and exposes its uid.
 */
package app.lobby.model

import com.maverick.base.proto.LobbyProto

class ApplyUserItemInfo(val user: LobbyProto.UserPB) : MentionItem() {
    val uid: String
        get() = user.uid
}
