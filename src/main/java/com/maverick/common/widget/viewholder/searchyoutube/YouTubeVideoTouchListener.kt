/*
 * Calls tapItemDown with the bound YouTubeVideoData on the first finger-down of each gesture. It
 * returns false so the video row's click listener still receives the click.
 */
package com.maverick.common.widget.viewholder.searchyoutube

import android.view.MotionEvent
import android.view.View
import com.maverick.base.entity.youtube.YouTubeVideoData

class YouTubeVideoTouchListener(
    private val holder: YouTubeVideoViewHolder,
    private val data: YouTubeVideoData
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            holder.listener?.tapItemDown(data)
        }
        return false
    }
}
