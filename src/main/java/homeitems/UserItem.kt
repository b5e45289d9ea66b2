/*
 * Wraps a LobbyProto.UserPB as a TYPE_USER row, and contactName is read from that user on each
 * access.
 */
package homeitems

import com.maverick.base.proto.LobbyProto

class UserItem(val user: LobbyProto.UserPB) : ListItem(TYPE_USER) {
    val contactName: String
        get() {
            return user.contactName
        }
}
