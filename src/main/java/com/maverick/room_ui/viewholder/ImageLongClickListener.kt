/*
 * Shows a save-and-delete menu on long press of an image message, anchored to the image root view.
 * Beyond the sent-state check, ChatUtil.canSaveMedia2 is consulted with the sending and loading
 * views and the image URL. If it returns false, no menu appears. The press is reported as handled
 * either way.
 */
package com.maverick.room_ui.viewholder

import android.view.View
import app.chat.format.ChatUtil
import app.roomitem.ChatMessageItem
import com.maverick.common.widget.ChatMenuPopup
import com.maverick.lobby.R

class ImageLongClickListener(
    val data: ChatMessageItem,
    val holder: GameRoomChatImageMsgViewHolder,
    val imageUrl: String
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        if (!data.chat.mySending && !data.chat.myFailedToSend) {
            if (ChatUtil.canSaveMedia2(data.chat, holder.containerView?.findViewById<View>(R.id.viewSending),
                    holder.containerView?.findViewById<View>(R.id.loading), imageUrl, false)) {
                val chatMenuPopup = ChatMenuPopup(holder.fragment.context, data.chat)
                chatMenuPopup.bindMenuActions(
                    onSave = { holder.saveImage(imageUrl) },
                    onDelete = { holder.deleteMessage(data) }
                )
                holder.helper = chatMenuPopup
                chatMenuPopup.showNearAnchor(holder.containerView?.findViewById<View>(R.id.viewImageRoot)!!)
            }
        }
        return true
    }
}
