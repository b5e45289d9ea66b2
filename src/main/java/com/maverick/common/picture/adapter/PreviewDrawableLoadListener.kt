/*
 * Glide request listener for drawable previews that hides the adapter's loading spinner whether
 * the load succeeds or fails.
 */
package com.maverick.common.picture.adapter

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.maverick.base.kotlin_ext.setVisible

class PreviewDrawableLoadListener(private val adapter: PictureClientPreviewAdapter) :
    RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        adapter.loadingProgressBar.setVisible(false)
        // Returning false leaves failure handling to Glide, which then applies any error
        // placeholder to the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        adapter.loadingProgressBar.setVisible(false)

        // False lets Glide deliver the drawable to the target as usual; true would stop it being
        // set.
        return false
    }
}
