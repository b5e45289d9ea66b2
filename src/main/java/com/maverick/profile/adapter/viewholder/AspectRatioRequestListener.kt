/*
 * Once Glide delivers a drawable, this listener sets the ivRoot frame's ConstraintLayout dimension
 * ratio to the image's intrinsic width:height, so the frame takes the picture's shape.
 */
package com.maverick.profile.adapter.viewholder

import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.maverick.lobby.R

/**
 * <pre>
 *     desc  :  图片加载监听动态修改当前宽高比
 * </pre>
 */
class AspectRatioRequestListener(val holder: PhotoDetailViewHolder) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide carry on with its normal failure handling.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // For example, a 1080x1350 image gives the ratio "1080:1350", so the frame's height
        // follows the image's proportions.
        val width = resource.intrinsicWidth
        val height = resource.intrinsicHeight
        with(holder.itemView.findViewById<FrameLayout>(R.id.ivRoot)) {
            (layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "$width:$height"
        }
        // Returning false leaves Glide to put the drawable into its target as usual.
        return false
    }

}
