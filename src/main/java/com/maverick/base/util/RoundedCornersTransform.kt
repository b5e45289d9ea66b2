/*
 * Rounds a loaded bitmap's corners by a fixed pixel radius inside Glide's pipeline. Glide compares
 * transformations with equals and hashCode and adds updateDiskCacheKey to the cache key, so all
 * three must depend on radius and the fixed id.
 */
package com.maverick.base.util

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/** Glide transformation that rounds the picture's corners by [radius] pixels. */
class RoundedCornersTransform(private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    /**
     * Two instances with the same radius are equal, so Glide can reuse results cached for either
     * one.
     */
    override fun equals(other: Any?): Boolean = other is RoundedCornersTransform && other.radius == radius

    override fun hashCode(): Int = ID.hashCode() * 31 + radius

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // Writes the radius as four bytes, so radius 8 and radius 16 get different disk cache
        // keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    companion object {
        private const val ID = "com.maverick.base.util.RoundedCornersTransform"
        private val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }
}
