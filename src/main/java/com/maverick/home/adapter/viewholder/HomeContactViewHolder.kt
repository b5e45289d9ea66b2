/*
 * Shows one contact row and, on a tap, opens the private chat with that contact. The row layout is
 * inflated when the holder is built, and the init block attaches a click listener that keeps a
 * reference back to the holder. That listener reads the holder's lateinit data at tap time, so
 * bindFriend must run before the row can be tapped.
 */
package com.maverick.home.adapter.viewholder


import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.format.ChatUtil
import app.home.item.ContactListItem
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.modules.ChatModule
import com.maverick.base.util.applyRippleBackground
import com.maverick.base.util.chat.ChatType
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class HomeContactViewHolder(
    parent: ViewGroup,
    itemView: View = LayoutInflateUtil.inflate2(
        parent,
        R.layout.item_home_catch_up_call_contact,
        parent,
        false
    )
) : BaseViewHolder(itemView) {

    /**
     * Set only by bindFriend; a tap before the first bind would throw
     * UninitializedPropertyAccessException in the click listener.
     */
    lateinit var data: ContactListItem

    init {
        itemView.applyRippleBackground(0f)
        itemView.setOnClickListener(CatchUpCallClickListener(false, itemView, 500L, false, this))
    }

    /**
     * Shows the contact the catch-up call is with.
     */
    fun bindFriend(data: ContactListItem, position: Int) {
        super.bindTo(position)
        this.data = data
        // The safe call means that if the layout has no such TextView, the name is simply not
        // shown instead of throwing.
        itemView.findViewById<TextView>(R.id.textContactName)?.text = data.contactName
    }

    private class CatchUpCallClickListener(
        vibrateOnClick: Boolean,
        clickedView: View,
        debounceMillis: Long,
        vibrateOnAccept: Boolean,
        private val holder: HomeContactViewHolder
    ) : ClickListener(vibrateOnClick, clickedView, debounceMillis, vibrateOnAccept) {
        /**
         * Uses holder.data as it is at tap time, so a recycled holder opens the chat for the item
         * it was last bound to.
         */
        override fun doClick(it: View) {
            super.doClick(it)

            // The chat opened is the private chat with the bound user.
            val chatId = ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, holder.data.userId)
            // Only chatId is set, so every other ChatEntity field keeps its default.
            val chatEntity = ChatEntity(
                chatId = chatId
            )
            ChatModule.service.launchChatRoom(chatEntity)
        }
    }
}
