/*
 * Renders one peek chat message, a pair of rear and front video covers, inside a recycled list
 * holder, and routes its taps, long presses and send-status changes. onCreateView must run first
 * because it fills every lateinit view field that onBindView and the helpers use. onBindView picks
 * local or remote covers and stamps each image view with a tag built from the message id and cover
 * URL. It then resets visibility and either loads the covers through a Glide target or shows the
 * moderation-processing state. Menu actions, forwarding, saving and send-failure handling go to
 * two delegate objects, so the holder keeps no message state beyond the popup-party ids.
 */
package com.maverick.chat.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.entity.chat.toSimpleChat
import com.maverick.base.entity.peek.PeekPreviewBean
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.PeekUIModule
import com.maverick.base.modules.peek_ui.FromSourceEnum
import com.maverick.base.player.VideoPreCacheManager
import com.maverick.base.thirdparty.GlideRequests
import com.maverick.base.thirdparty.amplitude.ChatAmp
import com.maverick.base.util.BitmapCache
import com.maverick.base.util.DateFormatManager
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.manager.contacts.ContactsLogger
import com.maverick.common.chat.data.ChatData
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.chat.delegate.ChatPeekMediaLogTag
import com.maverick.common.chat.delegate.isRecycled
import com.maverick.common.chat.delegate.ChatSendStatusDelegate
import com.maverick.common.chat.delegate.ChatVideoCoverLoadTarget
import com.maverick.common.widget.ChatMenuPopup
import com.maverick.lobby.R
import app.chat.format.ChatUtil
import listener.ChatItemClickListener
import java.util.concurrent.atomic.AtomicReference

/**
 * 新的 Peek 消息样式
 */
class ChatNewPeekMessageHolder(
    override val fragment: BaseFragment,
    parent: ViewGroup,
    override val spec: IChatHolderSpec,
    override val chatItemClickListener: ChatItemClickListener?,
) : MessageHolder(fragment, parent, spec, chatItemClickListener) {

    /**
     * Row container whose gravity onBindView flips between START and END, keeping BOTTOM in both
     * cases.
     */
    private lateinit var viewItemRoot: LinearLayout
    /**
     * Internal rather than private, so other code in the module can reach the sending and failure
     * indicators; onBindView sets them so that at most one of the two is visible.
     */
    internal lateinit var viewSending: View
    internal lateinit var viewSendFailure: View
    private lateinit var viewMediaContentRoot: View// 全部 media view 根视图容器

    private lateinit var viewMediaShowRoot: View// 展示 media(大预览图/小预览图/视频icon/视频时长) 的容器，加载失败、moderation bad 隐藏它
    private lateinit var viewBigImage: ImageView     // 大预览图
    private lateinit var viewSmallImage: ImageView   // 小预览图
    private lateinit var viewVideoMediaDuration: TextView  // 视频时长
    private lateinit var viewLoading: View           // 加载预览图状态
    private lateinit var viewLoadFail: View          // 加载预览图失败
    private lateinit var viewVideoPlayIcon: View     // 视频中间播放的 icon
    /**
     * Shown only by showModerationProcessing; initViewVisibleStatus hides it on every bind.
     */
    private lateinit var viewModerationProcessing: View
    private lateinit var viewModerationBad: View
    private lateinit var ivModerationBad: ImageView
    private lateinit var viewPopupPartyMark: View

    private lateinit var viewPostToView: View
    private lateinit var ivBlur: ImageView
    private lateinit var viewTooLateToViewRoot: View

    /**
     * Supplies the logTag used by initImageViewTag's logging and is also passed to the cover load
     * target.
     */
    private val mediaLogDelegate = ChatPeekMediaLogTag()

    //处理消息失败状态
    private val sendStatusDelegate = ChatSendStatusDelegate()

    //处理消息点击事件
    private val msgHandleDelegate = ChatMsgHandleDelegate()

    val TAG: String = "ChatNewPeekMessageHolder"

    /**
     * Opens the peek preview for this message and then reports the open; the preview receives a
     * single-item list built from the chosen cover and video URLs.
     */
    fun playPeekAction(message: Chat) {
        //优先播放本地视频
        var rearUrl = message.rearVideo
        var rearCover = message.rearCover
        var frontUrl = message.frontVideo
        var frontCover = message.frontCover
        val local = ChatUtil.buildLocalMediaInfo(message)
        // Local media is used only when the local rear video path is non-empty; then all four
        // values, front ones included, are replaced together, so local and remote URLs are never
        // mixed in one preview item.
        if (!TextUtils.isEmpty(local.rearVideoLocal)) {
            rearUrl = local.rearVideoLocal
            rearCover = local.rearCoverLocal
            frontUrl = local.frontVideoLocal
            frontCover = local.frontCoverLocal
        }
        val fromSourceEnum = FromSourceEnum.FROM_SOURCE_NEW_PEEK
        val searchId = message.rollCallType
        val userName = message.rollCallCaption
        // The message converted with toSimpleChat is carried inside the preview item.
        val sc = message.toSimpleChat()
        val tempList = arrayListOf(
            PeekPreviewBean(
                fromSourceEnum, rearCover, rearUrl,
                frontCover, frontUrl,
                rollCallType = searchId,
                caption = userName,
                simpleChat = sc
            )
        )
        PeekUIModule.service.launchPeekPreview(fromSourceEnum, tempList)
        // Group messages report "fromgroup" and others "fromfriends"; a missing sender yields an
        // empty uid rather than skipping the report.
        val frlogFrom = if (message.isGroupChat()) "fromgroup" else "fromfriends"
        ChatAmp.chatOpenSnapReport2(message.fromUser?.uid ?: "", frlogFrom)

    }

    /**
     * Copied from the message on every bind; both are public mutable fields that start as empty
     * strings.
     */
    var popupPartyGroupId = ""
    var popupPartyRoomId = ""

    /**
     * Builds and shows the long-press menu. Messages still sending or failed get no menu at all.
     * Delete appears only when showDelete is set and the message has sent. Forward appears only
     * when showForward is set, ChatUtil.canForward2 allows it and the message does not need
     * post-to-view. Report is always offered.
     */
    private fun showChatPopView(message: Chat, showForward: Boolean = true, showDelete: Boolean = true) {
        if (message.mySending || message.myFailedToSend) {
            return
        }
        // The keyboard is hidden before the disabled check, so a long press hides it even when the
        // view model has disabled the menu.
        fragment.activity?.let { KeyboardUtils.hideKeyboard(it) }
        // Only an explicit true disables the menu; a null value lets it show.
        if (spec.viewModel.isPopMenuDisabled.value == true) {
            return
        }
        val onDeleteTap = if (showDelete && message.hasSent) {
            { _: Chat ->
                deleteChatText(message)
            }
        } else null

        //潜望镜不允许转发
        val onForwardTap = if (showForward && ChatUtil.canForward2(message) && !message.needPostToView) {
            { _: Chat ->
                fragment.activity?.let {
                    // The host activity is cast to BaseActivity; forwarding is skipped when the
                    // fragment is detached and activity is null.
                    forwardChat(it as BaseActivity, message)
                }
                // The let expression evaluates to Unit?, so an explicit Unit keeps this lambda's
                // return type Unit, matching the delete action.
                Unit
            }
        } else null

        val popView = ChatMenuPopup(context, message)
        popView.bindMenuActions(
            onDelete = onDeleteTap,
            onForward = onForwardTap,
            onReport = { showReportWin() }
        )

        // Stored in the inherited chatPopView field; the menu is always anchored at the media
        // root, even when opened from the too-late or post-to-view views.
        chatPopView = popView
        popView.showNearAnchor(viewMediaContentRoot)
    }

    /**
     * The client message id is preferred; when it is null or empty the server id is used, and an
     * empty string when both are missing. Example: client "c1" with server "s9" gives "c1"; client
     * "" gives "s9".
     */
    fun getTagByChat(chat: Chat): String {
        return if (!TextUtils.isEmpty(chat.messageIdClient)) {
            chat.messageIdClient ?: ""
        } else {
            chat.messageIdServer ?: ""
        }
    }


    /**
     * Stamps each image view with the message tag joined to its cover URL, so asynchronous loads
     * can later check the view still shows this message. Example: tag "c1" with rear "r.jpg" and
     * front "f.jpg" gives "c1r.jpg", "c1f.jpg" and the blur tag "ivBlurc1r.jpg".
     */
    fun initImageViewTag(
        tag: String,
        rearCoverUrl: String,
        frontCoverUrl: String,
        viewBigImage: ImageView,
        viewSmallImage: ImageView,
        ivBlur: ImageView,
    ) {
        val bigImageViewTag = tag + rearCoverUrl
        val smallImageViewTag = tag + frontCoverUrl
        viewBigImage.tag = bigImageViewTag
        viewSmallImage.tag = smallImageViewTag
        // The blur tag reuses the big-image tag with a prefix; showVideoCoverThumb rebuilds
        // exactly this string, so the two must change together.
        ivBlur.tag = "ivBlur$bigImageViewTag"

        ContactsLogger.log(
            "initImageViewTag()---   bigImageViewTag = ",
            bigImageViewTag, "  &&  smallImageViewTag = ", smallImageViewTag,
            mediaLogDelegate.logTag
        )
    }

    /**
     * Resets the shared views to a base state before covers load, since a recycled holder may
     * still show the previous message's state. Loading is shown only for remote covers, failure
     * and moderation views are cleared, and post-to-view follows needPostToView.
     */
    fun initViewVisibleStatus(
        tag: String?, message: Chat, isLocalVideo: Boolean,
        viewMediaContentRoot: View,
        viewMediaShowRoot: View,
        viewBigImage: ImageView,
        viewSmallImage: ImageView,
        viewLoading: View,
        viewLoadFail: View,
        viewModerationBad: View,
        viewModerationProcessing: View,
        viewPostToView: View,
        viewTooLateToViewRoot: View
    ) {
        viewLoading.setVisible(!isLocalVideo)
        viewModerationBad.setVisible(false)
        viewLoadFail.setVisible(false)
        // A message past its viewing window shows only the too-late root; the media content root
        // is hidden and onBindView later skips cover loading for it.
        if (message.isTooLateToView()) {
            viewTooLateToViewRoot.setVisible(true)
            viewMediaContentRoot.setVisible(false)
        } else {
            viewTooLateToViewRoot.setVisible(false)
            viewMediaContentRoot.setVisible(true)
        }
        viewMediaShowRoot.setVisible(true)
        viewModerationProcessing.setVisible(false)
        viewPostToView.setVisible(message.needPostToView)
    }

    /**
     * Inflates the row without attaching it and caches every child view; each lateinit field must
     * be assigned here before onBindView or any helper reads it, or that access throws.
     */
    override fun onCreateView(parent: ViewGroup): View {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.item_chat_new_peek_msg, parent, false)

        //左右布局间距控制
        viewItemRoot = rootView.findViewById(R.id.viewItemRoot)

        viewSendFailure = rootView.findViewById(R.id.viewSendFailure)
        viewMediaContentRoot = rootView.findViewById(R.id.viewMediaContentRoot)
        viewMediaShowRoot = rootView.findViewById<View>(R.id.viewMediaShowRoot)
        viewBigImage = rootView.findViewById(R.id.viewBigImage)
        viewSmallImage = rootView.findViewById(R.id.viewSmallImage)
        viewVideoMediaDuration = rootView.findViewById(R.id.viewVideoMediaDuration)
        viewLoading = rootView.findViewById(R.id.viewLoading)
        viewSending = rootView.findViewById(R.id.viewSending)
        viewLoadFail = rootView.findViewById(R.id.viewLoadFail)
        viewVideoPlayIcon = rootView.findViewById(R.id.viewVideoPlayIcon)
        viewModerationProcessing = rootView.findViewById(R.id.viewModerationProcessing)
        viewModerationBad = rootView.findViewById(R.id.viewModerationBad)
        ivModerationBad = rootView.findViewById(R.id.ivModerationBad)
        viewPopupPartyMark = rootView.findViewById(R.id.viewPopupPartyMark)
        viewPostToView = rootView.findViewById(R.id.viewPostToView)
        ivBlur = rootView.findViewById(R.id.ivBlur)

        viewTooLateToViewRoot = rootView.findViewById(R.id.viewTooLateToViewRoot)
        return rootView
    }

    /**
     * True only for messages from someone else whose moderation status is 1; the current user's
     * own messages never enter this state. A null fromUserId is checked as an empty id.
     */
    fun isModerationProcessing(chat: Chat): Boolean {
        val moderationStatus = chat.peekModerationStatus
        val isFromMeMsg = LoginUtil.isCurrentUser(chat.fromUserId ?: "")
        // 1: 审核中
        return !isFromMeMsg &&
                moderationStatus == 1
    }

    /**
     * Binds one message: chooses covers, tags views, sets send status and visibility, starts cover
     * loading or the moderation display, and installs click and long-click handlers. Every view
     * state is set on each bind because holders are reused.
     */
    override fun onBindView(
        msgList: List<ChatData>,
        message: Chat,
        position: Int,
        isMyMessage: Boolean
    ) {
        popupPartyGroupId = message.popupPartyGroupId
        popupPartyRoomId = message.popupPartyRoomId
        // My messages get START gravity and others END; BOTTOM is kept in both cases.
        if (isMyMessage) {
            viewItemRoot.gravity = Gravity.START or Gravity.BOTTOM
        } else {
            viewItemRoot.gravity = Gravity.END or Gravity.BOTTOM
        }

        // Held in an AtomicReference because the value may be replaced by the local path below,
        // and the same reference object is handed to the media click handler.
        val rearUrl = AtomicReference<String?>(message.rearCover)
        var frontUrl = message.frontCover
        // A duration of 0 is shown as 2; any other value is used unchanged. Example: peekDuration
        // 0 formats 2, peekDuration 7 formats 7.
        val duration = if (message.peekDuration == 0) 2 else message.peekDuration
        val moderationStatus = message.peekModerationStatus
        val currentTag = getTagByChat(message)

        var isLocalVideo = false
        //优先读取本地视频（审核不通过时除外）
        val needReadLocal = !isMyMessage &&
                moderationStatus != 3
        // Local media is read only for other users' messages whose moderation status is not 3; my
        // own messages and status 3 always use the remote covers. When the local rear video is
        // present, both rear and front values become local video paths and isLocalVideo is set.
        val local = if (needReadLocal) ChatUtil.buildLocalMediaInfo(message) else null
        if (local != null && !TextUtils.isEmpty(local.rearVideoLocal)) {
            // 本地视频
            rearUrl.set(local.rearVideoLocal)
            frontUrl = local.frontVideoLocal
            isLocalVideo = true
        }
        if (!isLocalVideo) {
            // Remote videos are pre-cached only when no local copy was found; both URLs go in one
            // list, front first.
            VideoPreCacheManager.preCache(arrayListOf(message.frontVideo, message.rearVideo))
        }
        // Tags must be stamped before any Glide load starts, because showModerationProcessing
        // compares against them.
        initImageViewTag(
            currentTag,
            rearUrl.get()!!,
            frontUrl,
            viewBigImage,
            viewSmallImage,
            ivBlur
        )
        // The text is set even though the duration view is hidden a few lines below;
        // showVideoCoverThumb receives the view afterwards.
        viewVideoMediaDuration.text = DateFormatManager.formatMinutesSeconds(duration)

        // Unsent messages are dimmed to half opacity. If needAutoResend holds, the sending
        // indicator is shown and the delegate is given both views to handle the change to failure.
        // Otherwise the failure indicator is shown straight away. Sent messages reset alpha to 1
        // and hide both.
        if (!message.hasSent) {
            viewMediaContentRoot.alpha = 0.5f
            if (message.needAutoResend()) {
                viewSending.setVisible(true)
                viewSendFailure.setVisible(false)
                chatSendingChangeToFailureHandle(fragment, message, viewSending, viewSendFailure)
            } else {
                viewSending.setVisible(false)
                viewSendFailure.setVisible(true)
            }
        } else {
            viewMediaContentRoot.alpha = 1f
            viewSending.setVisible(false)
            viewSendFailure.setVisible(false)
        }
        viewPopupPartyMark.setVisible(message.showPopupPartyMark)

        // Play icon and duration start hidden on every bind; both are passed to the cover target
        // in showVideoCoverThumb.
        viewVideoPlayIcon.setVisible(false)
        viewVideoMediaDuration.setVisible(false)

        initViewVisibleStatus(
            currentTag,
            message,
            isLocalVideo,
            viewMediaContentRoot,
            viewMediaShowRoot,
            viewBigImage,
            viewSmallImage,
            viewLoading,
            viewLoadFail,
            viewModerationBad,
            viewModerationProcessing,
            viewPostToView,
            viewTooLateToViewRoot,
        )

        // Too-late messages load no cover at all. Otherwise a message in moderation processing
        // gets the moderation view, and every other message loads its covers through
        // showVideoCoverThumb with the view model's bitmap cache.
        if (!message.isTooLateToView()) {
            //未超过可点击时长
            if (!isModerationProcessing(message)) {
                showVideoCoverThumb(
                    context, currentTag, message, spec.viewModel.chatCache, moderationStatus, isLocalVideo,
                    rearCoverUrl = rearUrl.get()!!,
                    frontCoverUrl = frontUrl,
                    viewBigImage = viewBigImage,
                    viewSmallImage = viewSmallImage,
                    viewMediaShowRoot = viewMediaShowRoot,
                    viewLoading = viewLoading,
                    viewVideoPlayIcon = viewVideoPlayIcon,
                    viewVideoMediaDuration = viewVideoMediaDuration,
                    viewLoadFail = viewLoadFail,
                    viewModerationBad = viewModerationBad,
                    ivModerationBad = ivModerationBad,
                    viewModerationProcessing = viewModerationProcessing,
                    viewPostToView = viewPostToView,
                    ivBlur = ivBlur,
                )
            } else {
                showModerationProcessing(
                    currentTag, rearUrl.get()!!, frontUrl,
                    viewBigImage, viewSmallImage,
                    viewMediaShowRoot, viewLoading, viewLoadFail,
                    viewModerationBad, viewModerationProcessing
                )
            }
        }
        // Each tap handler gets its view, an interval value (2000, 1200 and 500) and the data it
        // uses. The failure view gets the position, the media root gets the shared rearUrl
        // reference, and the post-to-view view gets only the message.
        viewSendFailure.setOnClickListener(
            ChatNewPeekMessageHolderOnBindViewInlinedSingleClickDefaultClosure(
                false, viewSendFailure, 2000L, false, this, position, message
            )
        )
        viewMediaContentRoot.setOnClickListener(
            ChatNewPeekMessageHolderOnBindViewInlinedSingleClickDefaultClosure2(
                false, viewMediaContentRoot, 1200L, false, this, message, rearUrl
            )
        )
        viewPostToView.setOnClickListener(
            ChatNewPeekMessageHolderOnBindViewInlinedSingleClickDefaultClosure3(
                false, viewPostToView, 500L, false, message, this
            )
        )

        // long click
        viewMediaContentRoot.setOnLongClickListener {
            // Returning true marks the long press as consumed. Forward is offered only from the
            // media root; the too-late and post-to-view views pass showForward = false.
            showChatPopView(message = message)
            true
        }
        viewTooLateToViewRoot.setOnLongClickListener {
            showChatPopView(message = message, showForward = false)
            true
        }
        viewPostToView.setOnLongClickListener {
            showChatPopView(message = message, showForward = false)
            true
        }
    }

    /**
     * Thin forwards to msgHandleDelegate; deleteChatText passes the chat to handleChat and is what
     * the menu's delete action calls.
     */
    fun copyChatText(messageText: String?) {
        msgHandleDelegate.copyToClipboard(messageText)
    }

    fun deleteChatText(chat: Chat) {
        msgHandleDelegate.handleChat(chat)
    }

    fun forwardChat(activity: BaseActivity, chat: Chat) {
        msgHandleDelegate.forwardChat(activity, chat)
    }

    /**
     * Expression body, so it returns whatever msgHandleDelegate.saveImage returns, unlike
     * saveVideo.
     */
    fun saveImage(activity: BaseActivity, url: String) =
        msgHandleDelegate.saveImage(activity, url)

    fun saveVideo(activity: BaseActivity, url: String) {
        msgHandleDelegate.saveVideo(activity, url)
    }

    /**
     * 展示审核中状态
     */
    fun showModerationProcessing(
        tag: String?,
        rearCoverUrl: String,
        frontCoverUrl: String,
        viewBigImage: ImageView,
        viewSmallImage: ImageView,
        viewMediaShowRoot: View,
        viewLoading: View,
        viewLoadFail: View,
        viewModerationBad: View,
        viewModerationProcessing: View
    ) {
        // Tags are rebuilt from the same inputs as initImageViewTag, and a cover is requested only
        // when its view still carries that exact tag and is not recycled, so a view rebound to
        // another message is left alone. A null tag is concatenated as the text "null" and never
        // matches a stored tag. Both covers load as bitmaps with full disk caching.
        val bigImageViewTag = tag + rearCoverUrl
        val smallImageViewTag = tag + frontCoverUrl
        if (!TextUtils.isEmpty(bigImageViewTag)
            && viewBigImage.tag != null
            && !viewBigImage.isRecycled()
            && viewBigImage.tag.toString() == bigImageViewTag
        ) {
            Glide.with(viewBigImage)
                .asBitmap()
                .load(rearCoverUrl)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .sizeMultiplier(1f)
                .into(viewBigImage)
        }
        if (!TextUtils.isEmpty(smallImageViewTag)
            && viewSmallImage.tag != null
            && !viewSmallImage.isRecycled()
            && viewSmallImage.tag.toString() == smallImageViewTag
        ) {
            Glide.with(viewSmallImage)
                .asBitmap()
                .load(frontCoverUrl)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .sizeMultiplier(1f)
                .into(viewSmallImage)
        }

        // 隐藏图片等展示view
        viewMediaShowRoot.setVisible(false)
        viewLoadFail.setVisible(false)
        viewLoading.setVisible(false)
        viewModerationBad.setVisible(false)
        // Only the moderation-processing view stays visible; the covers load into views hidden
        // under viewMediaShowRoot.
        viewModerationProcessing.setVisible(true)
    }

    /**
     * Starts the rear cover load as a Drawable with full disk caching into a
     * ChatVideoCoverLoadTarget. Only the rear cover is requested here. The front URL, all three
     * tags, the moderation status, the local flag, the bitmap cache, mediaLogDelegate and the
     * state views are handed to the target.
     */
    fun showVideoCoverThumb(
        context: Context,
        tag: String?,
        chat: Chat,
        bmpCache: BitmapCache<String>,
        moderationStatus: Int?,
        isLocalVideo: Boolean,
        rearCoverUrl: String,
        frontCoverUrl: String,
        viewBigImage: ImageView,
        viewSmallImage: ImageView,
        viewMediaShowRoot: View,
        viewLoading: View,
        viewVideoPlayIcon: View,
        viewVideoMediaDuration: View,
        viewLoadFail: View,
        viewModerationBad: View,
        ivModerationBad: ImageView,
        viewModerationProcessing: View,
        viewPostToView: View,
        ivBlur: ImageView,
    ) {
        val bigImageViewTag = tag + rearCoverUrl
        val smallImageViewTag = tag + frontCoverUrl
        // Must equal the blur tag set in initImageViewTag: "ivBlur" followed by the tag and the
        // rear URL.
        val blurImageViewTag = "ivBlur$bigImageViewTag"

        // 先加载后置封面
        Glide.with(viewBigImage)
            .asDrawable()
            .load(rearCoverUrl)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .sizeMultiplier(1f)
            .into(
                ChatVideoCoverLoadTarget(
                    viewBigImage,
                    chat,
                    viewPostToView,
                    blurImageViewTag,
                    ivBlur,
                    bmpCache,
                    rearCoverUrl,
                    mediaLogDelegate,
                    context,
                    bigImageViewTag,
                    smallImageViewTag,
                    moderationStatus,
                    isLocalVideo,
                    frontCoverUrl,
                    viewSmallImage,
                    viewMediaShowRoot,
                    viewLoading,
                    viewVideoPlayIcon,
                    viewVideoMediaDuration,
                    viewLoadFail,
                    viewModerationBad,
                    ivModerationBad,
                    viewModerationProcessing,
                )
            )
    }

    /**
     * Forwards to sendStatusDelegate with the given sending and failure views; onBindView calls it
     * only when the message has not sent and needs auto-resend.
     */
    fun chatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        viewSending: View?,
        viewSendFailure: View?
    ) {
        sendStatusDelegate.chatSendingChangeToFailureHandle(
            fragment,
            chat,
            viewSending,
            viewSendFailure
        )
    }

    /**
     * Passes the chat, both status views and the extra failure-text view unchanged to the matching
     * sendStatusDelegate method.
     */
    fun snapChatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        viewSending: View?,
        viewSendFailure: View?,
        viewSendFailureText: View?
    ) {
        sendStatusDelegate.snapChatSendingChangeToFailureHandle(
            fragment,
            chat,
            viewSending,
            viewSendFailure,
            viewSendFailureText
        )
    }

    /**
     * Passes the chat, both status views and the voice icon unchanged to the matching
     * sendStatusDelegate method.
     */
    fun voiceChatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        viewSending: View?,
        viewSendFailure: View?,
        viewVoiceIcon: ImageView?
    ) {
        sendStatusDelegate.voiceChatSendingChangeToFailureHandle(
            fragment,
            chat,
            viewSending,
            viewSendFailure,
            viewVoiceIcon
        )
    }

    /**
     * Passes the chat, both status views, the text content view and the position unchanged to the
     * matching sendStatusDelegate method.
     */
    fun textChatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        viewSending: View?,
        viewSendFailure: View?,
        viewContent: TextView?,
        position: Int
    ) {
        sendStatusDelegate.textChatSendingChangeToFailureHandle(
            fragment,
            chat,
            viewSending,
            viewSendFailure,
            viewContent,
            position
        )
    }
}
