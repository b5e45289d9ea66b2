package com.maverick.common.picture.delegate

import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.View
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.maverick.base.util.LogUtil
import com.maverick.common.picture.utils.PictureUtils
import com.maverick.lobby.R
import com.maverick.picture.lib.photoview.PhotoView

/**
 * Shows the video cover at the size computed from the media's declared width and height.
 */
class LoadVideoBitmapTarget(val delegate: LoadVideoDelegate, val targetView: View) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        val point = PictureUtils.calculatePreviewSize(delegate.mediaWidth, delegate.mediaHeight)
        val matrix = Matrix()
        try {
            LogUtil.debug("宽高====》+" + point.x + "------" + bitmap.getWidth() + "-----" + delegate.mediaWidth + "-----" + delegate.mediaHeight)

            // The crop starts at 0,0 and needs point.x and point.y no larger than the bitmap's
            // width and height.
            if (point.x <= bitmap.getWidth() && point.y <= bitmap.getHeight()) {
                //预览宽度不超过原图宽度时按预览尺寸裁剪
                val drawable = Bitmap.createBitmap(bitmap, 0, 0, point.x, point.y, matrix, true)
                targetView.findViewById<PhotoView>(R.id.imageVideoBitmap).setImageBitmap(drawable)
                targetView.findViewById<PhotoView>(R.id.imageVideoBitmapAnim).setImageBitmap(drawable)
            } else {
                // When the preview is wider or taller than the bitmap, the bitmap is shown as is and not
                // scaled up.
                targetView.findViewById<PhotoView>(R.id.imageVideoBitmap).setImageBitmap(bitmap)
                targetView.findViewById<PhotoView>(R.id.imageVideoBitmapAnim).setImageBitmap(bitmap)
            }
        } catch (e: Throwable) {
            LogUtil.debug("video cover: " + e.toString())
        }
    }
}
