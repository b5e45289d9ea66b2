/*
 * Opens the media menu when a video chat row is long-pressed. Forward is always offered, and save
 * only when ChatUtil.canSaveMedia2 approves the chat, the sending and loading views and the
 * current image URL. Messages still sending or failed to send get no menu, yet every long-press is
 * consumed.
 */
package com.maverick.room_ui.viewholder

import android.view.View
import app.chat.format.ChatUtil
import app.roomitem.ChatMessageItem
import com.maverick.common.widget.ChatMenuPopup
import com.maverick.lobby.R
import java.util.concurrent.atomic.AtomicReference

class VideoMsgLongClickListener constructor(
        val data: ChatMessageItem,
        val viewHolder: GameRoomChatVideoMsgViewHolder,
        val imageUrl: AtomicReference<String?>
) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        if (data.chat.mySending || data.chat.myFailedToSend) {
            return true
        }

        val registerCallback = if (ChatUtil.canSaveMedia2(
                        data.chat,
                        viewHolder.containerView.findViewById<View>(R.id.viewSending),
                        viewHolder.containerView.findViewById<View>(R.id.loading),
                        imageUrl.get() ?: "",
                        true
                )
        ) {
            GameRoomChatVideoMsgViewHolderBindClosure3x1(viewHolder, imageUrl)
        } else null


        val itemView = ChatMenuPopup(
                viewHolder.fragment.context,
                data.chat
        )
        itemView.bindMenuActions(
                onSave = registerCallback,
                onForward = GameRoomChatVideoMsgViewHolderBindClosure3x2(viewHolder, data)
        )
        viewHolder.helper = itemView
        itemView.showNearAnchor(viewHolder.containerView.findViewById<View>(R.id.viewImageRoot)!!)

        return true
    }

}
