/*
 * Implements the picture library's ImageEngine with Glide and hands out one shared instance
 * through createEngine; each load is tied to the given context through Glide.with.
 */
package com.maverick.common.utils.helper

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.luck.picture.lib.engine.ImageEngine

/** Loads the media picker's thumbnails and previews with Glide. */
class GlideEngine private constructor() : ImageEngine {

    companion object {
        private const val THUMB_SIZE = 200
        private const val COVER_CORNER_RADIUS = 8

        /**
         * Built on first use; the private constructor leaves createEngine as the only way to get
         * it.
         */
        private val instance by lazy { GlideEngine() }

        @JvmStatic
        fun createEngine(): GlideEngine = instance
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        // Requests 200 by 200 px, then sizeMultiplier 0.5 halves that, so the bitmap is decoded at
        // about 100 by 100 before being center-cropped and given 8 px rounded corners.
        Glide.with(context).asBitmap().load(url).override(THUMB_SIZE, THUMB_SIZE).sizeMultiplier(0.5f)
            .transform(CenterCrop(), RoundedCorners(COVER_CORNER_RADIUS)).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).override(THUMB_SIZE, THUMB_SIZE).centerCrop().into(imageView)
    }

    /**
     * Pauses and resumes only the requests of the request manager for this context.
     */
    override fun pauseRequests(context: Context) {
        Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        Glide.with(context).resumeRequests()
    }
}
