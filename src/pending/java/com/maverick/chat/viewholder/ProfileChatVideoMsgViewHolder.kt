/*
 * Binds one video message into a profile chat row. It takes the video URL, size and duration from
 * the chat's media info and lets the current user's own locally found video replace them. It then
 * sets the send-status badges, the media size and visibility, and finally either a cover thumbnail
 * or a moderation-processing state. Nearly all view work goes to a per-holder ChatImageHelper and
 * send-failure handling to a ChatSendStatusDelegate, and the holder's remaining methods forward to
 * those two. bindTo looks up every view from containerView on each call, and the click listeners
 * it installs read the URL and size as they stand after the override.
 */
package com.maverick.chat.viewholder

import com.maverick.base.util.ViewUtils
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.proto.MediaType
import com.maverick.chat.viewmodel.ChatRoomViewModel
import com.maverick.common.chat.delegate.ChatSendStatusDelegate
import com.maverick.lobby.R
import com.maverick.base.util.LayoutInflaterUtils
import com.maverick.base.util.Logger
import h9.MessageTimeFormatter
import app.chat.format.ChatGroupQuery
import com.maverick.base.util.ResourceUtils
import java.util.concurrent.atomic.AtomicReference
import account.CurrentUserProvider
import za.ChatImageHelper

class ProfileChatVideoMsgViewHolder(
    override var viewModel: ChatRoomViewModel,
    override var userId: String,
    override var fragment: BaseFragment,
    parent: ViewGroup,
    override val childView: View = LayoutInflaterUtils.inflate(parent,R.layout.item_profile_chat_video_msg, parent, attachToRoot = false)
) : BaseProfileChatViewHolder(viewModel, userId, fragment, parent, childView) {
    /**
     * One helper per holder. bindTo drives it in a fixed sequence: tag, then size, then
     * visibility, then either the cover thumbnail or the processing state.
     */
    private val chatImageHelper = ChatImageHelper()
    private val chatSendStatusDelegate = ChatSendStatusDelegate()
    
    /**
     * Runs the shared bindData first, then rebuilds every piece of video-specific state from the
     * chat. Nothing from an earlier bind is kept except what bindData or the helper store
     * themselves.
     */
    fun bindTo(msgList: List<Chat>, chat: Chat, position: Int) {
        bindData(msgList, chat, position)

        // Alignment is always bottom-start, set before self is known and independent of it.
        containerView.findViewById<LinearLayout>(R.id.viewItemRoot).gravity = Gravity.BOTTOM or Gravity.START
        val viewImageRoot = containerView.findViewById<View>(R.id.viewImageRoot)
        val viewImage = containerView.findViewById<ImageView>(R.id.viewImage)
        val loading = containerView.findViewById<View>(R.id.loading)
        val viewLoadFail = containerView.findViewById<View>(R.id.viewLoadFail)
        val viewModerationBad = containerView.findViewById<View>(R.id.viewModerationBad)
        val ivModerationBad = containerView.findViewById<ImageView>(R.id.ivModerationBad)
        val viewModerationProcessing = containerView.findViewById<View>(R.id.viewModerationProcessing)

        val self = CurrentUserProvider.isCurrentUser(chat.fromUserId ?: "")

        var isVideoFound = false
        // shared with the image click listener
        val imageUrl = AtomicReference<String?>(chat.mediaInfo?.video ?: "")
        // Width and height fall back to the minimum show size when mediaInfo is absent. For
        // example, a chat with no mediaInfo yields an empty URL, both sides equal to
        // R.dimen.chat_image_show_min_size and a duration of 0.
        val width = AtomicReference<Int?>(chat.mediaInfo?.width ?: ResourceUtils.getDimen(R.dimen.chat_image_show_min_size))
        val height = AtomicReference<Int?>(chat.mediaInfo?.height ?: ResourceUtils.getDimen(R.dimen.chat_image_show_min_size))
        var duration = chat.mediaInfo?.mediaDuration ?: 0
        val moderationStatus = chat.mediaInfo?.moderationStatus
        val ivTag = getTagByChat(chat)
        initImageViewTag(ivTag, viewImage)

        Logger.debug("moderationStatus = $moderationStatus")
        // own messages prefer the locally known video unless moderation rejected it
        if (self) {
            // A moderation status of 3 skips the override, so the message keeps its mediaInfo URL
            // and size.
            if (moderationStatus != 3) {
                val videoMedia = ChatGroupQuery.findMediaByType(chat, MediaType.VIDEO.value)
                if (!TextUtils.isEmpty(videoMedia.video)) {
                    imageUrl.set(videoMedia.video)
                    // The URL is replaced whenever a video is found, but size and duration only
                    // when its width is positive. A found video with width 0 therefore keeps the
                    // mediaInfo or fallback size and duration.
                    if(videoMedia.width > 0){
                        width.set(videoMedia.width)
                        height.set(videoMedia.height)
                        duration = videoMedia.mediaDuration
                    }
                    // This flag is passed to both initViewVisibleStatus and showVideoCoverThumb as
                    // their otherHasSelf argument.
                    isVideoFound = true
                }
            }
        }

        // set send status
        if(!chat.hasSent){
            // Unsent media is dimmed to half opacity. One of two badges is shown depending on
            // whether the chat wants an automatic resend.
            viewImageRoot.alpha = 0.5f
            if(chat.needAutoResend()){
                ViewUtils.setVisible(containerView.findViewById(R.id.viewSending), true)
                ViewUtils.setVisible(containerView.findViewById(R.id.viewSendFailure), false)
                // In the resend case the sending badge is shown first. The delegate is then handed
                // both badges, so it can switch the row to the failure state.
                chatSendingChangeToFailureHandle(fragment, chat, containerView.findViewById(R.id.viewSending), containerView.findViewById(R.id.viewSendFailure))
            }else{
                ViewUtils.setVisible(containerView.findViewById(R.id.viewSending), false)
                ViewUtils.setVisible(containerView.findViewById(R.id.viewSendFailure), true)
            }
        }else{
            viewImageRoot.alpha = 1f
            ViewUtils.setVisible(containerView.findViewById(R.id.viewSending), false)
            ViewUtils.setVisible(containerView.findViewById(R.id.viewSendFailure), false)
        }

        val viewVideoPlayIcon = containerView.findViewById<View>(R.id.viewVideoPlayIcon)
        val viewVideoMediaDuration = containerView.findViewById<TextView>(R.id.viewVideoMediaDuration)
        // The text is set even though the label is hidden on the next lines. With the fallback
        // duration of 0, the formatter receives 0.
        viewVideoMediaDuration.text = MessageTimeFormatter.formatMediaDuration(duration)
        // Both the play icon and the duration label start hidden on each bind, and both views are
        // passed on to showVideoCoverThumb.
        ViewUtils.setVisible(viewVideoPlayIcon, false)
        ViewUtils.setVisible(viewVideoMediaDuration, false)

        // These !! reads rely on every initial value having an elvis default and on set only
        // receiving a non-empty URL or a width that passed the positive check.
        initMediaViewSize(ivTag, width.get()!!, height.get()!!, viewImageRoot, viewImage)
        initViewVisibleStatus(ivTag, isVideoFound, viewImage, loading, viewLoadFail, viewModerationBad, viewModerationProcessing)
        // A chat still in moderation processing gets the processing state instead of a cover
        // thumbnail. Nothing else in bindTo branches on this.
        if (isModerationProcessing(chat).not()) {
            showVideoCoverThumb(
                containerView.findViewById<ImageView>(R.id.viewImage).context,
                ivTag,
                chat,
                moderationStatus,
                isVideoFound,
                imageUrl.get()!!,
                width.get()!!,
                height.get()!!,
                viewImageRoot,
                viewImage,
                loading,
                viewVideoPlayIcon,
                viewVideoMediaDuration,
                viewLoadFail,
                viewModerationBad,
                ivModerationBad,
                viewModerationProcessing
            )
        } else {
            showModerationProcessing(ivTag, imageUrl.get()!!, viewImage, loading, viewLoadFail, viewModerationBad, viewModerationProcessing)
        }
        // The long-click is attached to the whole media area and receives the full message list
        // along with this chat.
        setLongClick(viewImageRoot,chat,msgList)

        val viewSendFailure = containerView.findViewById<View>(R.id.viewSendFailure)
        // The failure badge gets a listener object built from this holder and the chat. The
        // constructor call passes 2000L here and 500L to the media-area listener below.
        viewSendFailure.setOnClickListener(ProfileChatVideoMsgViewHolderBindToInlinedSingleClickDefaultClosure(
            false, viewSendFailure, 2000L, false, this, chat))

        // The image listener receives the three AtomicReference objects themselves rather than
        // their values, so it sees the URL and size left by the override above.
        viewImageRoot.setOnClickListener(ProfileChatVideoMsgViewHolderBindToInlinedSingleClickDefaultClosure2(
            false, viewImageRoot, 500L, false, chat, this, imageUrl, width, height))
    }

    val TAG = "ProfileChatVideoMsgViewHolder"

    /**
     * Forwards to the send-status delegate. bindTo calls this only for unsent chats that need an
     * automatic resend.
     */
    fun chatSendingChangeToFailureHandle(fragment: BaseFragment?, chat: Chat, viewSending: View?, viewSendFailure: View?) {
        chatSendStatusDelegate.handleSendingFailure(fragment, chat, viewSending, viewSendFailure)
    }

    /**
     * The tag computed here is written onto viewImage by initImageViewTag before any sizing or
     * loading in bindTo.
     */
    fun getTagByChat(chat: Chat): String = chatImageHelper.getTag(chat)
    
    fun initImageViewTag(tag: String, viewImage: ImageView) {
        chatImageHelper.initImageViewTag(tag, viewImage)
    }
    
    /**
     * Sizing is decided by the helper from the given width and height and applied to both the root
     * and the image view.
     */
    fun initMediaViewSize(ivTag: String?, imageWidthInt: Int, imageHeightInt: Int, viewImageRoot: View, viewImage: ImageView) {
        chatImageHelper.initMediaViewSize(imageWidthInt, imageHeightInt, viewImageRoot, viewImage)
    }
    
    /**
     * Sets the initial visibility of the image, loading, failure and moderation views from the
     * found-video flag before any thumbnail load starts.
     */
    fun initViewVisibleStatus(ivTag: String?, otherHasSelfVideoUrl: Boolean, viewImage: ImageView, loading: View, viewLoadFail: View, viewModerationBad: View, viewModerationProcessing: View) {
        chatImageHelper.initViewVisibleStatus(otherHasSelfVideoUrl, viewImage, loading, viewLoadFail, viewModerationBad, viewModerationProcessing)
    }
    
    fun isModerationProcessing(chat: Chat): Boolean {
        return chatImageHelper.isModerationProcessing(chat)
    }
    
    fun showImageThumb(
        context: Context,
        ivTag: String?,
        chat: Chat,
        imageUrl: String,
        otherHasSelfImageUrl: Boolean,
        imageWidthInt: Int,
        imageHeightInt: Int,
        moderationStatus: Int?,
        viewImageRoot: View,
        viewImage: ImageView,
        loading: View,
        viewLoadFail: View,
        viewModerationBad: View,
        ivModerationBad: ImageView,
        viewModerationProcessing: View
    ) {
        chatImageHelper.showImageThumb(context, ivTag, chat, imageUrl, otherHasSelfImageUrl, imageWidthInt, imageHeightInt, viewImageRoot, viewImage, loading, viewLoadFail, viewModerationBad, ivModerationBad, viewModerationProcessing)
    }
    
    fun showModerationProcessing(ivTag: String?, imageUrl: String, viewImage: ImageView, loading: View, viewLoadFail: View, viewModerationBad: View, viewModerationProcessing: View) {
        chatImageHelper.showModerationProcessing(ivTag, imageUrl, viewImage, loading, viewLoadFail, viewModerationBad, viewModerationProcessing)
    }
    
    /**
     * Hands the chat, moderation status, URL and all state views to the helper, which chooses what
     * to display among them.
     */
    fun showVideoCoverThumb(
        context: Context,
        ivTag: String?,
        chat: Chat,
        moderationStatus: Int?,
        otherHasSelfImageUrl: Boolean,
        imageUrl: String,
        imageWidthInt: Int,
        imageHeightInt: Int,
        viewImageRoot: View,
        viewImage: ImageView,
        loading: View,
        viewVideoPlayIcon: View,
        viewVideoMediaDuration: View,
        viewLoadFail: View,
        viewModerationBad: View,
        ivModerationBad: ImageView,
        viewModerationProcessing: View
    ) {
        chatImageHelper.showVideoCoverThumb(context, ivTag, chat, moderationStatus, imageUrl, viewImageRoot, viewImage, loading, viewVideoPlayIcon, viewVideoMediaDuration, viewLoadFail, viewModerationBad, ivModerationBad, viewModerationProcessing)
    }

    /**
     * Forwards text-message failure handling, including the message view and its background, to
     * the same delegate used for video.
     */
    fun textChatSendingChangeToFailureHandle(fragment: BaseFragment?, chat: Chat, viewSending: View?, viewSendFailure: View?, viewMessage: TextView?, messageBg: Int) {
        chatSendStatusDelegate.handleTextFailure(fragment, chat, viewSending, viewSendFailure, viewMessage, messageBg)
    }

    fun voiceChatSendingChangeToFailureHandle(fragment: BaseFragment?, chat: Chat, viewSending: View?, viewSendFailure: View?, viewVoice: ImageView?) {
        chatSendStatusDelegate.handleVoiceFailure(fragment, chat, viewSending, viewSendFailure, viewVoice)
    }

}
