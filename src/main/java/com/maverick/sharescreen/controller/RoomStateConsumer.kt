package com.maverick.sharescreen.controller

import io.reactivex.functions.Consumer as Consumer2

/**
 * Ends sharing with false when the watched room state event arrives.
 */
class RoomStateConsumer(private val controller: ShareScreenUiController) : Consumer2<Any?> {
    override fun accept(p0: Any?) {
        controller.viewModel.stopSharing(false)
    }

}
