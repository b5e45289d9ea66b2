/*
 * Pushes the sticker captured at construction into the view model's stickerLiveData, ignoring the
 * invoked argument.
 */
package com.maverick.room.viewholder

import com.maverick.base.proto.Sticker
import com.maverick.base.kotlin_ext.isMainThread

class GameRoomChatGifMsgViewHolderBindClosure1x1(val holder:GameRoomChatGifMsgViewHolder,val sticker:Sticker) : (Sticker) -> Unit {
    override fun invoke(selectedSticker: Sticker) {
        holder.chatViewModel?.stickerLiveData?.let {
            // Uses value on the main thread, postValue elsewhere.
            if (isMainThread()) {
                it.value = sticker
            } else {
                it.postValue(sticker)
            }
        }
    }
}
