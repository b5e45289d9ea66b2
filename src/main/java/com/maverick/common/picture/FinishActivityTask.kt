/*
 * Closes the preview with finishAfterTransition, so a return transition can run first.
 */
package com.maverick.common.picture

internal class FinishActivityTask(private val activity: PictureClientPreviewActivity) : Runnable {
    override fun run() {
        activity.finishAfterTransition()
    }

}
