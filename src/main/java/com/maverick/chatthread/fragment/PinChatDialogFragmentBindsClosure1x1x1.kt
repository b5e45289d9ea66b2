package com.maverick.chatthread.fragment

// Success callback for pinning; nothing to do.
object PinChatDialogFragmentBindsClosure1x1x1 : () -> Unit {
    /**
     * Invoked by the delegate after a successful pin; it does nothing.
     */
    override fun invoke() {
    }
}
