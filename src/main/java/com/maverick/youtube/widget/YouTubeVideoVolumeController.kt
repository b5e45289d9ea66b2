/*
 * Inflates the volume controller layout into itself, and each update() call sets the
 * seekVideoVolume seek bar's progress to PreferenceUtils.getVolume().
 */
package com.maverick.youtube.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.lobby.R
import com.maverick.base.util.PreferenceUtils

class YouTubeVideoVolumeController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        // Passing this with attachToRoot true makes the inflated views children of this layout,
        // which update() relies on to find the seek bar.
        LayoutInflater.from(context).inflate(R.layout.layout_video_volume_controller, this, true)
    }

    fun update() {
        findViewById<AppCompatSeekBar>(R.id.seekVideoVolume).progress = PreferenceUtils.getVolume()
    }
}
