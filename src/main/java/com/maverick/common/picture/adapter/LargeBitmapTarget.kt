/*
 * Glide target that shrinks a decoded bitmap by a step factor chosen from its dimensions and shows
 * the scaled copy in the adapter's bigImageView, hiding the spinner first so it goes away even on
 * early return.
 */
package com.maverick.common.picture.adapter

import android.graphics.Bitmap
import android.graphics.Matrix
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.LogUtil

class LargeBitmapTarget(private val adapter: PictureClientPreviewAdapter) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(
        bitmap: Bitmap, transition: Transition<in Bitmap>?
    ) {
        adapter.loadingProgressBar.setVisible(false)
        // A recycled bitmap's pixels can no longer be used, so it is skipped rather than copied.
        if (bitmap.isRecycled) return
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        // The larger the bitmap, the stronger it is scaled down before display
        val scale: Float =
            when {
                // Branches use OR and the first match wins, and neighbouring ranges share end
                // points, so 4000 lands here; a 9000x3000 bitmap matches on height and stays
                // unscaled, while 4500x4500 gets 0.5 and becomes 2250x2250.
                width in 2..4000 || height in 2..4000 -> {
                    1f
                }
                width in 4000..5000 || height in 4000..5000 -> 0.5f
                width in 5000..6000 || height in 5000..6000 -> 0.4f
                width in 6000..8000 || height in 6000..8000 -> 0.3f
                width in 8000..10000 || height in 8000..10000 -> 0.2f
                width in 10000..50000 || height in 10000..50000 -> 0.1f
                width in 50000..100000 || height in 50000..100000 -> 0.05f
                else -> 0.001f
            }
        matrix.setScale(scale, scale)
        val newBitmap = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            width,
            height,
            matrix,
            true
        )
        LogUtil.debug(
            "小图尺寸===>${newBitmap.width}" + "---" + "${newBitmap.height}" +
                "----size=" + "${newBitmap.width * newBitmap.height}"
        )
        adapter.bigImageView.setImage(newBitmap)
    }

}
