/*
 * Accepts a throwable and discards it; invoking it has no effect.
 */
package com.maverick.chat.fragment

object PinChatDialogFragmentBindsClosure1x1x2 :  (Throwable) -> Unit{
    override fun invoke(throwable: Throwable) {
        // to do nothing
        return
    }
}
