/*
 * Handles a failed follow by showing the banned-user follow tip dialog. Choosing yes calls
 * model.followUser again with true and a no-op callback. Choosing no runs
 * onFollowTipDialogClickNo.
 */
package com.maverick.chat.viewmodel

import android.content.Context
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog

class ChatRoomViewModelFollowUserClosure2x2(
    private val context: Context,
    private val model: ChatRoomViewModel,
    private val onFollowTipDialogClickNo: () -> Unit
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        showBannedUserFollowTipDialog(context, onClickYes = {
            model.followUser(context, true, ChatRoomViewModelFollowUserClosure)
        }, onClickNo = {
            onFollowTipDialogClickNo()
        })
    }
}
