/*
 * Passes items only while the controller's view model reports sharing; the item itself is never
 * read.
 */
package com.maverick.sharescreen.controller

import io.reactivex.functions.Predicate

class SharingActivePredicate(private val controller: ShareScreenUiController) : Predicate<Any?> {
    override fun test(p0: Any): Boolean {
        return controller.viewModel.isSharing
    }

}
