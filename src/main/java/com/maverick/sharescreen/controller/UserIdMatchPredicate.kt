/*
 * Passes a GroupUserLeftEvent only when the leaving userId equals the view model's
 * broadcasterUserId.
 */
package com.maverick.sharescreen.controller

import app.event.GroupUserLeftEvent
import io.reactivex.functions.Predicate

class UserIdMatchPredicate(private val controller: ShareScreenUiController) : Predicate<Any?> {
    override fun test(p0: Any): Boolean {
        return (p0 as GroupUserLeftEvent).userId == controller.viewModel.broadcasterUserId
    }

}
