/*
 * Sends the chat message when the keyboard's Send or Done action fires.
 */
package com.maverick.room_ui.fragment

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class RoomChatEditorActionListener(private val fragment: RoomChatFragment) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView, i: Int, event: KeyEvent?): Boolean =
        fragment.run {
            when (i) {
                // Returning true marks the action as handled. Any other action id returns false,
                // so the default editor behaviour still runs.
                EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_DONE -> {
                    trySendMessage()
                    true
                }
                else -> false
            }
        }
}
