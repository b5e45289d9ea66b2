/*
 * Glide target for the rotate-image load path: the decoded bitmap first turns off the adapter's
 * loading spinner, then goes to PictureUtils.saveBitmap with two callback objects that each hold
 * the same adapter.
 */
package com.maverick.common.picture.adapter

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.common.picture.utils.PictureUtils

class RotateImageTarget(private val adapter: PictureClientPreviewAdapter) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(
        bitmap: Bitmap, transition: Transition<in Bitmap>?
    ) {
        adapter.loadingProgressBar.setVisible(false)

        PictureUtils.saveBitmap(
            bitmap,
            PictureClientPreviewAdapterLoadRotateImageOnResourceReadyClosure1x1x1(adapter),
            PictureClientPreviewAdapterLoadRotateImageOnResourceReadyClosure1x1x2(adapter)
        )
    }
}
