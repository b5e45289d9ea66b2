/*
 * Opens the group chat for a locally found group, after the same minimum-gap tap check the other
 * search click listeners use. An accepted tap first reports the item to the holder's
 * SearchClickListener. It then launches the chat room through ChatModule and calls bindData on the
 * holder so the online subtitle is redrawn from the same data.
 */
package com.maverick.common.widget.viewholder.searchuser

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import app.chat.format.ChatUtil
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.entity.search.SearchLocalGroupData
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.modules.ChatModule
import com.maverick.base.util.chat.ChatType

class SearchLocalGroupClickListener constructor(
    private val enableDebounce: Boolean,
    private val containerView: View,
    private val debounceIntervalMillis: Long,
    private val enableVibrate: Boolean,
    private val viewHolder: SearchLocalGroupItemViewHolder,
    private val data: SearchLocalGroupData
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (enableDebounce) {
            vibrate()
        }

        val nowMillis = SystemClock.uptimeMillis()
        // If recordClick yields 400 with debounceIntervalMillis 1000 the tap is dropped, and 1200
        // lets it through; Checkable views pass regardless of the value.
        if (ClickTimeTracker.recordClick(containerView, nowMillis) > debounceIntervalMillis || containerView is Checkable) {
            containerView.updateClickTime(nowMillis)
            if (enableVibrate) {
                vibrate()
            }

            viewHolder.clickListener?.onItemLongClick(data)
            // The chat id is built from the GROUP_CHAT ordinal plus data.groupId, so the room
            // opened is tied to this group.
            val entity = ChatEntity(
                ChatUtil.buildChatId(
                    ChatType.GROUP_CHAT.ordinal,
                    data.groupId
                )
            )
            ChatModule.getService().launchChatRoom(entity)
            // Runs after the launch request and redraws tvSubtitle and viewOnlineFlag for this
            // data.
            viewHolder.bindData(data)
        }
    }
}
