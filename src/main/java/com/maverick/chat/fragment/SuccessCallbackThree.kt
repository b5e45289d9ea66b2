package com.maverick.chat.fragment

/**
 * Success callback for deletion that does nothing.
 */
object SuccessCallbackThree : () -> Unit {
    override fun invoke() {
        // to do nothing
        return
    }

}
