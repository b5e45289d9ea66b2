/*
 * Creates MessagesViewModel from a room reference, so its application parameter takes its default.
 */
package com.maverick.chatd.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.chat.format.ChatRoomRef

@Suppress("UNCHECKED_CAST")
internal class MessagesViewModelFactory(
    private val chatIdInfo: ChatRoomRef
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; the unchecked cast relies on callers asking for
        // MessagesViewModel.
        return MessagesViewModel(chatIdInfo) as T
    }
}
