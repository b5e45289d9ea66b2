package com.maverick.chatthread.viewmodel

import android.content.Context
import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Follows the user from the chat thread's people-you-may-know source, passing an empty string when
 * no recommend reason is set.
 */
internal class ChatThreadViewModelFollowUserClosure3(
    val user: LobbyProto.UserPB,
    val confirmed: Boolean,
    val needReportAmp: Boolean,
    val context: Context,
    val vm: ChatThreadViewModel,
    val onSuccess: ((LobbyProto.UserPB) -> Unit)?,
    val onFollowTipDialogClickNo: (() -> Unit)?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = getFollowRepository()
        // The two optional parameters after needReportAmp keep their defaults
        val results = repository.follow(user.uid, "chat_peopleyoumayknow", user.amplitude.fiUserRecommendReason ?: "", confirmed, needReportAmp,
            onFollowTipDialog = ChatThreadViewModelFollowUserResultsClosure3x1(context, vm, user, onSuccess, onFollowTipDialogClickNo))
        // Any non-success result is dropped without calling onSuccess or surfacing an error.
        when (results) {
            is ApiResult.Success -> {
                // Switches to the main dispatcher only for the success callback; the follow
                // request runs on the caller's dispatcher.
                withContext(Dispatchers.Main, ChatThreadViewModelFollowUserClosure3x1(onSuccess, results))
            }
            else -> {}
        }
    }
}
