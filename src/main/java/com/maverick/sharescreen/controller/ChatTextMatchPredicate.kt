/*
 * Passes a RoomScreenSharingEnd only when its topic contains the controller's roomId.
 */
package com.maverick.sharescreen.controller

import com.maverick.base.message.response.processor.RoomScreenSharingEnd
import io.reactivex.functions.Predicate

class ChatTextMatchPredicate(private val controller: ShareScreenUiController) : Predicate<Any?> {
    override fun test(p0: Any): Boolean {
        // The blank check runs first, so no topic can match while the roomId is empty or only
        // whitespace.
        return !controller.roomId.isBlank() && (p0 as RoomScreenSharingEnd).topic.contains(
            controller.roomId
        )
    }

}
