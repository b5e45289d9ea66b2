/*
 * Serves as a chat callback that passes the holder's shared URL reference, read at call time, to
 * the message handler's saveVideo.
 */
package com.maverick.room_ui.viewholder

import com.maverick.base.component.BaseActivity
import com.maverick.base.database.entity.Chat
import java.util.concurrent.atomic.AtomicReference

/**
 * Opens the image URL from the fragment's activity.
 */
internal class GameRoomChatVideoMsgViewHolderBindClosure3x1(
    private val holder: GameRoomChatVideoMsgViewHolder,
    private val imageUrl: AtomicReference<String?>
) : (Chat) -> Unit {
    override fun invoke(chat: Chat) {
        // Without an activity nothing happens, and a null URL is sent as an empty string.
        holder.fragment.activity?.let { activity ->
            holder.msgHandleDelegate.saveVideo(activity as BaseActivity, imageUrl.get() ?: "")
        }
    }
}
