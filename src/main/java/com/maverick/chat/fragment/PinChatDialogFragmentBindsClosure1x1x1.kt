/*
 * A no-argument callback that does nothing when it is invoked.
 */
package com.maverick.chat.fragment

object PinChatDialogFragmentBindsClosure1x1x1 : () -> Unit {
    override fun invoke() {
        // to do nothing
        return
    }
}
