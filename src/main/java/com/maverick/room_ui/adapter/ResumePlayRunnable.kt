/*
 * Marks the holder playable and starts playback, after the background fade ends.
 */
package com.maverick.room_ui.adapter

class ResumePlayRunnable(val holder: SummaryRoomGroupPicViewHolder) : Runnable {
    override fun run() {
        holder.canPlay = true
        holder.startPlay()
    }
}
