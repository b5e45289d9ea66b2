package com.maverick.profile.fragment

import android.view.View

/**
 * Keeps the view's width and sets its height so the view has the video's aspect ratio. A size
 * with a zero side (nothing decoded yet) leaves the view as it is.
 */
fun View.resizeViewToVideoRatio(videoHeight: Int, videoWidth: Int) {
    if (videoHeight <= 0 || videoWidth <= 0) return
    val params = layoutParams ?: return
    params.height = width * videoHeight / videoWidth
    layoutParams = params
}
