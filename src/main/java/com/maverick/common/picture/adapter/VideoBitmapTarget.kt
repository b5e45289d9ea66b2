package com.maverick.common.picture.adapter

import android.graphics.Bitmap
import android.graphics.Matrix
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.maverick.base.util.LogUtil
import com.maverick.common.picture.utils.PictureUtils

/**
 * Shows the first video frame, cropped to the preview size computed from the item's dimensions.
 */
class VideoBitmapTarget(private val adapter: PictureClientPreviewAdapter) :
    SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val previewSize = PictureUtils.calculatePreviewSize(
            adapter.imageWidth,
            adapter.imageHeight
        )
        val matrix = Matrix()
        kotlin.runCatching {
            LogUtil.debug(
                "宽高====》+" + previewSize.x + "------" + resource.width +
                        "-----" + adapter.imageWidth + "-----" + adapter.imageHeight
            )
            // Crops from the top-left only when the preview width fits the frame; for example, a
            // 500 wide preview on a 1080 wide frame is cropped, while a 1200 wide preview uses the
            // whole frame. A preview height taller than the frame also uses the whole frame.
            if (previewSize.x <= resource.width && previewSize.y <= resource.height) {
                val newBitmap = Bitmap.createBitmap(
                    resource,
                    0,
                    0,
                    previewSize.x,
                    previewSize.y,
                    matrix, true
                )
                adapter.videoBitmapAnimView.setImageBitmap(newBitmap)
            } else {
                adapter.videoBitmapAnimView.setImageBitmap(resource)
            }
        }
    }
}
