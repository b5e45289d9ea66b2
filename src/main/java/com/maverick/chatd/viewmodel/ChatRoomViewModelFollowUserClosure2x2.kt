/*
 * Error handler for a follow attempt that shows the banned-user follow tip dialog. The dialog's
 * Yes is wired to FollowUserRetryAction and its No to the caller's dismiss callback.
 */
package com.maverick.chatd.viewmodel

import android.content.Context
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog

internal class ChatRoomViewModelFollowUserClosure2x2(
    private val context: Context,
    private val model: ChatRoomViewModel,
    private val onFollowTipDialogClickNo: () -> Unit
) : (Throwable) -> Unit {
    /**
     * The throwable is never inspected, so every failure leads to the same dialog.
     */
    override fun invoke(it: Throwable) {
        showBannedUserFollowTipDialog(
            context,
            onYes = FollowUserRetryAction(model, context),
            onNo = FollowUserDismissAction(onFollowTipDialogClickNo)
        )
    }
}
