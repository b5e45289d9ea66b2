/*
 * A suspend block that follows a recommended user from a chat thread and hands the followed user
 * back to the caller. It passes the user id, a fixed source label and the recommend reason (empty
 * when absent) to the follow repository. It records success in a local flag and supplies a
 * follow-tip dialog closure that gets no-op fallbacks for callbacks that are null. After follow
 * returns, the flag decides whether onSuccess runs.
 */
package com.maverick.chatthread.viewmodel

import android.content.Context
import app.mapper.ProtoMapper
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
        // Set by the repository's onSuccess and read only once follow returns, so only a success
        // recorded by then reaches the caller.
        var followed = false
        // confirmed is passed as followPopupDialogVerifiedCallback, and needReportAmp is passed as
        // needRefreshPublicRoom.
        repository.follow(
            userId = user.uid,
            source = "chat_peopleyoumayknow",
            reason = user.amplitude.fiUserRecommendReason ?: "",
            followPopupDialogVerifiedCallback = confirmed,
            needRefreshPublicRoom = needReportAmp,
            onSuccess = { followed = true },
            onShowFollowTipDialog = ChatThreadViewModelFollowUserResultsClosure3x1(
                context, vm, user, onSuccess ?: {}, onFollowTipDialogClickNo ?: {}
            )
        )
        // A failed follow calls nothing here; the follow-tip dialog handles the banned case.
        val success = onSuccess ?: return
        if (followed) {
            // The cached user now carries the new relationship.
            val followedUser = ProtoMapper.toUserPB(AppUserManager.getUserById(user.uid, false))
            // Switches to the main dispatcher only for the success callback.
            withContext(Dispatchers.Main) { success(followedUser) }
        }
    }
}
