/*
 * Lets an event through only while the controller's view model reports isSharing; the event itself
 * is ignored.
 */
package com.maverick.sharescreen.controller

import io.reactivex.functions.Predicate

class ConfigChangedStatePredicate(private val controller: ShareScreenUiController) : Predicate<Any?> {
    override fun test(p0: Any): Boolean {
        return controller.viewModel.isSharing
    }

}
