/*
 * Swaps the chat bar's send button and media buttons as the message input changes. Each text
 * change re-reads the whole input, trimmed, and cross-fades the two over 150 ms. Blank input fades
 * the send view out and the media row in, and any other text does the reverse. The visibility
 * changes are done by runnables that run at the start or end of each animation.
 */
package com.maverick.room_ui.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import com.maverick.base.widget.PreImeEditText
import com.maverick.lobby.R

class ChatInputTextWatcher(private val fragment: RoomChatFragment) : TextWatcher {

    override fun afterTextChanged(editable: Editable) {
    }

    override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        with(fragment) {
            // Because of trim, whitespace-only text counts as empty, so typing only spaces keeps
            // the media buttons shown.
            if ((view?.findViewById<View>(R.id.viewMessageInput) as PreImeEditText).text.toString().trim().isEmpty()) {
                view?.findViewById<View>(R.id.viewSendText)?.animate()?.setDuration(150)?.alpha(0f)?.withEndAction(RoomChatHideSendRunnable(this))?.start()
                view?.findViewById<LinearLayout>(R.id.viewRoomChatBottomMediaBtn)?.animate()?.setDuration(150)?.alpha(1f)?.withStartAction(RoomChatShowMediaBtnRunnable(this))?.start()
            } else {
                view?.findViewById<LinearLayout>(R.id.viewRoomChatBottomMediaBtn)?.animate()?.setDuration(150)?.alpha(0f)?.withEndAction(RoomChatHideMediaBtnRunnable(this))?.start()
                view?.findViewById<View>(R.id.viewSendText)?.animate()?.setDuration(150)?.alpha(1f)?.withStartAction(RoomChatSendTextShowRunnable(this))?.start()
            }
        }
    }
}
