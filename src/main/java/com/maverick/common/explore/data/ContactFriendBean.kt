/*
 * May-know entry that wraps a user proto; getContactName reads that proto's contactName field.
 */
package com.maverick.common.explore.data

import com.maverick.base.entity.MayKnowBean
import com.maverick.base.proto.LobbyProto

class ContactFriendBean(
    val userPB : LobbyProto.UserPB,
):MayKnowBean(){
    fun getContactName()=userPB.contactName
}
