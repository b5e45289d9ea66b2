package com.maverick.chatthread.fragment

// Failure callback for pinning; the error is ignored.
object PinChatDialogFragmentBindsClosure1x1x2 : (Throwable) -> Unit {
    /**
     * Invoked when pinning fails; the throwable is dropped.
     */
    override fun invoke(throwable: Throwable) {
    }
}
