/*
 * Lays out the previous, play/pause and next buttons in a centered horizontal row, each with a
 * ripple background, and sets their visibility from the shared YouTubePlayerViewModel. The whole
 * row shows only when isHolderCanControl is true. Under canPlay2 the buttons hide while a seek
 * drag is in progress; otherwise they stay visible. playerViewModel is lateinit, so it must be
 * assigned before update or onDraggingSeekProgressStateChanged runs.
 */
package com.maverick.youtube.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.RippleUtil
import com.maverick.common.youtube.YouTubePlayerViewModel
import com.maverick.lobby.R

class YouTubePlaybackController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var dragging = false

    lateinit var playerViewModel: YouTubePlayerViewModel

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_playback_controller, this, true);
        gravity = Gravity.CENTER
        orientation = LinearLayout.HORIZONTAL
        RippleUtil.applyRippleBackground(findViewById(R.id.imagePlayPrevious), 24.dp.toFloat())
        RippleUtil.applyRippleBackground(findViewById(R.id.imagePlayOrPause), 24.dp.toFloat())
        RippleUtil.applyRippleBackground(findViewById(R.id.imagePlayNext), 24.dp.toFloat())
    }

    /**
     * Stores the drag flag before calling update, so the new state is read on the same pass.
     */
    fun onDraggingSeekProgressStateChanged(dragging: Boolean) {
        this.dragging = dragging
        update()
    }

    fun update() {
        this.setVisible(playerViewModel.isHolderCanControl)

        // Only canPlay2 ties the buttons to dragging.
        if (playerViewModel.canPlay2) {
            findViewById<ImageView>(R.id.imagePlayPrevious).setVisible(!dragging)
            findViewById<ImageView>(R.id.imagePlayOrPause).setVisible(!dragging)
            findViewById<ImageView>(R.id.imagePlayNext).setVisible(!dragging)
        } else {
            findViewById<ImageView>(R.id.imagePlayPrevious).setVisible(true)
            findViewById<ImageView>(R.id.imagePlayOrPause).setVisible(true)
            findViewById<ImageView>(R.id.imagePlayNext).setVisible(true)
        }
    }
}
