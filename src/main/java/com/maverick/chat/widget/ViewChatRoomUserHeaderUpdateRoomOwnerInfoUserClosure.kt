/*
 * Reacts to a tap on one of a user's lobby badges in the chat room header: as a (View, Int) ->
 * Unit function object it picks the badge by index and, only for a verified badge, opens a dialog
 * with the authentication description.
 */
package com.maverick.chat.widget

import android.view.View
import com.maverick.base.database.entity.User
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import app.chat.getActiveLobbyBadges
import app.chat.isVerifiedTag

internal class ViewChatRoomUserHeaderUpdateRoomOwnerInfoUserClosure(
    private val user: User,
    private val header: ViewChatRoomUserHeader
) : (View, Int) -> Unit {

    override fun invoke(view: View, index: Int) {
        // index must lie within the active badge list, or the lookup throws.
        val tag = user.getActiveLobbyBadges()[index]

        if (tag.name.isVerifiedTag()) {
            val dialog = CommonConfirmOnlySubtitleDialog(header.fragment.context)
            // Prefer the loaded profile's description, else the cached user's
            val desc =
                if (header.viewModel.userPbLiveData.value?.authenticationDesc.isNullOrEmpty()) {
                    AppUserManager.getUserById(header.viewModel.chatIdInfo.roomId).authenticationDesc
                } else {
                    header.viewModel.userPbLiveData.value?.authenticationDesc ?: ""
                }
            dialog.showDialog(desc)
        }
    }
}
