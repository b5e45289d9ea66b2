/*
 * When the player renders its first video frame, this listener hides the progress bar and the
 * cover image and fills playTimeTv with the player's duration formatted through sdfMMss. It then
 * posts VideoPlayEvent(true) on the RxBus subject.
 */
package com.maverick.profile.adapter.viewholder

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.exoplayer2.video.VideoListener
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import video.event.VideoPlayEvent
import timeformat.sdfMMss

class PlayerFirstFrameListener(val holder: PhotoDetailViewHolder) : VideoListener {

    override fun onRenderedFirstFrame() {
        super.onRenderedFirstFrame()
        holder.itemView.findViewById<ProgressBar>(R.id.progressBar).setVisible(false)
        holder.itemView.findViewById<ImageView>(R.id.photoDetailIv).setVisible(false)
        // If no player is attached, the duration is null and the label is set to an empty string.
        holder.itemView.findViewById<TextView>(R.id.playTimeTv)
            .text = holder.player?.duration.let { duration ->
                if (duration == null) "" else sdfMMss.format(duration)
            }
        RxBus.getDefault().subject.onNext(VideoPlayEvent(true))
    }
}
