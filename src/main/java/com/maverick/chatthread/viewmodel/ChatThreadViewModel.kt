/*
 * Holds a chat thread screen's state: its entry point, list type, a dirty flag and item lists that
 * survive configuration changes. Actions run in the background. Those that report back create a
 * fresh LiveData per call and fill it with postValue, so callers must observe the instance each
 * call returns.
 */
package com.maverick.chatthread.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.chat.ChatListType
import com.maverick.base.manager.chat.ChatThread
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.chat.ChatRoomEntry
import com.maverick.base.proto.LobbyProto
import com.maverick.common.profile.repository.getFollowRepository
import app.friends.ContactFriendItem
import app.friends.IgnoreItem
import app.friends.LobbyFriendItem
import kotlinx.coroutines.launch

class ChatThreadViewModel(application: Application) : BaseViewModel(application) {
    var from: ChatRoomEntry = ChatRoomEntry.FROM_NORMAL_CHAT_TYPE
    var chatThreadListType: ChatListType = ChatListType.MAIN
    var isDirty: Boolean = false

    /**
     * No method here writes these lists; callers fill and read them.
     */
    val threadItems = ArrayList<ContactFriendItem>()
    val userItems = ArrayList<LobbyFriendItem>()
    val memberItems = ArrayList<IgnoreItem>()
    val removedMembers = ArrayList<IgnoreItem>()

    fun followAll(userList: List<LobbyProto.UserPB>){
        // Nothing is returned, so the caller gets no signal of whether the follow succeeded.
        launchIO({
            getFollowRepository().followUsers(userList)
        }, null)
    }

    fun createPopUpPartyGroup(venueId: String): LiveData<LobbyProto.GroupPB> {
        return MutableLiveData<LobbyProto.GroupPB>().apply {
            // postValue is used because the service callbacks may run off the main thread.
            launchIO({
                GroupModule.service.createPopUpPartyGroup(venueId, {
                    postValue(it)
                }, {
                    // an empty group is posted when creation fails
                    postValue(LobbyProto.GroupPB.getDefaultInstance())
                })
            }, null)
        }
    }

    fun disLikeUser(userId: String): LiveData<Boolean> {
        return MutableLiveData<Boolean>().apply {
            launchIO({
                val result = processApiResponse(ApiServices.api.dislikeUser(userId))
                // Only a successful response posts. On any other result the LiveData never gets a
                // value and its observers are never called.
                if (result is ApiResult.Success) {
                    postValue(true)
                }
            }, null)
        }
    }

    fun followUser(
            context: Context,
            user: LobbyProto.UserPB,
            fromToast: Boolean = false,
            fromLobbyMayKnow: Boolean = true,
            success: (LobbyProto.UserPB) -> Unit,
            halfReject: () -> Unit = {}
    ) {
        // Every argument plus this ViewModel goes to the closure; fromLobbyMayKnow defaults to
        // true and halfReject to a no-op.
        launchIO(
                ChatThreadViewModelFollowUserClosure3(
                        user,
                        fromToast,
                        fromLobbyMayKnow,
                        context,
                        this,
                        success,
                        halfReject
                )
        )
    }

    fun removeThread(chatThread: ChatThread, id: Long) {
        // viewModelScope ties this work to the ViewModel, so it is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch(block = ChatThreadViewModelRemoveThreadClosure(id, chatThread))
    }

}
