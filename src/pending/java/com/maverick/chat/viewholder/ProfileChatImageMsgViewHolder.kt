/*
 * Binds an image chat message to a row in the profile chat list. It picks the image URL and size,
 * shows the send state, and lays out the image as either a loaded thumbnail or a
 * moderation-in-progress view. It also wires the long-click, resend and tap handlers. bindTo is
 * the entry point: it calls the base class's bindData first, then works on the views of the
 * inflated item layout. Picture work goes through one ChatImageHelper per holder and send-state
 * work through one ChatSendStatusDelegate, so the public methods below only forward to them.
 */
package com.maverick.chat.viewholder

import com.maverick.base.util.ViewUtils
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.proto.MediaType
import com.maverick.chat.viewmodel.ChatRoomViewModel
import com.maverick.common.chat.delegate.ChatSendStatusDelegate
import com.maverick.lobby.R
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.LayoutInflaterUtils
import com.maverick.base.util.Logger
import app.chat.format.ChatGroupQuery
import com.maverick.base.util.ResourceUtils
import java.util.concurrent.atomic.AtomicReference
import kotlinx.android.synthetic.main.item_profile_chat_image_msg.*
import account.CurrentUserProvider
import vibration.VibrationHelper
import za.ChatImageHelper

/**
 * 聊天展示视图ViewHolder ，显示内容为image消息的信息展示
 */
class ProfileChatImageMsgViewHolder(
    override var viewModel: ChatRoomViewModel,
    override var userId: String,
    override var fragment: BaseFragment,
    parent: ViewGroup,  // 由父类内部持有
    override val childView: View = LayoutInflaterUtils.inflate(parent, R.layout.item_profile_chat_image_msg, parent, false, "<init>")
) : BaseProfileChatViewHolder(viewModel, userId, fragment, parent, childView) {
    /**
     * One helper per view holder; every image, video-cover and moderation method of this class
     * forwards to it.
     */
    private val chatImageHelper = ChatImageHelper()
    /**
     * Shared by the three sending-to-failure handlers below, which pass their arguments straight
     * through.
     */
    private val chatSendStatusDelegate: ChatSendStatusDelegate = ChatSendStatusDelegate()
    val TAG = "ProfileChatImageMsgViewHolder"

    /**
     * Called on each reuse of the holder: every visibility, alpha and click listener set here is
     * overwritten for the new chat. msgList is passed on to bindData and to the long-click
     * handler.
     */
    fun bindTo(msgList: List<Chat>, chat: Chat, position: Int) {
        bindData(msgList, chat, position)

        //设置整个信息的展示
        viewItemRoot.gravity = Gravity.START or Gravity.BOTTOM

        //信息是否是自己发出的信息
        val isMySend = CurrentUserProvider.isCurrentUser(chat.fromUserId ?: "")


        //获取图片的url
        val imgUrl = AtomicReference<String?>("")
        // With no media info the URL stays the empty string, and a null image inside media info
        // also gives the empty string, so the URL holder starts non-null.
        chat.mediaInfo?.let {
            imgUrl.set(it.image ?: "")
        }

        //图片的宽 高
        val urlWidth = AtomicReference<Int?>(chat.mediaInfo?.width ?: ResourceUtils.getDimension(R.dimen.chat_image_show_min_size))
        // Width and height fall back separately to the minimum show size; for example, media info
        // with width 800 and no height gives 800 by the minimum dimension.
        val urlHeight = AtomicReference<Int?>(chat.mediaInfo?.height ?: ResourceUtils.getDimension(R.dimen.chat_image_show_min_size))


        // Read once here and used for the local-media check below and for the showImageThumb call.
        val moderationStatus = chat.mediaInfo?.moderationStatus //图片当前的审核状态


        //自己发送且未被判定为违规的图片，优先使用消息中的图片媒体信息
        var forceUseChatMediaInfo = false
        // The tag is computed from the chat and set on the image view before sizing and loading,
        // so the later helper calls all see the same tag.
        val tag = getTagByChat(chat)
        initImageViewTag(tag, viewImage)
        // For the current user's own messages with any moderation status other than 3, the media
        // looked up through ChatGroupQuery replaces the URL when its image is non-empty.
        if (isMySend && moderationStatus != 3) {
            val mediaInfo = ChatGroupQuery.getChatMedia(chat, MediaType.IMAGE.value)
            if (!TextUtils.isEmpty(mediaInfo.image)) {
                imgUrl.set(mediaInfo.image)
                // Size is taken only when the looked-up width is positive; with width 0 the
                // earlier width and height both stay.
                if (mediaInfo.width > 0) {
                    urlWidth.set(mediaInfo.width)
                    urlHeight.set(mediaInfo.height)
                }
                // This flag is passed as isReSet to both the visibility setup and the thumbnail
                // load.
                forceUseChatMediaInfo = true
            }
        }

        //当前这条消息是否发送成功
        if (!chat.hasSent) {
            // Unsent messages are dimmed to half opacity. One that needAutoResend shows the
            // sending indicator and lets the delegate switch it to failure; any other shows the
            // failure view at once for a manual resend.
            viewImageRoot.alpha = 0.5f
            if (chat.needAutoResend()) {
                //自动发送
                ViewUtils.setVisible(viewSending, true)
                ViewUtils.setVisible(viewSendFailure, false)
                //发送的情况变化
                chatSendingChangeToFailureHandle(fragment, chat, viewSending, viewSendFailure)
            } else {
                //手动发送
                ViewUtils.setVisible(viewSending, false)
                ViewUtils.setVisible(viewSendFailure, true)
            }
        } else {
            // Sent messages reset the alpha and hide both indicators, which a reused holder may
            // still show from an earlier unsent chat.
            viewImageRoot.alpha = 1f
            ViewUtils.setVisible(viewSending, false)
            ViewUtils.setVisible(viewSendFailure, false)
        }

        //设置图片的比例样式信息
        val imageWidth = urlWidth.get()!!
        // Sizes are set before the visibility setup and the load, so the image area already has
        // its final shape while loading shows.
        val imageHeight = urlHeight.get()!!
        initMediaViewSize(tag, imageWidth, imageHeight, viewImageRoot, viewImage)

        //显示 正在加载中
        initViewVisibleStatus(tag, forceUseChatMediaInfo, viewImage, loading, viewLoadFail, viewModerationBad, viewModerationProcessing)

        //当前是否不在审核中
        if (!isModerationProcessing(chat)) {
            // Loads the thumbnail unless the helper reports moderation in progress; in that case
            // only the processing state is shown for the URL.
            showImageThumb(
                context = viewImage.context,
                tag = tag,
                chat = chat,
                imageUrl = imgUrl.get()!!,
                isReSet = forceUseChatMediaInfo,
                imgWidth = urlWidth.get()!!,
                imgHeight = urlHeight.get()!!,
                moderationStatus = moderationStatus,
                viewImageRoot = viewImageRoot,
                viewImage = viewImage,
                loading = loading,
                viewLoadFail = viewLoadFail,
                viewModerationBad = viewModerationBad,
                ivModerationBad = ivModerationBad,
                viewModerationProcessing = viewModerationProcessing
            )
        } else {
            showModerationProcessing(tag, imgUrl.get()!!, viewImage, loading, viewLoadFail, viewModerationBad, viewModerationProcessing)
        }

        //长按事件
        setLongClick(viewImageRoot, chat, msgList)

        // viewSendFailure 点击事件，2000ms 内只响应一次
        val sendFailureView = viewSendFailure
        val withClickVibration = false
        val preventTime = 2000L
        val withThrottledClickVibration = false
        // The click is throttled per view: it goes through only when more than 2000 ms have passed
        // since the last recorded click on sendFailureView. For example, a second tap 1500 ms
        // after the first is ignored, while Checkable views always pass.
        sendFailureView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Logger.d(view.toString())
                if (withClickVibration) {
                    VibrationHelper.vibrate()
                }
                val clickTime = System.currentTimeMillis()
                if (ClickTimeTracker.timeSinceLastClick(sendFailureView, clickTime) > preventTime || sendFailureView is Checkable) {
                    // The click time is recorded before the dialog is shown, so taps during the
                    // next 2000 ms are dropped.
                    ViewUtils.setLastClickTime(sendFailureView, clickTime)
                    if (withThrottledClickVibration) {
                        VibrationHelper.vibrate()
                    }
                    //显示重新发送dialog
                    showResendDialog(chat, ProfileChatImageMsgViewHolderBindToClosure1x1(this@ProfileChatImageMsgViewHolder, chat))
                }
            }
        })

        // 图片点击事件，500ms 内只响应一次
        val bandingOnViewImage = viewImageRoot
        // The tap listener gets the same atomic URL and size holders used above, together with a
        // 500 ms throttle window, the chat and this holder.
        bandingOnViewImage.setOnClickListener(
            ProfileChatImageMsgViewHolderBindToInlinedSingleClickDefaultClosure2(
                false, bandingOnViewImage, 500L, false, chat, this, imgUrl, urlWidth, urlHeight
            )
        )
    }

    /**
     * Forwards to the shared delegate with the views that bindTo toggled, so the delegate can move
     * the row from sending to failure.
     */
    fun chatSendingChangeToFailureHandle(fragment: BaseFragment?, chat: Chat, sendingView: View?, sendFailureView: View?) {
        chatSendStatusDelegate.chatSendingChangeToFailureHandle(fragment, chat, sendingView, sendFailureView)
    }

    /**
     * The tag comes entirely from the helper; bindTo computes it once per bind and passes it to
     * every later helper call.
     */
    fun getTagByChat(chat: Chat): String {
        return chatImageHelper.getTagByChat(chat)
    }

    fun initImageViewTag(tag: String, viewImage: ImageView) {
        chatImageHelper.initImageViewTag(tag, viewImage)
    }

    /* 包括宽高*/
    fun initMediaViewSize(
        tag: String?,
        imageWidth: Int,
        imageHeight: Int,
        viewImageRoot: View,
        viewImage: ImageView
    ) {
        // Sizing is done by the helper from the width and height that bindTo chose, including the
        // minimum-size fallback.
        chatImageHelper.initMediaViewSize(imageWidth, imageHeight, viewImageRoot, viewImage)
    }

    /**
     * Sets the initial visibility of the image, loading, load-failure and moderation views before
     * any load starts.
     */
    fun initViewVisibleStatus(tag: String?, isReSet: Boolean, viewImage: ImageView, loading: View, viewLoadFail: View, viewModerationBad: View, viewModerationProcessing: View) {
        chatImageHelper.initViewVisibleStatus(
            isReSet,
            viewImage,
            loading,
            viewLoadFail,
            viewModerationBad,
            viewModerationProcessing
        )
    }

    fun isModerationProcessing(chat: Chat): Boolean {
        return chatImageHelper.isModerationProcessing(chat)
    }

    /**
     * Wraps the helper's thumbnail load. bindTo calls it only when moderation is not in progress,
     * with isReSet true when the sender's local media replaced the URL.
     */
    fun showImageThumb(
        context: Context,
        tag: String?,
        chat: Chat,
        imageUrl: String,
        isReSet: Boolean,
        imgWidth: Int,
        imgHeight: Int,
        moderationStatus: Int?,
        viewImageRoot: View,
        viewImage: ImageView,
        loading: View,
        viewLoadFail: View,
        viewModerationBad: View,
        ivModerationBad: ImageView,
        viewModerationProcessing: View
    ) {
        chatImageHelper.showImageThumb(
            context, tag, chat, imageUrl, isReSet, imgWidth, imgHeight, viewImageRoot, viewImage, loading,
            viewLoadFail, viewModerationBad, ivModerationBad, viewModerationProcessing
        )
    }

    /**
     * Counterpart of showImageThumb for messages still under moderation; it receives the same tag
     * and URL.
     */
    fun showModerationProcessing(tag: String?, imageUrl: String, viewImage: ImageView, loading: View, viewLoadFail: View, viewModerationBad: View, viewModerationProcessing: View) {
        chatImageHelper.showModerationProcessing(tag, imageUrl, viewImage, loading, viewLoadFail, viewModerationBad, viewModerationProcessing)
    }

    /**
     * Video-cover variant of the thumbnail load, forwarded to the same helper with the extra
     * play-icon and duration views.
     */
    fun showVideoCoverThumb(
        context: Context,
        tag: String?,
        chat: Chat,
        moderationStatus: Int?,
        isReSet: Boolean,
        imageUrl: String,
        imgWidth: Int,
        imgHeight: Int,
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
        chatImageHelper.showVideoCoverThumb(
            context, tag, chat, moderationStatus, imageUrl, viewImageRoot, viewImage, loading, viewVideoPlayIcon,
            viewVideoMediaDuration, viewLoadFail, viewModerationBad, ivModerationBad, viewModerationProcessing
        )
    }

    /**
     * Text variant of the sending-to-failure handling, which also passes a text view and a state
     * value to the shared delegate.
     */
    fun textChatSendingChangeToFailureHandle(fragment: BaseFragment?, chat: Chat, sendingView: View?, sendFailureView: View?, textView: TextView?, state: Int) {
        chatSendStatusDelegate.textChatSendingChangeToFailureHandle(fragment, chat, sendingView, sendFailureView, textView, state)
    }

    /**
     * Voice variant of the same handling, passing the voice image view to the shared delegate.
     */
    fun voiceChatSendingChangeToFailureHandle(fragment: BaseFragment?, chat: Chat, sendingView: View?, sendFailureView: View?, voiceView: ImageView?) {
        chatSendStatusDelegate.voiceChatSendingChangeToFailureHandle(fragment, chat, sendingView, sendFailureView, voiceView)
    }
}
