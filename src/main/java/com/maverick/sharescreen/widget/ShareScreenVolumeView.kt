/*
 * A custom ConstraintLayout that inflates its own volume layout and holds one video-volume seek
 * bar. bindTo must run first: it stores the controller and attaches a listener that only logs each
 * progress change. update can run at any time after inflation and moves the seek bar to the volume
 * saved in AppPrefs.
 */
package com.maverick.sharescreen.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.LogUtils
import com.maverick.base.util.AppPrefs
import com.maverick.base.widget.listener.SimpleOnSeekBarChangeListener
import com.maverick.lobby.R
import com.maverick.sharescreen.controller.ShareScreenUiController

class ShareScreenVolumeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    init {
        // Passing attachToRoot true adds the inflated children directly under this layout, so
        // findViewById on this view can reach the seek bar.
        LayoutInflater.from(context).inflate(R.layout.layout_share_screen_volume_view, this, true)
    }

    /**
     * Set only by bindTo, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controller: ShareScreenUiController

    fun bindTo(controller: ShareScreenUiController) {
        this.controller = controller
        this.findViewById<AppCompatSeekBar>(R.id.seekVideoVolume)
            .setOnSeekBarChangeListener(VolumeSeekListener())
    }

    fun update() {
        // If bindTo has already attached the listener and the value changes, this also triggers
        // onProgressChanged with touch false.
        findViewById<AppCompatSeekBar>(R.id.seekVideoVolume).progress = AppPrefs.getYoutubeVideoVolume()
    }

    class VolumeSeekListener : SimpleOnSeekBarChangeListener() {

        // Only logs the requested volume.
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, touch: Boolean) {
            LogUtils.d(TAG, "setVolume($progress)")
        }
    }

    companion object {
        private val TAG by lazy { this::class.java.canonicalName }
    }
}
