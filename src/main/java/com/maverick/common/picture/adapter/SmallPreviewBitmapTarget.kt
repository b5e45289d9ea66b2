/*
 * Glide target that shows a decoded bitmap in the adapter's smallPreviewView and then hides the
 * loading spinner.
 */
package com.maverick.common.picture.adapter

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.maverick.base.kotlin_ext.setVisible

class SmallPreviewBitmapTarget(private val adapter: PictureClientPreviewAdapter) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(
        bitmap: Bitmap, transition: Transition<in Bitmap>?
    ) {
        // Any exception from setting the bitmap is swallowed, so the spinner below is still
        // hidden.
        runCatching {
            adapter.smallPreviewView.setImageBitmap(bitmap)
        }
        adapter.loadingProgressBar.setVisible(false)
    }
}
