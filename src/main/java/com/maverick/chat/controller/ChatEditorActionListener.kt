/*
 * Sends the typed chat message when the keyboard's Send or Done action fires.
 */
package com.maverick.chat.controller

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.maverick.chatd.viewmodel.ChatRoomViewModel

class ChatEditorActionListener(private val controller: ChatRoomBottomController, private val viewModel: ChatRoomViewModel) :
    TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // Returning true marks the action as consumed; any other action returns false and keeps
        // its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
            controller.sendMessage(viewModel)
            return true
        }
        return false
    }


}
