/*
 * Builds a ChatRoomViewModel from the chat room reference and chat entity given at construction.
 */
package com.maverick.chatd.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.chat.format.ChatRoomRef
import com.maverick.base.entity.chat.ChatEntity

class ChatRoomViewModelFactory(
    private val chatIdInfo: ChatRoomRef,
    private val roomIntent: ChatEntity
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never consulted, so this factory suits only requests for
        // ChatRoomViewModel.
        return ChatRoomViewModel(chatIdInfo, roomIntent) as T
    }
}
