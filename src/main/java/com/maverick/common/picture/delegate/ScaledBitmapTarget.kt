/*
 * Glide target that shrinks very large bitmaps before showing them in the LargeImageView
 * imagePreview under the root view. It picks a scale factor from a ladder of size bands, builds a
 * Matrix from it, creates a filtered copy of the bitmap, logs the new size and hands the copy to
 * the view.
 */
package com.maverick.common.picture.delegate

import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.View
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.maverick.base.util.LogUtil
import com.maverick.common.picture.largeimage.LargeImageView
import com.maverick.lobby.R

class ScaledBitmapTarget constructor(private val rootView: View) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {

        // A recycled bitmap cannot be read, so the view is left unchanged.
        if (bitmap.isRecycled) {
            return
        }

        val width: Int = bitmap.width
        val height: Int = bitmap.height
        val scaledW: Float
        val scaledH: Float
        //比例缩小图片
        val matrix = Matrix()
        //策略
        if ((height in 2..4000) || (width in 2..4000)) {
            // Bands are tested in order, and each one matches on height or width, so the first
            // band that fits either side wins. For example, 3000x9000 stays at full size because
            // width 3000 lies in 2..4000. Band edges overlap, so 4000 belongs to the earlier band.
            scaledW = width.toFloat()
            scaledH = height.toFloat()
        } else if ((height in 4000..5000) || (width in 4000..5000)) {
            // For example, 4500x4800 lands here and becomes 2250x2400.
            scaledW = width * 0.5f
            scaledH = height * 0.5f
        } else if ((height in 5000..6000) || (width in 5000..6000)) {
            scaledW = width * 0.40f
            scaledH = height * 0.4f
        } else if ((height in 6000..8000) || (width in 6000..8000)) {
            scaledW = width * 0.30f
            scaledH = height * 0.3f
        } else if ((height in 8000..10000) || (width in 8000..10000)) {
            scaledW = width * 0.20f
            scaledH = height * 0.2f
        } else if ((height in 10000..50000) || (width in 10000..50000)) {
            scaledW = width * 0.10f
            scaledH = height * 0.1f
        } else if ((height in 50000..100000) || (width in 50000..100000)) {
            scaledW = width * 0.05f
            scaledH = height * 0.05f
        } else {
            // Reached only when neither side lies in 2..100000, such as a 1-pixel side or both
            // sides over 100000; each side drops to a thousandth but never below 1 pixel, so 1x1
            // stays 1x1.
            scaledW = (width * 0.001f).coerceAtLeast(1f)
            scaledH= (height * 0.001f).coerceAtLeast(1f)
        }

        // Dividing by the original size turns target sizes back into per-axis factors, for example
        // 2250/4500 = 0.5; the true argument below enables filtering while scaling.
        matrix.postScale(scaledW / width, scaledH / height)
        val scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        LogUtil.debug("小图尺寸===>${scaledBitmap.width}---${scaledBitmap.height}----size="+scaledBitmap.width * scaledBitmap.height)
        rootView.findViewById<LargeImageView>(R.id.imagePreview).setImage(scaledBitmap)
    }
}
