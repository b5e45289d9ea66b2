/*
 * Dialog callback that flips the user's block state and asks UserProfileViewModel to apply it to
 * the current room, tagged "Chat". It hands the result to BlockConfirmCallback, which updates the
 * stored user and cancels the dialog.
 */
package com.maverick.chat.controller

import android.app.Dialog
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.observe

internal class ChatRoomBlockControllerUpdateBlockViewClosure1x1x1x1(
    private val user: User,
    private val blockController: ChatRoomBlockController
) : Function1<Dialog, Unit> {
    override fun invoke(dialog: Dialog) {
        // Toggle the current block state
        val blockType = if (user.blocked == 1) {
            0
        } else {
            // Every blocked value other than 1 yields 1, so a block is requested.
            1
        }
        blockController.fragment.observe(
            blockController.userProfileViewModel.blockUser(blockController.viewModel.chatIdInfo.roomId, blockType, "Chat"),
            BlockConfirmCallback(user, blockType, blockController, dialog)
        )
    }
}
