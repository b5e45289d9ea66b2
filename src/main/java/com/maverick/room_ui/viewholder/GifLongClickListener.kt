/*
 * Opens a context menu on long press of a sticker message, offering to toggle the sticker's
 * favorite state or to delete the message. The menu is built only for messages that are neither
 * still sending nor failed to send. The press is consumed by returning true in every case.
 */
package com.maverick.room_ui.viewholder

import android.view.View
import app.roomitem.ChatMessageItem
import com.maverick.base.proto.Sticker
import com.maverick.base.util.AppContext
import com.maverick.common.sticker.manager.GifListManager
import com.maverick.common.widget.ChatMenuPopup
import com.maverick.lobby.R

class GifLongClickListener(
    val data: ChatMessageItem,
    val holder: GameRoomChatGifMsgViewHolder,
    val sticker: Sticker
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        if (!data.chat.mySending && !data.chat.myFailedToSend) {
            val context = holder.itemView.context
            val chatMenuPopup = ChatMenuPopup(context, data.chat)
            // The label follows the current favorite state, so the same action reads as either add
            // or remove.
            val favoriteText = if (GifListManager.isFavoriteSticker(sticker.id)) {
                AppContext.getContext().getString(R.string.chat_remove_from_favorite_button)
            } else {
                AppContext.getContext().getString(R.string.chat_add_to_favorite_button)
            }
            chatMenuPopup.bindMenuActions(
                onFavorite = { holder.toggleFavorite(sticker) },
                favoriteTextTitle = favoriteText,
                onDelete = { holder.deleteMessage(data) }
            )
            holder.helper = chatMenuPopup
            // The !! throws if containerView is null or has no sticker view.
            chatMenuPopup.showNearAnchor(holder.containerView?.findViewById<View>(R.id.viewSticker)!!)
        }
        return true
    }
}
