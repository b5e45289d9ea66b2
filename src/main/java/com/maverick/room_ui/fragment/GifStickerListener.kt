/*
 * Chat tool callback that sends a chosen sticker as a GIF message to the room chat and then
 * reports the send to analytics; text selections are ignored.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.proto.Sticker
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.ChatToolListener
import com.maverick.base.util.chat.ChatType
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.GifChatParam

class GifStickerListener(private val chatFragment: RoomChatFragment): ChatToolListener {


    /**
     * Text selections do nothing in this listener.
     */
    override fun onTextSelected(text: String) {
    }

    override fun onStickerSelected(isGiftSticker: Boolean, sticker: Sticker) {
        val param = GifChatParam()
        // The chat id is built from the ROOM_CHAT ordinal together with the fragment's roomId.
        param.setChatId(ChatType.ROOM_CHAT.ordinal, chatFragment.roomId)
        param.sticker = sticker
        // The task is queued under the room manager's game name, and the analytics report, tagged
        // "GIF", follows as soon as sendTask returns.
        MsgTaskManager.sendTask(param, chatFragment.roomManager.gameName)
        RoomAmp.reportSendInRoomChat(
            chatFragment.roomManager.roomId,
            chatFragment.roomManager.gameName,
            "GIF"
        )
    }
}
