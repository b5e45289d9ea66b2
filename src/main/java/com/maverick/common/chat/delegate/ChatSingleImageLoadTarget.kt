/*
 * Glide target that, once a drawable arrives, loads url as a bitmap into imageView and reuses the
 * arrived drawable for secondImageView. It then shows imageView and hides the progress and error
 * views. On failure it loads fallbackUrl into secondImageView instead.
 */
package com.maverick.common.chat.delegate

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.GlideUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ChatSingleImageLoadTarget(
    val imageTag: String?,
    val imageView: ImageView,
    val context: Context,
    val url: String?,
    val secondImageView: ImageView,
    val secondTag: String?,
    val progressView: View?,
    val errorView: View?,
    val fallbackUrl: String?
) : SimpleTarget<Drawable>() {

    override fun onResourceReady(smallImageResource: Drawable, transition: Transition<in Drawable>?) {
        val drawable = smallImageResource
        // The three early returns require a non-empty imageTag and an unrecycled imageView whose
        // tag equals it. If any check fails, nothing is loaded and no view changes.
        if (TextUtils.isEmpty(imageTag)) return
        if (imageView.tag == null || imageView.isRecycled()) return
        if (imageView.tag.toString() != imageTag) return

        // The stored context scopes this request, whereas the failure path scopes its request to
        // secondImageView.
        GlideUtils.with(context)
            .asBitmap()
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .thumbnail(1f)
            .into(imageView)

        if (secondImageView == null) return
        if (!TextUtils.isEmpty(secondTag)
            && secondImageView.tag != null
            && !secondImageView.isRecycled()
            && secondImageView.tag.toString() == secondTag
        ) {
            secondImageView.setImageDrawable(drawable)
        }

        imageView?.setVisible(true)
        progressView?.setVisible(false)
        errorView?.setVisible(false)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // The failure path checks only secondTag, not imageTag. It updates visibility whether or
        // not the reload ran: imageView and progressView are shown and errorView is hidden.
        if (!TextUtils.isEmpty(secondTag)
            && secondImageView.tag != null
            && !secondImageView.isRecycled()
            && secondImageView.tag.toString() == secondTag
        ) {
            GlideUtils.with(secondImageView)
                .asBitmap()
                .load(fallbackUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(1f)
                .into(secondImageView)
        }
        imageView?.setVisible(true)
        progressView?.setVisible(true)
        errorView?.setVisible(false)
    }
}
