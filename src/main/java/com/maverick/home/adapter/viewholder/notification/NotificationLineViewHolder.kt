/*
 * Sets this row's top and bottom padding from a NotificationLine. A null notification, or any
 * other BaseNotification subtype, leaves the padding as a previous bind left it.
 */
package com.maverick.home.adapter.viewholder.notification

import android.view.View
import android.view.ViewGroup

import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.BaseNotification
import com.maverick.base.entity.NotificationLine
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class NotificationLineViewHolder(
    parent: ViewGroup,
    itemView: View = LayoutInflateUtil.inflate2(parent, R.layout.item_line_white50, parent, false, "<init>")
) : BaseViewHolder(itemView) {
    fun bindData(notification: BaseNotification?) {
        notification?.let { line ->
            when (line) {
                is NotificationLine -> {
                    // Horizontal padding is reset to zero on every NotificationLine bind.
                    itemView.setPadding(
                        0,
                        line.topPadding,
                        0,
                        line.bottomPadding
                    )
                }
            }
        }
    }
}
