/*
 * Wraps a delete action for one chat thread as a no-argument function, holding the fragment and
 * the thread it was built with.
 */
package com.maverick.chat.fragment

import com.maverick.base.manager.chat.ChatThread
import com.maverick.base.kotlin_ext.rxJavaScope
import com.maverick.chat.delegate.ChatItemActionDelegateDeleteChatClosure
import kotlinx.coroutines.launch

class PinChatDialogFragmentBindsClosure3x1x1x1(
    private val fragment: PinChatDialogFragment,
    private val chatThread: ChatThread
) : () -> Unit {
    /**
     * Returns as soon as the coroutine is launched, without waiting for the delete to finish.
     */
    override fun invoke() {
        // deletes the chat thread in the background; both callbacks do nothing
        rxJavaScope().launch(
            block = ChatItemActionDelegateDeleteChatClosure(chatThread,
                SuccessCallbackThree,
                FailureCallbackThree)
        )
    }
}
