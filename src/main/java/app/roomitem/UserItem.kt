/*
 * List item wrapping a single user protobuf.
 */
package app.roomitem

import com.maverick.base.proto.LobbyProto

class UserItem(val user: LobbyProto.UserPB) : LobbyItem()
