/*
 * Passes a GroupUserLeftEvent only when its roomId equals the current room id from the view
 * model's roomBasicActions, compared with ==.
 */
package com.maverick.sharescreen.controller

import app.event.GroupUserLeftEvent
import io.reactivex.functions.Predicate

class RoomIdMatchPredicate(private val controller: ShareScreenUiController) : Predicate<Any?> {
    override fun test(p0: Any): Boolean {
        return (p0 as GroupUserLeftEvent).roomId == controller.viewModel.roomBasicActions.getCurrentRoomId()
    }

}
