package com.maverick.chatthread.fragment

// Failure callback for unpinning; the error is ignored.
object PinChatDialogFragmentBindsClosure2x1x2 : (Throwable) -> Unit {
    /**
     * Invoked when unpinning fails; the throwable is dropped.
     */
    override fun invoke(throwable: Throwable) {
    }
}
