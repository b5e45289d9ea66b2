/*
 * Exposes the main and favorite chat thread lists as LiveData and removes a thread after a delay
 * chosen by the caller.
 */
package com.maverick.chat.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.maverick.base.manager.chat.ChatThread
import chatthread.ChatThreadList
import com.maverick.base.component.BaseViewModel
import com.maverick.base.kotlin_ext.computationScope
import com.maverick.base.manager.chat.ChatListType
import com.maverick.base.manager.chat.ChatThreadManager
import com.maverick.base.modules.chat.ChatRoomEntry
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class ChatThreadViewModel(application: Application) : BaseViewModel(application) {

    var context = ChatRoomEntry.FROM_NORMAL_CHAT_TYPE
    var chatListType = ChatListType.MAIN
    val threads = MutableLiveData<ChatThreadList>()
    val threadsFavorite = MutableLiveData<ChatThreadList>()

    fun removeThread(chatThread: ChatThread, withDelay: Long) {
        viewModelScope.launch {
            // The delay suspends in viewModelScope, so clearing the view model before it ends
            // skips the deletion.
            delay(withDelay)
            // The delete is launched in the scope that computationScope() returns, not in
            // viewModelScope.
            computationScope().launch {
                ChatThreadManager.deleteChat2(chatThread)
            }
        }
    }

}
