/*
 * Contact-suggestion row of view type 26. Each getter reads straight from the wrapped user
 * message, so the row keeps no state of its own. canCall is asked of ImageLoader.canCall again on
 * every read.
 */
package com.maverick.home.hall.rv.beans.impl

import com.maverick.base.proto.LobbyProto
import com.maverick.home.hall.rv.beans.BaseBean

import image.ImageLoader

class HallContactFriend(val userPB: LobbyProto.UserPB) : BaseBean(26) {
    fun getContactName(): String {
        return userPB.contactName
    }

    fun getUserId(): String {
        return userPB.uid
    }

    fun getPhoneNumber(): String {
        return userPB.phoneNumber
    }

    val canCall: Boolean
        get() {
            return ImageLoader.canCall(userPB)
        }

    fun getRecommendReason(): String {
        return userPB.recommendReason
    }
}
