/*
 * Passes a RoomScreenSharingEnd only when UserManager.isValidUser accepts the uid of the chat's
 * sender; other event types fail the cast.
 */
package com.maverick.sharescreen.controller

import com.maverick.base.message.response.processor.RoomScreenSharingEnd
import com.maverick.base.util.UserManager
import io.reactivex.functions.Predicate

object FromUserIdValidPredicate : Predicate<Any?> {
    override fun test(p0: Any): Boolean {
        return UserManager.isValidUser((p0 as RoomScreenSharingEnd).response.chat.fromUser.uid)
    }

}
