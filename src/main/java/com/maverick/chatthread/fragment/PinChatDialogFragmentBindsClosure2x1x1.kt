package com.maverick.chatthread.fragment

// Success callback for unpinning; nothing to do.
object PinChatDialogFragmentBindsClosure2x1x1 : () -> Unit {
    /**
     * Invoked by the delegate after a successful unpin; it does nothing.
     */
    override fun invoke() {
    }
}
