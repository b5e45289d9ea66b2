/*
 * Sends the long-pressed sticker to the room chat view model's sticker LiveData and ignores its
 * Chat argument. setValue is used on the main thread and postValue elsewhere, because LiveData
 * allows setValue only on the main thread; a missing view model or LiveData makes it do nothing.
 */
package com.maverick.room_ui.viewholder

import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.proto.Sticker

/** Publishes the long-pressed sticker to the room chat view model. */
internal class GameRoomChatGifMsgViewHolderBindClosure1x1(
    private val holder: GameRoomChatGifMsgViewHolder,
    private val sticker: Sticker
) : (Chat) -> Unit {
    override fun invoke(chat: Chat) {
        val vm = holder.roomChatViewModel
        val stickerLiveData = vm?.stickerLiveData
        if (stickerLiveData != null) {
            if (isMainThread()) {
                stickerLiveData.setValue(sticker)
            } else {
                stickerLiveData.postValue(sticker)
            }
        }
    }
}
