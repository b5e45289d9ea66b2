/*
 * Glide request listener for GIF previews: on success or failure it hides the adapter's loading
 * spinner, and on failure it also logs the exception message.
 */
package com.maverick.common.picture.adapter

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.LogUtil

class PreviewGifLoadListener(private val adapter: PictureClientPreviewAdapter) : RequestListener<GifDrawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<GifDrawable>?,
        isFirstResource: Boolean
    ): Boolean {
        adapter.loadingProgressBar.setVisible(false)
        // A null exception is logged as the text null through the safe call.
        LogUtil.debug("onLoadFailed====>${e?.message}")
        return false
    }

    override fun onResourceReady(resource: GifDrawable?,
        model: Any?,
        target: Target<GifDrawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean): Boolean {
        adapter.loadingProgressBar.setVisible(false)

        // False keeps Glide's default behaviour, so the GIF still reaches the target.
        return false
    }

}
