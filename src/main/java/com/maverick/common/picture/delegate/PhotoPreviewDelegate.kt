/*
 * Binds the views of one preview item from a BaseViewHolder and keeps the touch state that its
 * gesture listeners share through this instance. Image items get scroll, click, tap and touch
 * listeners on both the large and the small image view, while other items only get a touch
 * listener on the click overlay. The listeners write down, move and up positions and times into
 * the public fields and report back through the alpha, scale and dismiss callbacks, which are
 * skipped while null.
 */
package com.maverick.common.picture.delegate

import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.maverick.common.picture.largeimage.LargeImageView
import com.maverick.lobby.R
import com.maverick.picture.lib.photoview.PhotoView
import kotlin.math.abs

class PhotoPreviewDelegate(holder: BaseViewHolder, isLargeImage: Boolean) {
    val largeImagePreview  = holder.getView<LargeImageView>(R.id.imageItemPreview)
    val smallImagePreview = holder.getView<PhotoView>(R.id.imageItemSmallPreview)
    val bgView = holder.getView<View>(R.id.viewBg)
    val itemClickView = holder.getView<View>(R.id.viewItemClick)
    val previewParentView = holder.getView<View>(R.id.viewItemPreviewParent)

    companion object {
        // Read once when the class is first loaded and shared by every instance, so a later change
        // in screen height is not picked up.
        @JvmField
        val screenHeight= ScreenUtils.getScreenHeight()
    }

    var downY = 0f
    var downX = 0f
    var downTime = 0L
    var upTime = 0L
    var upY = 0f
    var moveY:Float = 0F
    var moveX:Float = 0F
    var swipeEnabled = true

    var alphaCallback: ((Boolean) -> Unit)? = null
    var scaleCallback: ((Float) -> Unit)? = null
    var dismissCallback: (()->Unit)? = null

    /**
     * SmallImageTouchListener copies swipeEnabled into this at each touch-down, so changing
     * swipeEnabled only affects the next gesture.
     */
    var swipeActive = false

    init {
        if (isLargeImage) {
            largeImagePreview.setOnScrollChangeListener(BigImageScrollListener(this))
            smallImagePreview.setOnScrollChangeListener(SmallImageScrollListener(this))
            largeImagePreview.setOnClickListener(PreviewClickListener(this))
            largeImagePreview.setOnTouchListener(BigImageTouchListener(this))
            smallImagePreview.setOnViewTapListener(ViewTapListener(this))
            smallImagePreview.setImageOnTouchListener(SmallImageTouchListener(this))
        } else {
            itemClickView.setOnTouchListener(VideoTouchListener(this))
        }
    }

    /**
     * Returns true only while the large image is unzoomed and the background is fully opaque. In
     * that state alphaCallback gets true when |dy| is below 30 and false otherwise, so dy = -45
     * yields false. Any other state sends false and returns false.
     */
    fun updateAlphaState(dy: Int): Boolean {
        return if (largeImagePreview.scale == 1F && bgView.alpha == 1F) {
            alphaCallback?.invoke(!(abs(dy) >= 30))
            true
        } else {
            alphaCallback?.invoke(false)
            false
        }
    }
}
