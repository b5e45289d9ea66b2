/*
 * Glide target for feed media shown in a chat, which toggles the loading, failure and expired
 * views around a single image load. On success it sets the drawable and hides the failure and
 * loading views. On failure it loads fallbackUrl as a bitmap into the same view, but only if the
 * view's tag still equals imageUrl, so the caller must tag the view with imageUrl first. The
 * expired view always follows chat.isFeedExpired().
 */
package com.maverick.common.chat.delegate

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.setVisibleOrInvisible
import com.maverick.base.thirdparty.GlideUtils

class FeedMediaLoadTarget(
        val imageView: ImageView?, // image
        val failureView: View?,
        val loadingView: View?,
        val expiredView: View?,
        val chat: Chat,
        val imageUrl: String?,
        val fallbackUrl: String?

) : SimpleTarget<Drawable>() {

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // Load the fallback url only while the view is still bound to this image
        if (!TextUtils.isEmpty(imageUrl) && imageView != null && imageView.tag != null) {
            if (!isImageViewRecycled(imageView) &&
                    imageView.tag.toString() == imageUrl) {

                GlideUtils.with(imageView)
                        .asBitmap()
                        .load(fallbackUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .sizeMultiplier(1f)
                        .into(imageView)
            }
        }

        // The failure view is shown even when a fallback load has just been started.
        imageView?.setVisibleOrInvisible(true)
        failureView?.setVisibleOrInvisible(true)
        loadingView?.setVisibleOrInvisible(false)
        expiredView?.setVisibleOrInvisible(chat.isFeedExpired())

    }

    override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
    ) {

        // All visibility updates sit inside this block, so a null imageView leaves the other views
        // unchanged.
        imageView?.run {
            setImageDrawable(resource)
            setVisibleOrInvisible(true)
            failureView?.setVisibleOrInvisible(false)
            loadingView?.setVisibleOrInvisible(false)
            expiredView?.setVisibleOrInvisible(chat.isFeedExpired())
        }
    }
}
