/*
 * Deletes the fragment's chat thread through its action delegate, ignoring both the success and
 * the failure result.
 */
package com.maverick.chatthread.fragment

import com.maverick.base.manager.chat.ChatThread

class PinChatDialogFragmentBindsClosure3x1x1x1(
    val fragment: PinChatDialogFragment,
    val chatThread: ChatThread
) : () -> Unit {
    override fun invoke() {
        fragment.actionDelegate.deleteChat(chatThread, {}, {})
    }
}
