/*
 * Binds the preview once the item is visible: it loads the image from the holder's video URL with
 * a cross-fade, hides the background, gives the card a portrait width, then marks the holder ready
 * and starts play.
 */
package com.maverick.room_ui.adapter

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.lobby.R

class PreviewVideoBindRunnable(val itemView: View, val holder: SummaryRoomGroupPicViewHolder) : Runnable {
    override fun run() {
        GlideUtils.with(itemView.findViewById<ImageView>(R.id.imageSummaryPreviewVideoPreview)).load(holder.videoUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(itemView.findViewById<ImageView>(R.id.imageSummaryPreviewVideoPreview))
        itemView.findViewById<View>(R.id.viewGroupPicBg).setVisible(false)
        val layoutParams = itemView.findViewById<CardView>(R.id.viewGroupPicContainer).layoutParams
        // The width comes from the card's current height at 9:16; for example, a card 1600 px tall
        // gives 1600 * 9 / 16 = 900 px, and integer division drops any fraction.
        layoutParams.width = itemView.findViewById<CardView>(R.id.viewGroupPicContainer).height * 9 / 16
        itemView.findViewById<CardView>(R.id.viewGroupPicContainer).layoutParams = layoutParams
        holder.loading = false
        holder.canPlay = true
        holder.startPlay()
    }
}
