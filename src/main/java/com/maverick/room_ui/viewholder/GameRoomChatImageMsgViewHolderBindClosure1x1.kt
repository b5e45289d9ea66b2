/*
 * Callback bound to one image chat message: when run, it puts the item back into its sending look
 * and hands that message's chat and both status views to the holder's send-status delegate.
 */
package com.maverick.room_ui.viewholder

import android.view.View
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import app.roomitem.ChatMessageItem

internal class GameRoomChatImageMsgViewHolderBindClosure1x1(private val holder: GameRoomChatImageMsgViewHolder, private val data: ChatMessageItem) : () -> Unit {
        override fun invoke() {
            // A null containerView or a missing view throws here.
            holder.containerView?.findViewById<View>(R.id.viewSending)!!.setVisible(true)
            holder.containerView?.findViewById<View>(R.id.viewSendFailure)!!.setVisible(false)
            holder.sendStatusDelegate.chatSendingChangeToFailureHandle(holder.fragment, data.chat, holder.containerView?.findViewById(R.id.viewSending),
                    holder.containerView?.findViewById(R.id.viewSendFailure))
        }
    }
