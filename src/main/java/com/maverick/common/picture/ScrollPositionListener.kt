/*
 * When scrolling settles, takes the last fully visible item as the new current position and
 * updates playback for it.
 */
package com.maverick.common.picture

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.common.picture.utils.MediaTypeUtils

internal class ScrollPositionListener(private val activity: PictureClientPreviewActivity) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        val manager = recyclerView.layoutManager as LinearLayoutManager?
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // A null layout manager throws at the !! and runCatching drops the error. The returns
            // inside are non-local and leave onScrollStateChanged.
            runCatching {
                val index = manager!!.findLastCompletelyVisibleItemPosition()
                // findLastCompletelyVisibleItemPosition gives -1 when no item is fully visible,
                // and then nothing changes.
                if (index < 0) return
                // Settling again on the selected index is skipped, so updatePlayback runs only
                // when the index changes.
                if (activity.clickIndex == index) {
                    return
                }
                activity.clickIndex = index
                // clickIndex is set before getCurrentChat is read, and a null chat counts as not a
                // video.
                val isVideo = activity.getCurrentChat()?.let {
                    MediaTypeUtils.isVideo(it)
                } ?: false
                activity.updatePlayback(index, isVideo)
            }
        }
    }


}
