/*
 * Chat-taking callback that shows an image through the holder's message delegate; the URL is read
 * from the shared reference at call time, so later updates apply.
 */
package com.maverick.room_ui.viewholder

import com.maverick.base.component.BaseActivity
import com.maverick.base.database.entity.Chat
import java.util.concurrent.atomic.AtomicReference

internal class GameRoomChatImageMsgViewHolderBindClosure3x1(private val holder: GameRoomChatImageMsgViewHolder, private val imageUrl: AtomicReference<String?>) : (Chat) -> Unit {
        override fun invoke(it: Chat) {
            // Nothing happens while the fragment has no activity.
            holder.fragment.activity?.let {
                holder.msgHandleDelegate.showImage(it as BaseActivity, imageUrl.get()!!)
            }
        }
    }
