/*
 * Finds a feed preview row's click area and root view and attaches a DragTouchListener to the
 * click area. It holds the touch positions, times and current scale that the listener reads and
 * writes. screenHeight is read once for all holders. The three nullable callbacks are the
 * listener's outputs for taps, full-size state and drag scale.
 */
package com.maverick.feed.delegate

import android.util.Log
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class FeedPreviewHolderHelper(holder: BaseViewHolder) {
    val videoClickView: View = holder.itemView.findViewById(R.id.itemFeedPreviewVideoClick)
    val previewRootView:View = holder.itemView.findViewById(R.id.itemFeedPreviewRoot)
    var scale=1f
    init {
        Log.d(
            "TouchDelegate",
            "moveVideoFinish: ===>moveVideoFinish=${previewRootView ==null} --${videoClickView==null}"
        )
        videoClickView.setOnTouchListener(DragTouchListener(this))
    }


    var touchDownY = 0f
    var touchDownX = 0f
    var touchDownTime = 0L
    var touchUpTime = 0L
    var touchUpY = 0f
    var touchY =0f
    var touchX=0f

    companion object {
        //  screenHeight
        val screenHeight= ScreenUtils.getScreenHeight()

    }

    var onTapCallback:(()-> Unit)? =null
    var onDragStateListener: ((Boolean)->Unit)? =null
    var onDragProgressListener: ((Float)->Unit)? =null
}
