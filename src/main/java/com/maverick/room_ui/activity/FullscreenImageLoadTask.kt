/*
 * Stretches the image view to the full display width and height from the activity's resources,
 * then has Glide load the URL into it with a cross-fade; the caller decides when this Runnable
 * runs.
 */
package com.maverick.room_ui.activity

import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.maverick.base.thirdparty.GlideApp

internal class FullscreenImageLoadTask(
        private val imageView: ImageView,
        private val url: String,
        private val activity: RoomTitleUpdateActivity
) : Runnable {

    override fun run() {
        // Assigning layoutParams back to the view, not just editing the object, makes the view
        // request a new layout.
        imageView.layoutParams = imageView.layoutParams.apply {
            width = activity.resources.displayMetrics.widthPixels
            height = activity.resources.displayMetrics.heightPixels
        }
        GlideApp.with(imageView)
                .asDrawable()
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
    }
}
