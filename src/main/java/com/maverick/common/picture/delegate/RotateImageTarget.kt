/*
 * Receives a bitmap from a Glide load for a rotated image, hides the loading spinner under the
 * root view, and hands the bitmap to PictureUtils.saveBitmap with one closure built from the root
 * view and one from the LoadImageDelegate callback.
 */
package com.maverick.common.picture.delegate

import android.graphics.Bitmap
import android.view.View
import android.widget.ProgressBar
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.common.picture.utils.PictureUtils
import com.maverick.lobby.R

class RotateImageTarget constructor(
    private val rootView: View,
    private val callback: LoadImageDelegate

) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        // The spinner is hidden first, so it stays hidden whatever happens during saving.
        rootView.findViewById<ProgressBar>(R.id.progressbarImageLoading).setVisible(false)
        PictureUtils.saveBitmap(
            bitmap,
            LoadImageDelegateLoadRotateImageOnResourceReadyClosure1x1x1(rootView),
            LoadImageDelegateLoadRotateImageOnResourceReadyClosure1x1x2(callback)
        )
    }
}
