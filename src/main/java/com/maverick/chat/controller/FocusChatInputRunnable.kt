/*
 * Focuses the chat message input in the mention controller's container and opens the soft keyboard
 * for it.
 */
package com.maverick.chat.controller

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.maverick.base.widget.spedit.view.SpXEditText
import com.maverick.lobby.R

class FocusChatInputRunnable(private val controller: ChatRoomMentionController) : Runnable {
    override fun run() {
        // Focus comes first so the keyboard shown below targets this field; the input must exist,
        // since a null lookup makes the InputMethodManager cast throw.
        controller.containerView.findViewById<SpXEditText>(R.id.viewChatMessageInput)
            ?.requestFocus()
        (controller.containerView.findViewById<SpXEditText>(R.id.viewChatMessageInput)?.context?.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager).also {
            // Flag 0 asks for the keyboard with no extra options.
            it.showSoftInput(
                controller.containerView.findViewById<View>(R.id.viewChatMessageInput),
                0
            )
        }
    }
}
