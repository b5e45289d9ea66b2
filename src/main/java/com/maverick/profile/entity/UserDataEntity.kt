/*
 * EmptyEntity subtype wrapping one user proto.
 */
package com.maverick.profile.entity

import com.maverick.base.proto.LobbyProto

class UserDataEntity(val data: LobbyProto.UserPB):EmptyEntity() {
}
