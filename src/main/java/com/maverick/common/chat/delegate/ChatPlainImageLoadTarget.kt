/*
 * Glide target for a single image. A successful load is shown in imageView with the progress and
 * error views hidden. A failed load retries fallbackUrl as a bitmap into the same view, but only
 * while its tag still equals imageTag.
 */
package com.maverick.common.chat.delegate

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.GlideUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ChatPlainImageLoadTarget(
    val imageView: ImageView,
    val progressView: View?,
    val errorView: View?,
    val imageTag: String?,
    val fallbackUrl: String?
) : SimpleTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        val drawable = resource
        imageView?.let { view ->
            view.setImageDrawable(drawable)
            imageView.setVisible(true)
            progressView?.setVisible(false)
            errorView?.setVisible(false)
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        val targetImageView = imageView
        // The retry is skipped when imageTag is empty or the view's tag no longer matches, but the
        // visibility changes below run either way.
        if (!TextUtils.isEmpty(imageTag)
            && targetImageView.tag != null
            && !targetImageView.isRecycled()
            && targetImageView.tag.toString() == imageTag
        ) {
            GlideUtils.with(targetImageView)
                .asBitmap()
                .load(fallbackUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(1f)
                .into(targetImageView)
        }
        imageView.setVisible(true)
        // After a failure, the progress view is shown and the error view hidden.
        progressView?.setVisible(true)
        errorView?.setVisible(false)
    }
}
