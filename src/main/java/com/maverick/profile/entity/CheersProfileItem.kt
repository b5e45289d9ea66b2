/*
 * Cheer record that pairs a user proto with a cheer id and a time.
 */
package com.maverick.profile.entity

import com.maverick.base.proto.LobbyProto

class CheersProfileItem(val userPB: LobbyProto.UserPB, val cheersId:String,val cheerTime:Long):ProfileBase() {
}
