package com.maverick.common.room.viewmodel

import android.app.Application
import androidx.lifecycle.s_2
import chat.ChatItem
import com.maverick.base.component.BaseViewModel
import com.maverick.base.proto.Sticker

class GameRoomChatViewModel (application: Application): BaseViewModel(application) {
    companion object {
        /**
         * TAG is computed on first access and holds the canonical name of the companion object's
         * class.
         */
        val TAG by lazy { Companion::class.java.canonicalName }
    }

    /**
     * Both values are nullable, so observers must handle a null chat or sticker.
     */
    val chatLiveData = s_2<ChatItem?>()
    val stickerLiveData = s_2<Sticker?>()
}
