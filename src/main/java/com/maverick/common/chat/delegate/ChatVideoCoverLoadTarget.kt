/*
 * Glide target for a video message's cover. On success, it can fill coverImageView with a scaled
 * bitmap from thumbnailCache, then starts a drawable load of coverUrl whose result is handled by
 * ChatImagePairLoadTarget. The constructor's views and URLs map onto that pair target's parameters
 * as described at the call. onLoadFailed repeats the pair target's failure handling under the same
 * mapping, so both paths touch the same views.
 */
package com.maverick.common.chat.delegate

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.BitmapCache
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ChatVideoCoverLoadTarget(
    val imageView: ImageView,
    val chat: Chat,
    val progressView: View?,
    val coverTag: String?,
    val coverImageView: ImageView,
    val thumbnailCache: BitmapCache<String>,
    val cacheKey: String?,
    val logTagHolder: ChatPeekMediaLogTag,
    context: Context,
    val imageTag: String?,
    val videoUrl: String?,
    val mediaType: Int?,
    needPostToView: Boolean,
    val coverUrl: String?,
    val thumbView: ImageView,
    val primaryProgressView: View?,
    val primaryErrorView: View?,
    val primaryPlaceholderView: View?,
    val secondaryProgressView: View?,
    val secondaryErrorView: View?,
    val secondaryPlaceholderView: View?,
    previewImageView: ImageView?,
    val durationBadgeView: View?
) : SimpleTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        val drawable = resource
        if (imageView == null) return
        if (chat.needPostToView) {
            progressView?.setVisible(true)
            // The cast requires the loaded resource to be a BitmapDrawable; any other Drawable
            // throws ClassCastException here.
            val bitmap = drawable as BitmapDrawable
            if (!TextUtils.isEmpty(coverTag)
                && coverImageView.tag != null
                && !coverImageView.isRecycled()
                && coverImageView.tag.toString() == coverTag
            ) {
                // The scaled bitmap comes from thumbnailCache under cacheKey, with a closure built
                // from the loaded bitmap handed to getOrCreate. It is applied only while
                // coverImageView still carries coverTag.
                val scaledBitmap = thumbnailCache.getOrCreate(
                    cacheKey.orEmpty(),
                    ChatPeekMediaDelegateShowVideoCoverThumbOnResourceReadyClosure1x1(bitmap)
                )
                coverImageView.setImageBitmap(scaledBitmap)
            }
        } else {
            progressView?.setVisible(false)
        }
        // Load the cover into thumbView; the pair target then updates both images and the views
        val request = GlideUtils.with(thumbView).asDrawable()
        request.load(coverUrl)
        // Parameter mapping: imageTag and imageView are the first tag and view, and cacheKey is
        // firstUrl. thumbView is the second view, with videoUrl as its tag and coverUrl as its
        // URL. secondaryErrorView, primaryErrorView, secondaryPlaceholderView and
        // durationBadgeView fill the primary error, primary placeholder, secondary progress and
        // secondary error slots. primaryPlaceholderView and secondaryProgressView become the play
        // button and duration views.
        request
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .thumbnail(1f)
            .into(
                ChatImagePairLoadTarget(
                    imageTag,
                    imageView,
                    cacheKey,
                    thumbView,
                    videoUrl,
                    primaryProgressView,
                    secondaryErrorView,
                    primaryErrorView,
                    secondaryPlaceholderView,
                    durationBadgeView,
                    mediaType,
                    primaryPlaceholderView,
                    secondaryProgressView,
                    coverUrl
                )
            )
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // These steps equal ChatImagePairLoadTarget.onLoadFailed under the mapping above. cacheKey
        // is reloaded into imageView when it carries imageTag, coverUrl is reloaded into thumbView
        // when it carries videoUrl, and the same views are shown or hidden.
        if (primaryProgressView == null) return
        if (!TextUtils.isEmpty(imageTag) && imageView.tag != null && !imageView.isRecycled()) {
            if (imageView.tag.toString() == imageTag) {
                GlideUtils.with(imageView)
                    .asBitmap()
                    .load(cacheKey)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(1f)
                    .into(imageView)
            }
        }
        if (!TextUtils.isEmpty(videoUrl) && thumbView.tag != null && !thumbView.isRecycled()) {
            if (thumbView.tag.toString() == videoUrl) {
                GlideUtils.with(thumbView)
                    .asBitmap()
                    .load(coverUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(1f)
                    .into(thumbView)
            }
        }
        primaryProgressView?.setVisible(true)
        secondaryErrorView?.setVisible(true)
        primaryErrorView?.setVisible(false)
        secondaryPlaceholderView?.setVisible(false)
        durationBadgeView?.setVisible(false)
    }
}
