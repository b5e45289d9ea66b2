/*
 * Glide target that, once a drawable arrives, starts a bitmap load of firstUrl into
 * firstImageView, puts the arrived drawable into secondImageView, and switches the progress,
 * error, placeholder, play-button and duration views. Each view write is guarded by comparing the
 * view's tag with the expected tag, so a view whose tag has changed is left untouched. On failure
 * it instead reloads firstUrl and secondUrl into their own views and shows the error state.
 */
package com.maverick.common.chat.delegate

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import android.view.View
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.GlideUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ChatImagePairLoadTarget(
    val firstTag: String?,
    val firstImageView: ImageView,
    val firstUrl: String?,
    val secondImageView: ImageView,
    val secondTag: String?,
    val primaryProgressView: View?,
    val primaryErrorView: View?,
    val primaryPlaceholderView: View?,
    val secondaryProgressView: View?,
    val secondaryErrorView: View?,
    val mediaType: Int?,
    val playButtonView: View?,
    val durationView: View?,
    val secondUrl: String?
) : SimpleTarget<Drawable>() {

    override fun onResourceReady(smallImageResource: Drawable, transition: Transition<in Drawable>?) {
        if (!TextUtils.isEmpty(firstTag)) {
            // Everything below, including the visibility changes, runs only while firstImageView
            // is not recycled and its tag still equals firstTag; otherwise the callback does
            // nothing.
            if (firstImageView.tag != null && !firstImageView.isRecycled() && firstImageView.tag.toString() == firstTag) {
                GlideUtils.with(firstImageView)
                    .asBitmap()
                    .load(firstUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(1f)
                    .into(firstImageView)
                if (secondImageView != null) {
                    if (!TextUtils.isEmpty(secondTag)
                        && secondImageView.tag != null
                        && !secondImageView.isRecycled()
                        && secondImageView.tag.toString() == secondTag
                    ) {
                        // The drawable this target received is set on the second view directly, so
                        // no second request is issued for it.
                        secondImageView.setImageDrawable(smallImageResource)
                    }
                    primaryProgressView?.setVisible(true)
                    primaryErrorView?.setVisible(false)
                    primaryPlaceholderView?.setVisible(false)
                    secondaryProgressView?.setVisible(false)
                    secondaryErrorView?.setVisible(false)
                    // A null mediaType counts as not 3, so null or 1 shows the play button and
                    // hides the duration view, while 3 leaves both as they were.
                    if (mediaType == null || mediaType != 3) {
                        playButtonView?.setVisible(true)
                        durationView?.setVisible(false)
                    }
                }
            }
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // Without a primaryProgressView, the failure callback returns before reloading anything.
        if (primaryProgressView == null) return
        if (!TextUtils.isEmpty(firstTag)
            && firstImageView.tag != null
            && !firstImageView.isRecycled()
            && firstImageView.tag.toString() == firstTag
        ) {
            GlideUtils.with(firstImageView)
                .asBitmap()
                .load(firstUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(1f)
                .into(firstImageView)
        }
        // This check is independent of the first view's, so either view may be reloaded on its
        // own.
        if (!TextUtils.isEmpty(secondTag)
            && secondImageView.tag != null
            && !secondImageView.isRecycled()
            && secondImageView.tag.toString() == secondTag
        ) {
            GlideUtils.with(secondImageView)
                .asBitmap()
                .load(secondUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(1f)
                .into(secondImageView)
        }
        // A failure shows both primaryProgressView and primaryErrorView. mediaType is not
        // consulted here, so the play button and duration view keep their current state.
        primaryProgressView?.setVisible(true)
        primaryErrorView?.setVisible(true)
        primaryPlaceholderView?.setVisible(false)
        secondaryProgressView?.setVisible(false)
        secondaryErrorView?.setVisible(false)
    }
}
