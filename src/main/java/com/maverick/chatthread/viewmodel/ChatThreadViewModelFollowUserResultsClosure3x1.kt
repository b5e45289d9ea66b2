/*
 * Failure callback for a follow request that shows the banned-user follow tip dialog whatever the
 * Throwable is. No runs onFollowTipDialogClickNo, and Yes calls followUser again with fromToast
 * true and fromLobbyMayKnow false.
 */
package com.maverick.chatthread.viewmodel

import android.content.Context
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog

internal class ChatThreadViewModelFollowUserResultsClosure3x1(
        private val context: Context,
        private val model: ChatThreadViewModel,
        private val user: LobbyProto.UserPB,
        private val onSuccess: (LobbyProto.UserPB) -> Unit,
        private val onFollowTipDialogClickNo: () -> Unit
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        // The retry keeps onSuccess but omits halfReject, so it gets followUser's empty default.
        showBannedUserFollowTipDialog(context, onYes = {
            // follow again without showing the tip
            model.followUser(context, user, true, false, onSuccess)
        }, onNo = {
            onFollowTipDialogClickNo()
        })
    }
}
