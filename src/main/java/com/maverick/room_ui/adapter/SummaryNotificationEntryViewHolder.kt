/*
 * A holder with no behaviour of its own; by default it inflates the notification-entry layout
 * against the given parent.
 */
package com.maverick.room_ui.adapter

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class SummaryNotificationEntryViewHolder(
    val parent: ViewGroup,
    itemView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_summary_notification_entry, parent, false,
        "class SummaryNotificatio\u2026 BaseViewHolder(itemView)"
    )
) : BaseViewHolder(itemView)
