/*
 * Opens the one-to-one chat with the profile owner, after the 500 ms repeat-click gate on target.
 * ChatGroupQuery derives the chat id from the private-chat type and infoView.userId. That id is
 * wrapped in a ChatRoomIntent and handed to ChatModule.service to launch from infoView's context.
 */
package com.maverick.profile.views

import android.view.View
import android.widget.Checkable
import app.chat.format.ChatGroupQuery
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.chat.ChatRoomIntent
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.Logger
import com.maverick.base.kotlin_ext.setLastClickTime

class PrivateChatClickListener(start: Boolean, val target: View, time: Long, flag: Boolean, val infoView: ProfileInfoView) : View.OnClickListener {
    override fun onClick(v: View) {
        Logger.debug(v.toString())
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore repeated clicks within 500 ms; checkable views always pass
        if(ClickTimeTracker.getLastClickTime(
                target,
                currentTimeMillis
            ) > 500 || target is Checkable
        ) {
            target.setLastClickTime(currentTimeMillis)
            // No check against the current user is made here, so the chat id is built for
            // whichever profile is shown.
            ChatModule.service.launchChatRoom(
                infoView.context,
                ChatRoomIntent(
                    ChatGroupQuery.getChatId(
                        ChatType.PRIVATE_CHAT,
                        infoView.userId
                    )
                )
            )
        }
    }
}
