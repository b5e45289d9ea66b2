/*
 * Handles a failed follow attempt by showing a banned-user follow tip dialog when a Context is
 * available. Yes repeats model.followUser for the same user and success callback, passing true and
 * a no-op failure callback; No runs onFollowTipDialogClickNo.
 */
package com.maverick.common.room.viewmodel

import android.content.Context
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog

class GameRoomViewModelFollowUserResultsClosure3x1(
    private val context: Context?,
    private val model: GameRoomViewModel,
    private val user: LobbyProto.UserPB,
    private val onSuccess: (Int) -> Unit,
    private val onFollowTipDialogClickNo: () -> Unit,
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // With a null context no dialog appears and neither callback runs; the throwable is never
        // inspected.
        if (context != null) {
            showBannedUserFollowTipDialog(
                context,
                onYes = {
                    model.followUser(context, true, user, onSuccess, GameRoomViewModelFollowUserClosure2)
                },
                onNo = {
                    onFollowTipDialogClickNo()
                },
            )
        }
    }
}
