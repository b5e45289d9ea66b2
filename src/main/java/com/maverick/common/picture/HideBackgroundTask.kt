/*
 * Fades the preview background view to fully transparent with a default ViewPropertyAnimator when
 * run.
 */
package com.maverick.common.picture

import android.view.View
import com.maverick.lobby.R

internal class HideBackgroundTask(private val activity: PictureClientPreviewActivity) : Runnable {
    override fun run() {
        activity.findViewById<View>(R.id.viewBg).animate()
            .alpha(0f)
            .start()
    }

}
