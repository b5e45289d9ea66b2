package com.maverick.sharescreen.controller

import io.reactivex.functions.Consumer as Consumer2

/**
 * Ends sharing with false when a matching end message arrives.
 */
class ChatMessageConsumer(private val controller: ShareScreenUiController) : Consumer2<Any?> {
    override fun accept(p0: Any?) {
        controller.viewModel.stopSharing(false)
    }

}
