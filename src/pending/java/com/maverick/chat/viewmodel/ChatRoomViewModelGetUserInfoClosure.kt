/*
 * Coroutine block that asks the user update repository to refresh the user for the view model's
 * room id. Once that user is ready, it sets the protobuf user on the profile LiveData; network
 * errors are ignored.
 */
package com.maverick.chat.viewmodel

import com.maverick.base.manager.user.repository.UserUpdateRepository
import kotlinx.coroutines.CoroutineScope

/**
 * 更新用户信息
 */
class ChatRoomViewModelGetUserInfoClosure(
    private val viewModel: ChatRoomViewModel
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        UserUpdateRepository.tryToUpdateUser("ChatRoomViewModel", viewModel.chatIdInfo.roomId, onUserReady = { user, userPB ->
            viewModel.userProfileLiveData.setValue(userPB)
        }, onNetError = {
        })
    }
}
