/*
 * Holds a header row in the chat list and does no binding of its own.
 */
package com.maverick.room_ui.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

/**
 * By default the row is built from item_header_message under parent, but a caller may pass its own
 * view.
 */
class HeaderMessageViewHolder constructor(
        parent: ViewGroup,
        val containerView: View =
                LayoutInflateUtil.inflate2(parent, R.layout.item_header_message, parent, false, "<init>")
) : BaseViewHolder(containerView)
