/*
 * Controls how image and video messages appear in a chat cell. The interface steps set the
 * ImageView tag, the cell size and the initial visibility. The loaders then hand Glide results to
 * ChatImageTarget or VideoCoverTarget. Those targets draw only while the ImageView's tag still
 * equals the message id that initImageViewTag stored, so the tag has to be set before a load
 * completes. The loaders also reduce what is shown: loadChatImage may append a downscale query to
 * the URL, and initMediaViewSize clamps the cell between two dimension resources.
 */
package com.maverick.common.chat.delegate

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.thirdparty.GlideRequests
import com.maverick.base.util.AppContext
import com.maverick.base.util.BitmapCache
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import com.maverick.lobby.R
import java.util.concurrent.atomic.AtomicReference
import app.chat.format.DimenUtil

class ChatMediaDelegate : ChatMediaView {
    private val logTag: String = "ChatMediaDelegate"

    /** 得到 messageId */
    fun resolveMessageId(chat: Chat): String {
        // A non-empty client-side id wins. For example, client "" with server "s1" gives "s1", and
        // both ids null gives "".
        return when {
            !TextUtils.isEmpty(chat.messageIdClient) -> chat.messageIdClient ?: ""
            else -> chat.messageIdServer ?: ""
        }
    }

    /**
     * True only for media from someone other than the current user whose moderationStatus is
     * exactly 1. A null mediaInfo makes the status null, so the result is false.
     */
    fun isModerationBlocked(chat: Chat): Boolean {
        val status = chat.mediaInfo?.moderationStatus
        return !LoginUtil.isCurrentUser(chat.fromUserId ?: "") && status == 1
    }

    /**
     * Loads a chat picture through ChatImageTarget. The URL and the GIF flag are held in
     * AtomicReferences shared with that target, so the URL rewritten here before into() is the one
     * the target's fallback and GIF requests use.
     */
    fun loadChatImage(
        context: Context,
        msgId: String?,
        chat: Chat,
        thumbnailUrl: String?,
        isOriginSize: Boolean,
        width: Int,
        height: Int,
        viewImageRoot: View?,
        viewImage: ImageView,
        loading: View?,
        viewLoadFail: View?,
        failView: View?,
        ivModerationBad: ImageView?,
        moderationView: View?
    ) {
        val thumbnailUrlRef = AtomicReference<String?>()
        thumbnailUrlRef.set(thumbnailUrl)
        val isGif = AtomicReference<Boolean?>(false)
        // messageSubType 3 is the only case marked as GIF, and GIFs also skip the downscaling
        // below.
        if (chat.messageSubType == 3) { //表情包direct load
            isGif.set(true)
        }
        //根据比例，控制每个会话中的图片大小
        if (!isOriginSize && isGif.get() != true) {

            // minSize is read from the application context's resources, not from the context
            // argument.
            val resources = AppContext.context.resources
            val minSize: Int = resources.getDimensionPixelSize(R.dimen.chat_image_show_min_size)

            LogUtil.info("ChatUtil", "getShowMediaUrlRatio()---   input  width *  height = $width * $height && minSize = $minSize")

            // ratio is the smaller of the truncated quotients width/minSize and height/minSize,
            // and it is used only when both sides exceed minSize. With minSize 200, a 1000x600
            // image gives quotients 5 and 3, so ratio is 3, the size becomes 333x200 and the URL
            // gains ?d=333x200&q=80. A 300x150 image keeps ratio 1 and an unchanged URL.
            var ratio = 1
            if (width > 0 && height > 0) {
                if (width > minSize && height > minSize) {
                    val widthRatio = (width.toFloat() / minSize.toFloat()).toInt()
                    val heightRatio = (height.toFloat() / minSize.toFloat()).toInt()
                    ratio = Math.min(widthRatio, heightRatio)
                    if (ratio <= 1) {
                        ratio = 1
                    }
                }
            }
            LogUtil.info("ChatUtil", "getShowMediaUrlRatio()---   ratio = $ratio")

            if (ratio > 1) {
                val newWidth = (width.toFloat() / ratio.toFloat()).toInt()
                val newHeight = (height.toFloat() / ratio.toFloat()).toInt()
                if (newWidth > 0 && newHeight > 0) {
                    thumbnailUrlRef.set("${thumbnailUrlRef.get()}?d=${newWidth}x${newHeight}&q=80")
                }
            }
        }
        //加载图片
        (Glide.with(viewImage) as GlideRequests).load(thumbnailUrlRef.get())
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .sizeMultiplier(1.0F)
            .into(
                ChatImageTarget(
                    imageView = viewImage,
                    expectedTag = msgId,
                    isGif = isGif,
                    thumbnailUrl = thumbnailUrlRef,
                    placeholderView = viewLoadFail,
                    loadingView = loading,
                    failView = failView,
                    moderationView = moderationView
                )
            )
    }

    /**
     * Draws a video cover from videoMediaPath as a bitmap, but only while the ImageView's tag
     * still equals msgId. The visibility updates below run regardless, leaving the play icon set
     * visible and the duration view hidden.
     */
    fun showVideoCover(
        msgId: String?,
        videoMediaPath: String?,
        viewImage: ImageView,
        loading: View?,
        viewLoadFail: View?,
        viewVideoMediaDuration: View?,
        viewVideoPlayIcon: View?
    ) {
        if (!TextUtils.isEmpty(msgId) && viewImage.tag != null && !viewImage.isRecycled()) {
            if (viewImage.tag.toString() == msgId) {
                (Glide.with(viewImage) as GlideRequests).asBitmap().load(videoMediaPath)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .sizeMultiplier(1.0F)
                    .into(viewImage)
            }
        }
        viewImage.setVisibleOrGone(true)
        viewLoadFail?.setVisibleOrGone(false)
        loading?.setVisibleOrGone(false)
        viewVideoMediaDuration?.setVisibleOrGone(false)
        viewVideoPlayIcon?.setVisibleOrGone(true)
    }

    /**
     * Starts a Glide request for imageUrl with frame(0L), which selects the video frame at time
     * zero. The drawable goes to VideoCoverTarget, which also fills the blur view for messages
     * with needPostToView set.
     */
    fun showVideoCoverThumb(
        context: Context,
        msgId: String?,
        chat: Chat,
        moderationStatus: Int?,
        isSended: Boolean,
        imageUrl: String,
        imageWidth: Int,
        imageHeight: Int,
        viewImageRoot: View,
        viewImage: ImageView,
        loading: View,
        viewVideoPlayIcon: View,
        viewVideoMediaDuration: View,
        viewLoadFail: View,
        viewModerationBad: View,
        ivModerationBad: ImageView,
        viewModerationProcessing: View,
        bitmapCache: BitmapCache<String>?,
        needPostView: View?,
        ivBlur: ImageView?
    ) {
        // This must equal the tag that initImageViewTag gives ivBlur, or VideoCoverTarget never
        // sets the blurred bitmap.
        val ivBlurTag: String = "ivBlur$msgId"

        val drawableRequest = (Glide.with(viewImage) as GlideRequests).asDrawable()
        drawableRequest.load(imageUrl)
        drawableRequest.frame(0L)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .sizeMultiplier(1.0F)
            .into(
                VideoCoverTarget(
                    imageView = viewImage,
                    chat = chat,
                    needPostView = needPostView,
                    blurTag = ivBlurTag,
                    blurView = ivBlur,
                    bitmapCache = bitmapCache,
                    imageUrl = imageUrl,
                    tag = msgId,
                    loadFailView = viewLoadFail,
                    loadingView = loading,
                    moderationView = viewModerationBad,
                    processingView = viewModerationProcessing,
                    moderationStatus = moderationStatus,
                    playIconView = viewVideoPlayIcon,
                    durationView = viewVideoMediaDuration,
                    delegate = this
                )
            )
    }

    /**
     * Same as showVideoCoverThumb, under the name the message holders call.
     */
    fun loadModeratedImage(
        context: Context,
        msgId: String?,
        chat: Chat,
        moderationStatus: Int?,
        isSended: Boolean,
        imageUrl: String,
        imageWidth: Int,
        imageHeight: Int,
        viewImageRoot: View,
        viewImage: ImageView,
        loading: View,
        viewVideoPlayIcon: View,
        viewVideoMediaDuration: View,
        viewLoadFail: View,
        viewModerationBad: View,
        ivModerationBad: ImageView,
        viewModerationProcessing: View,
        bitmapCache: BitmapCache<String>?,
        needPostView: View?,
        ivBlur: ImageView?
    ) = showVideoCoverThumb(
        context, msgId, chat, moderationStatus, isSended, imageUrl, imageWidth, imageHeight,
        viewImageRoot, viewImage, loading, viewVideoPlayIcon, viewVideoMediaDuration, viewLoadFail,
        viewModerationBad, ivModerationBad, viewModerationProcessing, bitmapCache, needPostView, ivBlur
    )

    /**
     * ChatImageTarget, VideoCoverTarget and showVideoCover compare against the tags written here
     * before drawing, so a recycled view carrying another message id ignores stale results. For
     * msgId "m1" the blur view gets "ivBlurm1".
     */
    override fun initImageViewTag(
        msgId: String,
        viewImage: ImageView,
        ivBlur: ImageView?,
    ) {
        viewImage.tag = msgId
        ivBlur?.tag = "ivBlur$msgId"

        LogUtil.info(logTag, "initImageViewTag()---   viewImage.tag = $msgId")
    }

    /**
     * Computes the cell size from the media's width and height and applies it to the root, the
     * image and, when present, the blur view. Each of these views must already have layout params.
     * The examples below assume minSize 100 and maxSize 300.
     */
    override fun initMediaViewSize(
        tag: String?,
        width: Int,
        height: Int,
        viewImageRoot: View,
        viewImage: ImageView,
        ivBlur: ImageView?,
    ) {
        var newWidth = width
        var newHeight = height
        val maxSize = DimenUtil.getDimenPixelSize(R.dimen.chat_image_show_max_size)
        val minSize = DimenUtil.getDimenPixelSize(R.dimen.chat_image_show_min_size)
        val size = IntArray(2)

        LogUtil.info("ChatUtil", ("getShowMediaSize()---   input  width *  height = $newWidth * $newHeight" + " maxSize = " + maxSize + " && minSize = " + minSize))

        // A width or height of zero or less falls through to a minSize square.
        if (newWidth > 0 && newHeight > 0) {

            var minVal = minSize
            // Portrait: the width is clamped into [minSize, maxSize] and the height is scaled to
            // keep the aspect. 200x250 stays unchanged. 50x400 clamps the width to 100, scales the
            // height to 800, then ends as 100x300.
            if (newHeight > newWidth) { //    高大于宽
                //计算宽高
                if (newWidth > maxSize) {
                    minVal = maxSize
                } else if (newWidth < minSize) {
                    minVal = minSize
                } else {
                    minVal = newWidth
                }
                val heightF = newHeight.toFloat()
                val widthF = newWidth.toFloat()
                newHeight = (minVal * heightF / widthF).toInt()
                // When the scaled height overflows, the width drops to minSize and the height is
                // rescaled from it. For example, 400x500 first becomes 300x375, then 100x125. If
                // even that height exceeds maxSize, it is capped and the aspect is lost.
                if (newHeight > maxSize) {
                    val scaledHeight = (heightF * minSize / widthF).toInt()
                    if (scaledHeight <= maxSize) {
                        if (scaledHeight < minSize) {
                            newWidth = minSize
                            newHeight = minSize
                        } else {
                            newHeight = scaledHeight
                            newWidth = minSize
                        }
                    } else {
                        newHeight = maxSize
                        newWidth = minSize
                    }
                } else if (newHeight < minSize) {
                    newHeight = minSize
                    newWidth = minVal
                } else {
                    newWidth = minVal
                }

                LogUtil.info("ChatUtil", ("getShowMediaSize()---  1@11  width *  height = $newWidth * $newHeight "))
            } else if (newHeight < newWidth) { // 高小于宽
                //计算宽高
                var max = maxSize
                // Landscape mirrors the portrait rules with the roles swapped: the height is
                // clamped and the width scaled. 250x150 is kept. 800x50 clamps the height to 100,
                // scales the width to 1600, and ends as 300x100.
                if (newHeight > maxSize) {
                    max = maxSize
                } else if (newHeight < minSize) {
                    max = minSize
                } else {
                    max = newHeight
                }
                val widthF = newWidth.toFloat()
                val heightF = newHeight.toFloat()
                newWidth = (max * widthF / heightF).toInt()
                // An overflowing width is recomputed from a minSize height. It is then clamped
                // into [minSize, maxSize], with the height fixed at minSize.
                if (newWidth > maxSize) {
                    newWidth = (widthF * minSize / heightF).toInt()
                    if (newWidth > maxSize) {
                        newWidth = maxSize
                        newHeight = minSize
                    } else if (newWidth < minSize) {
                        newWidth = minSize
                        newHeight = minSize
                    } else {
                        newHeight = minSize
                    }
                } else if (newWidth < minSize) {
                    newWidth = minSize
                    newHeight = max
                } else {
                    newHeight = max
                }
            } else {
                // Squares only clamp the side, so 500x500 becomes 300x300 and 40x40 becomes
                // 100x100.
                var max = maxSize
                //宽高相等的话，边长限制在最小和最大之间
                if (newHeight > max) {
                    newWidth = maxSize
                    newHeight = maxSize
                } else if (newHeight < minSize) {
                    newWidth = minSize
                    newHeight = minSize
                }
            }
            size[0] = newWidth
            size[1] = newHeight
        } else {
            size[0] = minSize
            size[1] = minSize
            LogUtil.info("ChatUtil", ("getShowMediaSize()---  宽高数据有问题，width * height = $width * $height"))
        }

        //设置大小
        val viewImageRootLayoutParams: ViewGroup.LayoutParams = viewImageRoot.layoutParams
        // The root, the image and the blur view all receive the same size, and reassigning
        // layoutParams makes each view request a new layout.
        viewImageRootLayoutParams.height = size[1]
        viewImageRootLayoutParams.width = size[0]
        viewImageRoot.layoutParams = viewImageRootLayoutParams

        val viewImageLayoutParams: ViewGroup.LayoutParams = viewImage.layoutParams
        viewImageLayoutParams.height = size[1]
        viewImageLayoutParams.width = size[0]
        viewImage.layoutParams = viewImageLayoutParams

        if (ivBlur != null) {
            //设置大小
            val ivBlurlayoutParams: ViewGroup.LayoutParams = ivBlur.layoutParams
            ivBlurlayoutParams.height = size[1]
            ivBlurlayoutParams.width = size[0]
            ivBlur.layoutParams = ivBlurlayoutParams
        }
    }

    /**
     * Resets the cell before a load. Only messages from others show the loading view, the
     * moderation and failure views start hidden, and needPostView follows message.needPostToView.
     * A too-late message hides the whole media root and shows viewModerationToLate instead.
     */
    override fun initViewVisibleStatus(
        tag: String?,
        message: Chat,
        isMe: Boolean,
        viewImageRoot: View,
        viewImage: ImageView,
        loading: View,
        viewLoadFail: View,
        viewModerationBad: View,
        viewModerationProcessing: View,
        needPostView: View?,
        viewModerationToLate: View?
    ) {
        loading.setVisibleOrGone(!isMe)
        viewModerationBad.setVisibleOrGone(false)
        viewLoadFail.setVisibleOrGone(false)
        viewImage.setVisibleOrGone(true)
        viewModerationProcessing.setVisibleOrGone(false)
        needPostView?.setVisibleOrGone(message.needPostToView)
        if (message.isTooLateToView()) {
            viewModerationToLate?.setVisibleOrGone(true)
            viewImageRoot.setVisibleOrGone(false)
        } else {
            viewModerationToLate?.setVisibleOrGone(false)
            viewImageRoot.setVisibleOrGone(true)
        }
    }
}
