/*
 * Passes the input flag to the adapter's top item; a receiver that isn't the controller fails the
 * cast.
 */
package com.maverick.chat.controller

// Reference to the controller's onInputStatusUpdated
class ProFileActivityChatListControllerInitObserverClosure4x1(
    private val receiver: Any
) : (Boolean) -> Unit {
    override fun invoke(inputing: Boolean) {
        (receiver as ProFileActivityChatListController).chatAdapter.updateTopViewItem(inputing)
    }
}
