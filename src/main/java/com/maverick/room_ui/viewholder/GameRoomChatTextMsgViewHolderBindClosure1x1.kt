/*
 * Callback bound to one text chat message: when run, it shows the left sending progress, hides the
 * failure marker, and passes the chat and both views to the holder's send-status delegate.
 */
package com.maverick.room_ui.viewholder

import android.view.View
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import app.roomitem.ChatMessageItem

internal class GameRoomChatTextMsgViewHolderBindClosure1x1(private val holder: GameRoomChatTextMsgViewHolder, private val data: ChatMessageItem) : () -> Unit {
        override fun invoke() {
            holder.containerView?.findViewById<View>(R.id.progressLeftSending)!!.setVisible(true)
            holder.containerView?.findViewById<View>(R.id.viewSendFailure)!!.setVisible(false)
            // The delegate receives the same two views whose visibility was just set.
            holder.sendStatusDelegate.chatSendingChangeToFailureHandle(holder.fragment, data.chat, holder.containerView?.findViewById(R.id.progressLeftSending),
                    holder.containerView?.findViewById(R.id.viewSendFailure))
        }
    }
