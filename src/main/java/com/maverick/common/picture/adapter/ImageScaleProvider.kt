/*
 * Answers LargeImageView's zoom-limit queries with constants, ignoring the view, image dimensions
 * and current scale, so every image gets the same 1x to 3x range.
 */
package com.maverick.common.picture.adapter

import com.maverick.common.picture.largeimage.LargeImageView

// Fixed zoom bounds for the preview image
class ImageScaleProvider : LargeImageView.ScaleLimitProvider {
    override fun getMinScale(view: LargeImageView?, width: Int, height: Int, scale: Float): Float {
        return 1.0f
    }

    override fun getMaxScale(view: LargeImageView?, width: Int, height: Int, scale: Float): Float {
        return 3.0f
    }
}
