/*
 * Calls the view model's stopSharing with false on every emission, ignoring the item.
 */
package com.maverick.sharescreen.controller

import io.reactivex.functions.Consumer

class RoomStateConsumer(private val controller: ShareScreenUiController) : Consumer<Any?> {
    override fun accept(p0: Any?) {
        controller.viewModel.stopSharing(false)
    }

}
