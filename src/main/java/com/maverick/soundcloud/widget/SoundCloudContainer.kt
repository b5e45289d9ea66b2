/*
 * Hosts the SoundCloud playback panel and forwards a controller to its inner play-controller view.
 * bindTo must run before update, which sets visibility from the playback manager's active mode and
 * then refreshes the inner view.
 */
package com.maverick.soundcloud.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import com.maverick.soundcloud.controller.SoundCloudUiController
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager

import kotlinx.android.synthetic.main.layout_sound_cloud_container.view.*

class SoundCloudContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    lateinit var controller: SoundCloudUiController

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_sound_cloud_container, this, true)
    }

    // Keeps the controller and passes it on to the inner view, so both share the same instance.
    fun bindTo(controller: SoundCloudUiController) {
        this.controller = controller
        viewPlayController.bindTo(controller)
    }

    fun update() {
        // Reading the lateinit controller before bindTo throws
        // UninitializedPropertyAccessException, so update fails early if no controller has been
        // bound.
        checkNotNull(controller)
        checkNotNull(SoundCloudPlaybackManager)

        // The container shows only while the room plays SoundCloud and hides otherwise.
        setVisible(SoundCloudPlaybackManager.isActiveMode)

        // The inner view is refreshed even while the container is hidden.
        viewPlayController.updateView()
    }
}
