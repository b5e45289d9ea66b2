/*
 * Receives a bitmap decoded by a Glide load, hides the loading spinner under the root view, and
 * passes the bitmap to PictureUtils.saveBitmap with two closures, one built from the root view and
 * one from the LoadImageDelegate callback.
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

class BigImageTarget constructor(
    private val rootView: View,
    private val callback: LoadImageDelegate

) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        // The spinner is hidden before saving starts, so it stays hidden whatever saveBitmap does
        // later.
        rootView.findViewById<ProgressBar>(R.id.progressbarImageLoading).setVisible(false)
        PictureUtils.saveBitmap(
            bitmap,
            LoadImageDelegateLoadHttpBigImageOnResourceReadyClosure1x1(rootView),
            LoadImageDelegateLoadHttpBigImageOnResourceReadyClosure1x2(callback)
        )
    }
}
