/*
 * Holds the drag state for one preview item view holder: the touch target, the root view that gets
 * scaled and moved, touch positions and times, and the callbacks. init installs a
 * VideoTouchListener that reads and writes these fields directly.
 */
package com.maverick.peek_ui.delegate

import android.view.View

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.maverick.lobby.R

class PreviewDragDelegate(holder: BaseViewHolder) {

    companion object {
        /**
         * Read once, from ScreenUtils.getScreenHeight, when the companion is first loaded.
         * VideoTouchListener uses it as the drag distance that would shrink the preview to scale
         * 0.
         */
        val screenWidth = ScreenUtils.getScreenHeight()
    }

    var touchView: View
    var previewRoot: View
    var scale = 1f
    var downY = 0f
    var downX = 0f
    var downTime: Long = 0
    var upTime: Long = 0
    var upY = 0f
    var currentY = 0f
    var currentX = 0f
    var onScaleChanged: ((scale: Float) -> Unit)? = null
    var onDragFinish: (() -> Unit)? = null
    var onDragProgress: ((isFinish: Boolean) -> Unit)? = null

    init {
        touchView = holder.getView(R.id.viewItemVideoClick)
        previewRoot = holder.getView<View>(R.id.itemRollCallPreviewRoot)
        scale = 1f
        touchView.setOnTouchListener(VideoTouchListener(this))
    }
}
