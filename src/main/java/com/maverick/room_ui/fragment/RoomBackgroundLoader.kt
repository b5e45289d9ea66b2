/*
 * Runnable that sizes an image view to the full display width and height, then loads the
 * background URL into it with Glide. The load is center-cropped, decoded as RGB_565, skips the
 * memory cache and cross-fades in.
 */
package com.maverick.room_ui.fragment

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.thirdparty.GlideRequest
import com.maverick.base.thirdparty.GlideApp

class RoomBackgroundLoader(
    private val imageView: ImageView,
    private val imageUrl: String?,
    private val fragment: RoomSettingFragment
) : Runnable {
    override fun run() {
        val layoutParams = imageView.layoutParams
        val context = fragment.context
        // Both lengths come from displayMetrics in pixels; a null context makes !! throw
        // NullPointerException.
        layoutParams.width = context!!.resources.displayMetrics.widthPixels
        layoutParams.height = fragment.context!!.resources.displayMetrics.heightPixels
        // Assigning layoutParams back makes the view request a new layout with the changed size.
        imageView.layoutParams = layoutParams
        val request = GlideApp.with(imageView).asDrawable()
        request.load(imageUrl)
        // skipMemoryCache(true) keeps the decoded image out of Glide's memory cache, so each load
        // decodes again; RGB_565 uses two bytes per pixel instead of four.
        @Suppress("UNCHECKED_CAST")
        val glideRequest = (request as GlideRequest<Drawable>).skipMemoryCache(true)
            .centerCrop()
            .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
        glideRequest.transition(DrawableTransitionOptions.withCrossFade())
        glideRequest.into(imageView)
    }
}
