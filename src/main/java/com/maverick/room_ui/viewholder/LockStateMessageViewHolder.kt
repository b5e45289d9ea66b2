/*
 * Holds a chat row for lock-state messages. The row view is inflated from item_lock_state_message
 * without attaching it to the parent, and the holder adds no binding of its own.
 */
package com.maverick.room_ui.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class LockStateMessageViewHolder(parent: ViewGroup, private val containerView: View =
        LayoutInflateUtil.inflate2(
            parent,
            R.layout.item_lock_state_message,
            parent,
            false,
            "<init>"
        )) : BaseViewHolder(containerView)
