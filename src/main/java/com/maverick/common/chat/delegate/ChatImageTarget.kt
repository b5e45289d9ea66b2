/*
 * Receives the result of a chat image load and decides what the message cell shows. Each callback
 * first checks that the ImageView's tag still equals expectedTag, so a view that now belongs to
 * another message is not drawn into. GIF messages are fetched again through a separate asGif
 * request for the URL held in thumbnailUrl, on both success and failure. Other images use the
 * delivered drawable, or on failure retry the URL as a bitmap. The visibility updates after the
 * tag check run whether or not the tag matched.
 */
package com.maverick.common.chat.delegate

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.thirdparty.GlideUtils
import java.util.concurrent.atomic.AtomicReference

internal class ChatImageTarget(
    private val imageView: ImageView?,
    private val expectedTag: String?,
    private val isGif: AtomicReference<Boolean?>,
    private val thumbnailUrl: AtomicReference<String?>,
    private val placeholderView: View?,
    private val loadingView: View?,
    private val failView: View?,
    private val moderationView: View?,
) : com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
    /**
     * On failure the same URL is requested once more, as GIF or bitmap depending on isGif,
     * straight into the view. placeholderView is then set visible; loadChatImage passes its
     * viewLoadFail view as placeholderView.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        val iv = imageView ?: return
        if (!TextUtils.isEmpty(expectedTag) && iv.tag != null && !iv.isRecycled()) {
            if (iv.tag.toString() == expectedTag) {
                if (isGif.get() == true) {
                    GlideUtils.with(iv).asGif().load(thumbnailUrl.get())
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .sizeMultiplier(1.0F)
                        .into(iv)
                } else {
                    GlideUtils.with(iv).asBitmap().load(thumbnailUrl.get())
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .sizeMultiplier(1.0F)
                        .into(iv)
                }
            }
        }
        iv.setVisibleOrGone(true)
        placeholderView?.setVisibleOrGone(true)
        loadingView?.setVisibleOrGone(false)
        failView?.setVisibleOrGone(false)
        moderationView?.setVisibleOrGone(false)
    }

    override fun onResourceReady(resource: Drawable, transition: com.bumptech.glide.request.transition.Transition<in Drawable>?) {
        val origin = resource
        val iv = imageView ?: return
        if (!TextUtils.isEmpty(expectedTag) && iv.tag != null && !iv.isRecycled()) {
            if (iv.tag.toString() == expectedTag) {
                // For GIFs the delivered drawable is not used, and the URL is fetched again
                // through asGif.
                if (isGif.get() == true) {
                    GlideUtils.with(iv).asGif().load(thumbnailUrl.get())
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .sizeMultiplier(1.0F)
                        .into(iv)
                } else {
                    iv.setImageDrawable(origin)
                }
            }
        }
        iv.setVisibleOrGone(true)
        placeholderView?.setVisibleOrGone(false)
        loadingView?.setVisibleOrGone(false)
        failView?.setVisibleOrGone(false)
        moderationView?.setVisibleOrGone(false)
    }
}
