/*
 * Backs a chat's message list with sticker and user live data, and forwards favorite-sticker
 * changes to GifListManager. A voice message counts as playing when its client id matches the held
 * reference chat and AudioPlayerManager reports playback. Instances come from obtainViewModel,
 * which builds them with MessagesViewModelFactory and the room reference.
 */
package com.maverick.chatd.viewmodel

import com.maverick.chatd.manager.AudioPlayerManager
import com.maverick.common.sticker.manager.GifListManager

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.chat.format.ChatRoomRef
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.entity.Chat
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.Sticker
import com.maverick.base.util.AppContextHolder

/**
 * When no application is passed, AppContextHolder.context must be an Application, or the cast
 * throws.
 */
class MessagesViewModel(
        internal val chatIdInfo: ChatRoomRef,
        application: Application = AppContextHolder.context as Application
) : BaseViewModel(
        application
) {

    val stickers = MutableLiveData<Sticker>()

    val users = MutableLiveData<LobbyProto.UserPB>()

    /**
     * Reference for isSameClientMessage; resetChat swaps in a new Chat.
     */
    internal var emptyChat = Chat()

    /** Adds [sticker] to my favorite stickers. */
    fun saveSticker2(sticker: Sticker) {
        GifListManager.saveSticker(sticker)
    }

    /** Removes [sticker] from my favorite stickers. */
    fun unFavSticker(sticker: Sticker) {
        GifListManager.unFavSticker(sticker)
    }

    /** Whether the voice message [chat] is the one playing now. */
    fun isPlayingMessage(chat: Chat): Boolean =
            isSameClientMessage(chat) && AudioPlayerManager.getInstance().isPlaying()

    fun resetChat() {
        emptyChat = Chat()
    }

    /**
     * Null or blank ids never match, so "a1" matches "a1" but null never matches null.
     */
    fun isSameClientMessage(chat: Chat): Boolean =
            !chat.messageIdClient.isNullOrBlank() && chat.messageIdClient == emptyChat.messageIdClient

    companion object {

        /**
         * Scoped to storeOwner, so later calls get the same instance and their chatIdInfo is
         * ignored.
         */
        fun obtainViewModel(storeOwner: ViewModelStoreOwner, chatIdInfo: ChatRoomRef): MessagesViewModel =
                ViewModelProvider(storeOwner, MessagesViewModelFactory(chatIdInfo)).get(MessagesViewModel::class.java)
    }
}
