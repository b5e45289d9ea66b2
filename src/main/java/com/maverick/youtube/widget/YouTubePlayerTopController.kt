/*
 * Runs the top bar of the player, holding the video title, the player icon and a close button.
 * update sets its visibility and padding from the view model: it shows when the room is minimized
 * or canPlay2 holds and hides otherwise. Drag state comes through
 * onDraggingSeekProgressStateChanged, which stores it and re-runs update. playerViewModel is
 * lateinit and must be assigned before either call.
 */
package com.maverick.youtube.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.RippleUtil
import com.maverick.common.youtube.YouTubePlayerViewModel
import com.maverick.lobby.R

class YouTubePlayerTopController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private var dragging = false

    lateinit var playerViewModel: YouTubePlayerViewModel

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_player_top_controller, this, true);
        RippleUtil.applyRippleBackground(findViewById(R.id.imageClosePlayback), 12.dp.toFloat())
    }

    fun onDraggingSeekProgressStateChanged(dragging: Boolean) {
        this.dragging = dragging
        update()
    }

    fun update() {
        // Minimized is checked first, so it keeps the bar visible with 8 dp padding on every side
        // even when canPlay2 is also true.
        if (playerViewModel.isRoomMinimized2) {
            this.setVisible(true)
            setPadding(8.dp, 8.dp, 8.dp, 8.dp)
        } else if (playerViewModel.canPlay2) {
            this.setVisible(true)
            // The canPlay2 layout uses wider side insets, 36 dp left and 46 dp right, and a 24 dp
            // top inset.
            setPadding(36.dp, 24.dp, 46.dp, 8.dp)
        } else {
            this.setVisible(false)
            // Padding is still reset while hidden, so the next visible state starts from known
            // insets.
            setPadding(8.dp, 8.dp, 8.dp, 8.dp)
        }

        // Dragging only matters under canPlay2. The child visibility is set even when the bar
        // itself is hidden.
        if (playerViewModel.canPlay2) {
            findViewById<TextView>(R.id.textVideoTitle).setVisible(!dragging)
            findViewById<ImageView>(R.id.viewYoutubeIcon).setVisible(!dragging)
            // The close button also requires isHolderCanControl, so viewers without control never
            // see it, dragging or not.
            findViewById<ImageView>(R.id.imageClosePlayback).setVisible(!dragging && playerViewModel.isHolderCanControl)
        } else {
            findViewById<TextView>(R.id.textVideoTitle).setVisible(true)
            findViewById<ImageView>(R.id.viewYoutubeIcon).setVisible(true)
            findViewById<ImageView>(R.id.imageClosePlayback).setVisible(playerViewModel.isHolderCanControl)
        }
    }
}
