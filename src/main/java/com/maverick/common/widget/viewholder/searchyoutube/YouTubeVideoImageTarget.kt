/*
 * Glide target that writes a loaded drawable into the holder's imageCover view and hides its
 * loadingView. It looks both views up on containerView when the result arrives, not when the
 * target is created.
 */
package com.maverick.common.widget.viewholder.searchyoutube

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class YouTubeVideoImageTarget(
    private val holder: YouTubeVideoViewHolder
) : SimpleTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // If the layout has no imageCover, the result is dropped and the loading view is left as
        // it was.
        if (holder.containerView.findViewById<View>(R.id.imageCover) == null) return

        holder.containerView.findViewById<View>(R.id.loadingView).setVisible(false)
        holder.containerView.findViewById<ImageView>(R.id.imageCover).setImageDrawable(resource)
    }

    /**
     * Only the base handling runs here, so a failed load leaves loadingView visible and sets no
     * image.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
    }
}
