/*
 * ItemBase subtype holding a user proto that can be replaced.
 */
package app.roomitem

import com.maverick.base.proto.LobbyProto.UserPB

class UserProtoItem(var user: UserPB): ItemBase()
