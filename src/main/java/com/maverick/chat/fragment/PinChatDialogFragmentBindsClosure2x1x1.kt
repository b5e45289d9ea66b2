/*
 * A shared no-argument callback whose invocation returns immediately with no effect.
 */
package com.maverick.chat.fragment

object PinChatDialogFragmentBindsClosure2x1x1 : () -> Unit {
    override fun invoke() {
        // to do nothing
        return
    }
}
