/*
 * Binds a plain title row in the notification list by writing the text of a NotificationText into
 * its title view.
 */
package com.maverick.home.adapter.viewholder.notification

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.BaseNotification
import com.maverick.base.entity.NotificationText
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.item_activity_list_title.view.*

class NotificationTextViewHolder(parent: ViewGroup, itemView: View = LayoutInflateUtil.inflate(parent, R.layout.item_activity_list_title, parent, false, "<init>")) : BaseViewHolder(itemView) {

    // Accepts any BaseNotification or null. Only a NotificationText sets the title; other types
    // and null leave the previous text in place.
    fun bindData(notification: BaseNotification?) {
        when (notification) {
            is NotificationText -> itemView.textItemTitle.text = notification.text
        }
    }
}
