/*
 * Fixes a LargeImageView's zoom range at 1x to 3x, ignoring the view, its size and the current
 * scale passed in.
 */
package com.maverick.common.picture.delegate

import com.maverick.common.picture.largeimage.LargeImageView

/**
 * 设置LargeImageView的最大最小放大缩小倍数
 */
class ScaleRangeListener : LargeImageView.ScaleRangeProvider {
    override fun getMinScale(view: LargeImageView?, width: Int, height: Int, scale: Float): Float {
        return 1f
    }

    override fun getMaxScale(view: LargeImageView?, width: Int, height: Int, scale: Float): Float {
        return 3f
    }
}
