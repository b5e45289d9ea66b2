/*
 * Glide target for a downloaded big image: once the bitmap is decoded, it hides the adapter's
 * loading spinner and hands the bitmap to PictureUtils.saveBitmap together with two callback
 * objects bound to the same adapter.
 */
package com.maverick.common.picture.adapter

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.common.picture.utils.PictureUtils

class HttpBigImageTarget(private val adapter: PictureClientPreviewAdapter) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(
        bitmap: Bitmap, transition: Transition<in Bitmap>?
    ) {
        adapter.loadingProgressBar.setVisible(false)
        PictureUtils.saveBitmap(
            bitmap,
            PictureClientPreviewAdapterLoadHttpBigImageOnResourceReadyClosure1x1x1(adapter),
            PictureClientPreviewAdapterLoadHttpBigImageOnResourceReadyClosure1x1x2(adapter)
        )
    }

}
