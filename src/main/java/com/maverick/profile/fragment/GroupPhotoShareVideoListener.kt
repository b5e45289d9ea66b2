/*
 * Once the player draws its first video frame, hides the summary image and the preview progress
 * bar so the placeholder gives way to the video.
 */
package com.maverick.profile.fragment

import android.view.View
import com.google.android.exoplayer2.video.VideoListener
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class GroupPhotoShareVideoListener(
    val fragment: GroupPhotoShareFragment,
) : VideoListener {
    override fun onRenderedFirstFrame() {
        super.onRenderedFirstFrame()
        fragment.view?.findViewById<View>(R.id.imageSummaryGroupPic)!!.setVisible(false)
        fragment.view?.findViewById<View>(R.id.progressbarMemoryPreview)!!.setVisible(false)
    }
}
