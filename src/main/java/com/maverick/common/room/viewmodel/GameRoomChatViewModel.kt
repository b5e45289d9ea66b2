/*
 * Holds two nullable observable values, one for a chat item and one for a sticker, which observers
 * of this view model read as they are posted.
 */
package com.maverick.common.room.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.roomitem.ChatItem
import com.maverick.base.component.BaseViewModel
import com.maverick.base.proto.Sticker

class GameRoomChatViewModel (application: Application): BaseViewModel(application) {
    companion object {
        /**
         * Resolves lazily to the companion object's canonical name, which ends in Companion.
         */
        val TAG by lazy { Companion::class.java.canonicalName }
    }

    val chatLiveData = MutableLiveData<ChatItem?>()
    val stickerLiveData = MutableLiveData<Sticker?>()
}
