/*
 * Applies a given alpha to the preview background and shows the player controller only while that
 * alpha is above 0.95. For example, 0.96 shows the controller and 0.95 hides it.
 */
package com.maverick.common.picture

import android.view.View
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.common.picture.widget.PlayerControllerView
import com.maverick.lobby.R

class ControllerAlphaTask(private val activity: PictureClientPreviewActivity, private val alpha: Float) : Runnable {
    override fun run() {
        with(activity) {
            findViewById<View>(R.id.viewBg).setAlpha(alpha)
            findViewById<PlayerControllerView>(R.id.viewPlayerController).setVisible(alpha > 0.95f)
        }
    }

}
