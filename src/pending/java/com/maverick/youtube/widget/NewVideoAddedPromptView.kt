/*
 * Inflates the new-video prompt into itself, and update() sets its vertical offset from
 * playerViewModel's expanded and fullscreen state.
 */
package com.maverick.youtube.widget

import com.maverick.base.util.ViewUtils
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.maverick.lobby.R
import rd.PlayerViewModel

class NewVideoAddedPromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Must be assigned before update() runs, or reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var playerViewModel: PlayerViewModel

    init {
        LayoutInflater.from(context).inflate(R.layout.view_new_video_added_prompt, this, true)
    }

    // Shifts the prompt down when expanded, otherwise lifts it above the player controls
    fun update() {
        // Expanded is checked first, so when both expanded and fullscreen are true the positive
        // 100f offset is used, not the negative 34f.
        translationY = if (playerViewModel.isExpanded()) {
            ViewUtils.dp(100f).toFloat()
        } else if (playerViewModel.isFullscreen()) {
            -(ViewUtils.dp(34f).toFloat())
        } else {
            -(ViewUtils.dp(10f).toFloat())
        }
    }
}
