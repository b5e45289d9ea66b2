/*
 * Opens the private chat with the profile's user when the chat button is tapped. The click is
 * debounced like the other profile listeners, then a private-chat group id is looked up for
 * owner.userId and passed to ChatModule to launch the room.
 */
package com.maverick.profile.widget

import com.maverick.base.util.ViewUtils
import android.view.View
import android.widget.Checkable
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.ChatModule
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.util.chat.ChatType
import com.maverick.base.widget.ShapeView
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import app.chat.format.ChatGroupQuery

class ChatClickListener(sharedInterval: Boolean, val chatBt: View, interval: Long, checkable: Boolean, val owner: ProfileBasicInfoView) :
    View.OnClickListener {
    override fun onClick(v: View) {
        Logger.debug(v.toString())
        val currentTimeMillis = System.currentTimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(
                chatBt,
                currentTimeMillis
            ) > 500 || chatBt is Checkable
        ) {
            ViewUtils.setLastClickTime(chatBt, currentTimeMillis)
            (chatBt as ShapeView)

            AppUserManager.getUserById(owner.userId)

            // The group id comes from the private-chat type plus the profile user id, so the same
            // room is opened for repeated taps on one profile.
            val groupId = ChatGroupQuery.getGroupId(
                ChatType.PRIVATE_CHAT, owner.userId
            )

            // Unlike the edit listeners, no isSelf check guards this step.
            ChatModule.service.launchChatRoom(ChatEntity(groupId))
        }
    }
}
