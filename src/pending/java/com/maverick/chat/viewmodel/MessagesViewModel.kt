/*
 * View model for one chat's messages. It keeps the chat currently being tracked and LiveData for
 * stickers and users. It starts sticker save or unfavorite work through launchCatching, passing
 * each operation and a second closure. Instances come from a factory that carries the chat id
 * info.
 */
package com.maverick.chat.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.DefaultLifecycleObserver
import chatinfo.ChatIdInfo
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.launchCatching
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.Sticker
import com.maverick.common.sticker.manager.GifListManagerSaveStickerClosure
import com.maverick.common.sticker.manager.GifListManagerSaveStickerClosure2
import com.maverick.common.sticker.manager.GifListManagerUnFavStickerClosure
import com.maverick.common.sticker.manager.GifListManagerUnFavStickerClosure2
import com.maverick.chatd.viewmodel.MessagesViewModelFactory
import com.maverick.base.util.AppContextHolder

class MessagesViewModel(val chatIdInfo: ChatIdInfo, application: Application = AppContextHolder.get() as Application) : BaseViewModel(application), DefaultLifecycleObserver {

    val stickers = MutableLiveData<Sticker>()
    val users = MutableLiveData<LobbyProto.UserPB>()
    var chat: Chat = Chat()

    fun resetChat() {
        chat = Chat()
    }

    /**
     * Matching uses only the client message id. A null or blank id on the argument never matches,
     * so two chats that both have "" return false.
     */
    fun isCurrentMessage(chat: Chat): Boolean {
        val messageIdClient = chat.messageIdClient
        if (null != messageIdClient && !messageIdClient.isBlank() && chat.messageIdClient == this.chat.messageIdClient) {
            return true
        }
        return false
    }

    fun saveSticker(sticker: Sticker) {
        launchCatching(GifListManagerSaveStickerClosure(sticker), GifListManagerSaveStickerClosure2())
    }

    fun unfavSticker(sticker: Sticker) {
        launchCatching(GifListManagerUnFavStickerClosure(sticker), GifListManagerUnFavStickerClosure2())
    }

    companion object {

        /**
         * ViewModelProvider returns the MessagesViewModel already stored for this owner if there
         * is one. In that case the new factory and its chatIdInfo are ignored.
         */
        fun obtain(owner: ViewModelStoreOwner, chatIdInfo: ChatIdInfo): MessagesViewModel {
            val factory = MessagesViewModelFactory(chatIdInfo)
            return ViewModelProvider(owner, factory)[MessagesViewModel::class.java]
        }
    }

}
