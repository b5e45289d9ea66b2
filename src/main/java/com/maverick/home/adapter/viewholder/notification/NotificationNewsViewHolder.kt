/*
 * Binds an announcement notification row. It shows the title and message from notifyData and picks
 * one of two icons by whether AppPrefs reports the announcement identifier as shown.
 */
package com.maverick.home.adapter.viewholder.notification

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.NotificationNews
import androidx.core.view.isVisible
import com.maverick.base.util.AppPrefs
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.item_activity_news.view.*

class NotificationNewsViewHolder(parent: ViewGroup, itemView: View = LayoutInflateUtil.inflate(parent, R.layout.item_activity_news, parent, false, "<init>")) : BaseViewHolder(itemView) {
    fun bindData(data: NotificationNews) {
        itemView.imageActivityNewsIcon.run {
            // The two icons are exclusive. A shown announcement displays imageActivityNewsIcon and
            // hides the read icon, and an unshown one does the reverse. Both are set on every bind
            // so a recycled row never keeps the other state.
            if (AppPrefs.isAnnouncementShown(data.notifyData.identifier)) {
                isVisible = true
                itemView.imageActivityNewsReadIcon.isVisible = false
            } else {
                isVisible = false
                itemView.imageActivityNewsReadIcon.isVisible = true
            }
        }
        with(data.notifyData) {
            itemView.run {
                textActivityNewsTitle.text = title
                textActivityNewsTip.text = message
            }
        }
    }
}
