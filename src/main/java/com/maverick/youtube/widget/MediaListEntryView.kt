package com.maverick.youtube.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.common.youtube.YouTubePlayerViewModel
import com.maverick.lobby.R

/**
 * Visible only while playerViewModel.canPlay2 is false; the new-item badge shows when
 * unreadMediaCount is above zero.
 */
class MediaListEntryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    lateinit var playerViewModel: YouTubePlayerViewModel

    /**
     * Falls back to 0 when currentSecond holds no value, so the badge then stays hidden.
     */
    private val unreadMediaCount: Int
        get() {
            playerViewModel.currentSecond.value?.let {
                return it
            }
            return 0
        }

    fun update() {
        this.setVisible(!playerViewModel.canPlay2)
        findViewById<ImageView>(R.id.imageNewItemAvailable).setVisible(unreadMediaCount > 0)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_media_list_entry, this, true)
    }
}
