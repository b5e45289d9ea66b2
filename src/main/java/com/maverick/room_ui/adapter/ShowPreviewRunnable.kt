/*
 * Shows the item, then posts the preview binding so it runs in a later main-thread message,
 * because that binding reads the card's height.
 */
package com.maverick.room_ui.adapter

import android.view.View
import android.widget.ImageView
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class ShowPreviewRunnable(val itemView: View, val holder: SummaryRoomGroupPicViewHolder) : Runnable {
    override fun run() {
        itemView.setVisible(true)
        itemView.findViewById<ImageView>(R.id.imageSummaryPreviewVideoPreview).post(PreviewVideoBindRunnable(itemView, holder))
    }
}
