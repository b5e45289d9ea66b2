/*
 * Receives the first-frame drawable of a video message and updates the cell. A result is drawn
 * only while the ImageView's tag still equals tag, so a recycled view keeps its new content; the
 * visibility changes run either way. For needPostToView messages it also fills blurView with a
 * bitmap from bitmapCache keyed by imageUrl, guarded by the blur view's own tag. The play icon and
 * duration are set visible unless moderationStatus is 3.
 */
package com.maverick.common.chat.delegate

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.BitmapCache

internal class VideoCoverTarget(
    private val imageView: ImageView?,
    private val chat: Chat,
    private val needPostView: View?,
    private val blurTag: String?,
    private val blurView: ImageView?,
    private val bitmapCache: BitmapCache<String>?,
    private val imageUrl: String,
    private val tag: String?,
    private val loadFailView: View?,
    private val loadingView: View?,
    private val moderationView: View?,
    private val processingView: View?,
    private val moderationStatus: Int?,
    private val playIconView: View?,
    private val durationView: View?,
    private val delegate: ChatMediaDelegate,
) : com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
    /**
     * On failure the frame-0 bitmap of imageUrl is requested once more straight into the view, and
     * loadFailView is set visible.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        val iv = imageView ?: return
        if (!TextUtils.isEmpty(tag) && iv.tag != null && !iv.isRecycled()) {
            if (iv.tag.toString() == tag) {
                GlideUtils.with(iv).asBitmap().load(imageUrl)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .sizeMultiplier(1.0F)
                    .frame(0L)
                    .into(iv)
            }
        }
        iv.setVisibleOrGone(true)
        loadFailView?.setVisibleOrGone(true)
        loadingView?.setVisibleOrGone(false)
        moderationView?.setVisibleOrGone(false)
        processingView?.setVisibleOrGone(false)
    }

    override fun onResourceReady(resource: Drawable, transition: com.bumptech.glide.request.transition.Transition<in Drawable>?) {
        val origin = resource
        val iv = imageView ?: return
        if (chat.needPostToView) {
            needPostView?.setVisibleOrGone(true)
            // The resource must be a BitmapDrawable here; any other drawable type makes this cast
            // throw.
            origin as BitmapDrawable
            if (!TextUtils.isEmpty(blurTag)) {
                if (blurView?.tag != null && !blurView.isRecycled()) {
                    if (blurView.tag.toString() == blurTag) {
                        // A null bitmapCache yields a null bitmap for the blur view.
                        val bitmap = bitmapCache?.getOrLoad(
                            imageUrl,
                            ChatMediaDelegateShowVideoCoverThumbOnResourceReadyClosure1x1(origin)
                        )
                        blurView.setImageBitmap(bitmap)
                    }
                }
            }
        } else {
            needPostView?.setVisibleOrGone(false)
        }
        if (!TextUtils.isEmpty(tag) && iv.tag != null && !iv.isRecycled()) {
            if (iv.tag.toString() == tag) {
                iv.setImageDrawable(origin)
            }
        }
        iv.setVisibleOrGone(true)
        loadFailView?.setVisibleOrGone(false)
        loadingView?.setVisibleOrGone(false)
        moderationView?.setVisibleOrGone(false)
        processingView?.setVisibleOrGone(false)
        // There is no else branch, so for status 3 the play icon and duration keep whatever
        // visibility they already had.
        if (moderationStatus == null || moderationStatus != 3) {
            playIconView?.setVisibleOrGone(true)
            durationView?.setVisibleOrGone(true)
        }
    }
}
