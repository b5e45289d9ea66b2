/*
 * Prepares and loads sticker messages in chat: it picks a sticker URL (WebP before GIF), derives a
 * display height from the sticker's aspect ratio, and picks a message id to tag the ImageView
 * with. applyStickerHeight sizes the sticker and loading views and shows the loading view.
 * loadGifImage then starts a Glide request into GifLoadTarget. The view must be tagged with the
 * message id before loading, because the target reloads the URL into the view only while the tag
 * still matches. Either way, it hides the loading view once the request ends.
 */
package com.maverick.common.chat.delegate

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import app.chat.format.DimenUtil
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.setVisibleOrInvisible
import com.maverick.base.proto.Sticker
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R

class ChatGifMsgDelegate {
    private val logTag = "ChatGifMsgDelegate"

    /**
     * Returns the WebP URL when it is non-empty, otherwise the GIF URL, and an empty string when
     * both are missing.
     */
    fun getStickerUrl(sticker: Sticker): String {
        var gifUrl = sticker?.origin?.webp ?: ""
        if (TextUtils.isEmpty(gifUrl)) {
            gifUrl = sticker.origin?.gif ?: ""
        }
        return gifUrl
    }

    /**
     * Scales the original height to the fixed display width, so aspect ratio is kept: with a 120px
     * width and a 300x200 original, the result is 120 * 200 / 300 = 80.
     */
    fun getStickerHeight(sticker: Sticker): Int {
        val oriWidth = sticker.origin?.w ?: 0L
        val oriHeight = sticker.origin?.h ?: 0L

        val width = DimenUtil.getDimenPixelSize(R.dimen.chat_sticker_show_size).toFloat()

        var imgHeight = 0
        // A missing or zero dimension gives 0, which makes applyStickerHeight leave the view
        // heights unchanged.
        if (oriWidth != 0L && oriHeight != 0L) {
            // Multiplying the float width first avoids integer truncation until the final toInt.
            imgHeight = (width * oriHeight / oriWidth).toInt()
        }
        return imgHeight
    }

    /**
     * Prefers the client-side id when non-empty; falls back to the server id, and to "" when that
     * is null.
     */
    fun getMessageId(chat: Chat): String {
        var messageId: String?
        if (!TextUtils.isEmpty(chat.messageIdClient)) {
            messageId = chat.messageIdClient
        } else {
            messageId = chat.messageIdServer
        }

        if (messageId != null) return messageId

        return ""

    }

    /**
     * This tag is what GifLoadTarget compares against to tell whether the view still shows this
     * message.
     */
    fun initImageViewTag2(messageId: String, viewSticker: ImageView) {
        viewSticker.tag = messageId
        LogUtil.info(logTag, "initImageViewTag()---   viewSticker.tag = $messageId")
    }

    fun applyStickerHeight(imgHeight: Int, viewSticker: ImageView, gifLoading: View) {
        // The loading view is shown here and hidden only by GifLoadTarget when the request
        // finishes.
        gifLoading.setVisibleOrInvisible(true)
        if (imgHeight > 0) {
            val params = viewSticker.layoutParams
            params.height = imgHeight
            viewSticker.layoutParams = params
            val paramsLoading = viewSticker.layoutParams
            paramsLoading.height = imgHeight
            gifLoading.layoutParams = paramsLoading
        }
        // A transparent image replaces whatever the view showed before the new sticker loads.
        viewSticker.setImageResource(R.drawable.transparent)
    }

    fun loadGifImage(context: Context, messageId: String?, gifUrl: String, viewSticker: ImageView, gifLoading: View) {
        // The crop is not applied to this request; it is handed to the target and used only for
        // the reload into the view.
        val bitmapTransform = CenterCrop()
        Glide.with(viewSticker.context)
                .load(gifUrl)
                .into(GifLoadTarget(viewSticker, messageId, gifUrl, bitmapTransform, gifLoading))
    }

    /**
     * Glide target that holds the view, its expected tag and the URL so that it can reload into
     * the view once this request finishes.
     */
    class GifLoadTarget(
            val imageView: ImageView?,
            val tag: String?,
            val gifUrl: String,
            val bitmapTransform: Transformation<Bitmap>,
            val gifLoading: View
    ) : SimpleTarget<Drawable>() {

        /**
         * Even on failure it reloads the same URL into the view, but only when the tag is
         * non-empty and the view's tag still equals it.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            if (imageView != null && !TextUtils.isEmpty(tag) && imageView.tag != null) {
                if (!isImageViewRecycled(imageView) &&
                        imageView.tag.toString() == tag) {
                    Glide.with(imageView.context)
                            .load(gifUrl)
                            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(bitmapTransform))
                            .into(imageView)
                }
            }
            // On failure the loading view is hidden whether or not a reload started.
            gifLoading.setVisibleOrInvisible(false)
        }

        /**
         * The delivered drawable is not set directly; the URL is loaded again into the view with
         * the WebP-aware crop transformation.
         */
        override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
        ) {
            if (imageView != null) {
                if (!TextUtils.isEmpty(tag) && imageView.tag != null) {
                    if (!isImageViewRecycled(imageView) &&
                            imageView.tag.toString() == tag) {
                        Glide.with(imageView.context)
                                .load(gifUrl)
                                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(bitmapTransform))
                                .into(imageView)
                    }
                }

                // Unlike the failure path, the loading view stays visible when imageView is null.
                gifLoading.setVisibleOrInvisible(false)
            }
        }
    }

}
