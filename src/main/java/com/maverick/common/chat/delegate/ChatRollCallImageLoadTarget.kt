/*
 * Glide target used as the first step of a two-step load. When its own request succeeds, it drops
 * the result and starts a drawable load of coverUrl, delivered to a ChatSingleImageLoadTarget.
 * That target loads fallbackUrl into imageView and puts the cover into secondaryImageView. On
 * failure, this target reloads fallbackUrl itself and shows the error view.
 */
package com.maverick.common.chat.delegate

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.GlideUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ChatRollCallImageLoadTarget(
    val imageView: ImageView,
    val tagHolder: ChatRollCallLogTag,
    val context: Context,
    val imageTag: String?,
    val secondTag: String?,
    chat: Chat,
    val fallbackUrl: String?,
    val coverUrl: String?,
    val secondaryImageView: ImageView,
    val progressView: View?,
    val errorView: View?
) : SimpleTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        imageView?.let { view ->
            // Load the cover into the secondary view; the single target then updates both images
            val request = GlideUtils.with(secondaryImageView).asDrawable()
            request.load(coverUrl)
            // The arguments line up with ChatSingleImageLoadTarget's constructor so that
            // fallbackUrl becomes its url, coverUrl becomes its fallbackUrl, and errorView and
            // progressView swap places. As a result, if the cover load fails, the inner target
            // shows errorView and hides progressView, matching this class's own onLoadFailed.
            request
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(1f)
                .into(
                    ChatSingleImageLoadTarget(
                        imageTag,
                        view,
                        context,
                        fallbackUrl,
                        secondaryImageView,
                        secondTag,
                        errorView,
                        progressView,
                        coverUrl
                    )
                )
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        val targetImageView = imageView
        if (targetImageView != null) {
            // The reload happens only while the view still carries imageTag and is not recycled;
            // the error view is shown regardless.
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
            targetImageView.setVisible(true)
        }
        errorView?.setVisible(true)
        progressView?.setVisible(false)
    }
}
