/*
 * Binds a chat message that carries a video to a list row. It inflates the row layout and keeps
 * its child views, then on each bind works out the video URL, size and duration and sets
 * alignment, send status, moderation and cover-thumbnail state. Most of the rendering is forwarded
 * to four delegates owned by the holder, and ChatMediaDelegate handles size, visibility and cover
 * loading. onCreateView must run before onBindView, because the lateinit view fields are only
 * assigned there. Click and long-click listeners are attached again on every bind and capture that
 * bind's message, position and AtomicReference values.
 */
package com.maverick.chat.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.MediaType
import com.maverick.base.util.BitmapCache
import com.maverick.base.util.DateFormatManager
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.chat.ChatType
import com.maverick.common.chat.data.ChatData
import com.maverick.common.chat.delegate.ChatMediaDelegate
import com.maverick.common.chat.delegate.ChatMediaPreviewDelegate
import com.maverick.common.chat.delegate.ChatMediaView
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.chat.delegate.ChatSendStatusDelegate
import com.maverick.common.picture.bean.PreviewMedia
import com.maverick.common.widget.ChatMenuPopup
import com.maverick.lobby.R
import app.chat.format.ChatUtil
import app.chat.format.DimenUtil
import listener.ChatItemClickListener
import preview.PreviewMediaInfo
import app.roomitem.ItemBase
import java.util.concurrent.atomic.AtomicReference

/**
 * Implements ChatMediaView by passing initImageViewTag, initMediaViewSize and
 * initViewVisibleStatus straight to chatMediaDelegate.
 */
class ChatVideoMessageHolder(
    override val fragment: BaseFragment,
    parent: ViewGroup,
    override val spec: IChatHolderSpec,
    override val chatItemClickListener: ChatItemClickListener?
) : MessageHolder(fragment, parent, spec, chatItemClickListener), ChatMediaView {
    /**
     * All lateinit views are assigned in onCreateView; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewImage: ImageView
    private lateinit var loading: View
    private lateinit var viewVideoMediaDuration: TextView
    private lateinit var viewVideoPlayIcon: View

    private lateinit var viewModerationBad: View
    private lateinit var ivModerationBad: ImageView
    private lateinit var viewModerationProcessing: View
    /**
     * These are internal rather than private, so code in the same module can reach them;
     * viewSending is also handed to ChatUtil.canSaveMedia2 when the menu is built.
     */
    internal lateinit var viewSending: View
    internal lateinit var viewSendFailure: View
    private lateinit var viewLoadFail: View
    private lateinit var viewPopupPartyMark: View
    private lateinit var viewItemRoot: LinearLayout
    internal lateinit var viewImageRoot: FrameLayout
    private lateinit var viewPostToView: View
    private lateinit var ivBlur: ImageView
    private lateinit var viewTooLateToViewRoot: View

    /**
     * Each holder creates its own delegates, and every rendering helper below is a one-line
     * forward to one of them.
     */
    private val chatMediaDelegate = ChatMediaDelegate()
    private val chatSendStatusDelegate = ChatSendStatusDelegate()
    private val chatMsgHandleDelegate = ChatMsgHandleDelegate()
    private val chatMediaPreviewDelegate = ChatMediaPreviewDelegate()

    /**
     * Overwritten from the message at the start of each bind, and empty until the first bind.
     */
    var popupPartyGroupId = ""
    var popupPartyRoomId = ""

    /**
     * Builds and shows the long-press menu. Save needs canSaveMedia plus ChatUtil.canSaveMedia2,
     * forward needs canForward plus ChatUtil.canForward2, and delete needs the message to have
     * been sent. Report is always offered, and a disallowed action is passed as null.
     */
    private fun showChatPopView(
        message: Chat,
        imageUrl: String,
        canSaveMedia: Boolean = true,
        canForward: Boolean = true
    ) {
        // Messages that are still sending or failed to send get no menu, and this return comes
        // before the keyboard is touched.
        if (message.mySending || message.myFailedToSend) {
            return
        }
        // The keyboard is hidden even when isPopMenuDisabled then stops the menu from appearing.
        fragment?.activity?.let {
            KeyboardUtils.hideKeyboard(it)
        }
        if (spec.viewModel.isPopMenuDisabled.value == true) {
            return
        }

        // canSaveMedia2 receives the sending and loading views and the URL, so its answer can
        // depend on what the row shows at the moment of the press.
        val onClickSave: ((Chat) -> Unit)? = if (!canSaveMedia || !ChatUtil.canSaveMedia2(
                message,
                viewSending,
                loading,
                imageUrl,
                true
            )
        ) null else { _: Chat ->
            fragment?.activity?.let { saveVideo(it as BaseActivity, imageUrl) }
        }

        val onDelete = if (message.hasSent) { _: Chat -> deleteChatText(message) } else null

        val onForward: ((Chat) -> Unit)? =
            if (!canForward || !ChatUtil.canForward2(message)) null else { _: Chat ->
                fragment?.activity?.let { forwardChat(it as BaseActivity, message) }
            }

        val chatMenuPopup = ChatMenuPopup(context, message)
        val onReport = { _: Chat -> showReportWin() }

        chatMenuPopup.bindMenuActions(
            onSave = onClickSave,
            onDelete = onDelete,
            onForward = onForward,
            onReport = onReport
        )
        // The shown popup is kept in chatPopView and anchored to the image root.
        chatPopView = chatMenuPopup
        chatMenuPopup.showNearAnchor(viewImageRoot)
    }

    /**
     * Resolves display values, then applies layout, status and media state and attaches the
     * listeners again. Values start from message.mediaInfo and may be replaced by the upload media
     * for the user's own messages. For example, with no mediaInfo the width and height both fall
     * back to chat_image_show_min_size, the duration to 0 and the URL to an empty string.
     */
    override fun onBindView(
        msgList: List<ChatData>,
        message: Chat,
        position: Int,
        isLeft: Boolean
    ) {
        this.popupPartyGroupId = message.popupPartyGroupId
        this.popupPartyRoomId = message.popupPartyRoomId

        // The AtomicReference boxes hand the values resolved below, including the own-message
        // override, to the listener objects built at the end of the bind.
        val imageUrl = AtomicReference<String?>(message.mediaInfo?.video ?: "")
        // Starts empty and takes mediaInfo.video when present. Unlike imageUrl, it is never
        // replaced by the upload media, so the image click gets both values.
        val originalImage = AtomicReference<String?>("")

        message.mediaInfo?.video?.let { originalImage.set(it) }

        val width = AtomicReference<Int?>(
            message.mediaInfo?.width
                ?: DimenUtil.getDimenPixelSize(R.dimen.chat_image_show_min_size)
        )
        val height = AtomicReference<Int?>(
            message.mediaInfo?.height
                ?: DimenUtil.getDimenPixelSize(R.dimen.chat_image_show_min_size)
        )
        // This is a var because the upload media may replace it below.
        var mediaDuration = message.mediaInfo?.mediaDuration ?: 0
        val moderationStatus = message.mediaInfo?.moderationStatus
        val chatTag = getTagByChat(message)
        // Set to true only when the upload media supplies a non-empty video path, and passed to
        // the cover loader as hasMediaVideoInfo.
        var hasMediaInfo = false
        // The same tag is passed to the size, visibility and cover calls below, so it is set on
        // viewImage and ivBlur first.
        initImageViewTag(chatTag, viewImage, ivBlur)
        LogUtil.d("ChatVideoMessageHolder", "moderationStatus = $moderationStatus")

        // For own messages, prefer the media built for upload unless the moderation status is 3
        if (!isLeft && moderationStatus != 3) {
            val video = ChatUtil.buildUploadMedia(message, MediaType.VIDEO.value)
            if (!TextUtils.isEmpty(video.video)) {
                imageUrl.set(video.video)
                // Size and duration are taken from the upload media only when its width is above
                // 0. With width 0, only the URL changes, so a message with no mediaInfo keeps the
                // minimum size and 0 duration. Height is not checked.
                if (video.width > 0) {
                    width.set(video.width)
                    height.set(video.height)
                    mediaDuration = video.mediaDuration
                }

                hasMediaInfo = true
            }
        }
        // The text is set here, but the view is hidden at the start of the media handling, and the
        // delegates decide whether it shows.
        viewVideoMediaDuration.text = DateFormatManager.formatMinutesSeconds(mediaDuration)

        if (isLeft) {
            viewItemRoot.gravity = Gravity.START or Gravity.BOTTOM
        } else {
            viewItemRoot.gravity = Gravity.END or Gravity.BOTTOM
        }

        LogUtil.d(
            "ChatVideoMessageHolder",
            "mediaDuration = $mediaDuration  width *  height = ${width.get()} * ${height.get()} imageUrl = ${imageUrl.get()} "
        )

        // Unsent messages are drawn at half opacity. If needAutoResend is true, the spinner shows
        // and is handed to the send-status delegate, which may switch to the failure view;
        // otherwise the failure view shows at once.
        if (!message.hasSent) {
            viewImageRoot.alpha = 0.5F
            if (message.needAutoResend()) {
                viewSending.setVisible(true)
                viewSendFailure.setVisible(false)

                chatSendingChangeToFailureHandle(fragment, message, viewSending, viewSendFailure)
            } else {
                viewSending.setVisible(false)
                viewSendFailure.setVisible(true)
            }
        } else {
            viewImageRoot.alpha = 1F
            viewSending.setVisible(false)
            viewSendFailure.setVisible(false)
        }

        viewPopupPartyMark.setVisible(message.showPopupPartyMark)

        // The play icon and duration start hidden on each bind, so no state is left from an
        // earlier bind; the delegate calls below receive these views.
        viewVideoPlayIcon.setVisible(false)
        viewVideoMediaDuration.setVisible(false)

        // width and height are never null here, because each starts from a non-null fallback and
        // is only replaced by an Int.
        initMediaViewSize(
            tag = chatTag,
            width = width.get()!!,
            height = height.get()!!,
            viewImageRoot = viewImageRoot,
            viewImage = viewImage,
            ivBlur = ivBlur
        )

        initViewVisibleStatus(
            msgId = chatTag,
            chat = message,
            isMe = !isLeft,
            viewImageRoot = viewImageRoot,
            viewImage = viewImage,
            loading = loading,
            viewLoadFail = viewLoadFail,
            viewModerationBad = viewModerationBad,
            viewModerationProcessing = viewModerationProcessing,
            ivModerationBad = ivModerationBad,
            viewModerationToLate = viewTooLateToViewRoot
        )
        viewPostToView.setVisible(message.needPostToView)

        // Rows where isTooLateToView is true load no cover. Otherwise, messages the delegate
        // reports as moderation-blocked get showVideoCover, and the rest go through
        // loadModeratedImage with the size, moderation status and the view model's chatCache.
        if(!message.isTooLateToView()) {
            if (isModerationProcessing(message)) {
                showModerationProcessing(
                    tag = chatTag,
                    imageUrl = imageUrl.get()!!,
                    viewImage = viewImage,
                    loading = loading,
                    viewLoadFail = viewLoadFail
                )
            } else {
                showVideoCoverThumb(
                    context = context,
                    tag = chatTag,
                    chat = message,
                    moderationStatus = moderationStatus,
                    hasMediaVideoInfo = hasMediaInfo,
                    imageUrl = imageUrl.get()!!,
                    width = width.get()!!,
                    height = height.get()!!,
                    coverCache = spec.viewModel.chatCache
                )
            }
        }
        // The failure-view listener gets the holder, position and message from this bind, so it
        // acts on the item as it is bound now.
        viewSendFailure.setOnClickListener(
            ChatVideoMessageHolderOnBindViewInlinedSingleClickDefaultClosure(
                false,
                viewSendFailure,
                2000L,
                false,
                this,
                position,
                message
            )
        )

        // The image listener gets all four AtomicReferences and msgList, so it reads the URLs and
        // size resolved above and can see the whole message list.
        viewImageRoot.setOnClickListener(
            ChatVideoMessageHolderOnBindViewInlinedSingleClickDefaultClosure2(
                false,
                viewImageRoot,
                1200L,
                false,
                this,
                message,
                imageUrl,
                originalImage,
                width,
                height,
                msgList
            )
        )

        viewPostToView.setOnClickListener(
            ChatVideoMessageHolderOnBindViewInlinedSingleClickDefaultClosure3(
                false,
                viewPostToView,
                500L,
                false,
                message,
                this
            )
        )

        // A long press on the image offers the full menu. The too-late and post-to-view overlays
        // pass canSaveMedia and canForward as false, which leaves only delete (once sent) and
        // report.
        viewImageRoot.setOnLongClickListener {
            showChatPopView(message, imageUrl.get()!!)
            return@setOnLongClickListener true
        }

        viewTooLateToViewRoot.setOnLongClickListener {
            showChatPopView(message, imageUrl.get()!!, canSaveMedia = false,canForward=false)
            return@setOnLongClickListener true
        }

        viewPostToView.setOnLongClickListener {
            showChatPopView(message, imageUrl.get()!!, canSaveMedia = false,canForward=false)
            return@setOnLongClickListener true
        }

        // Unlike the other click closures, this one receives no message and no holder reference.
        viewPopupPartyMark.setOnClickListener(
            ChatVideoMessageHolderOnBindViewInlinedSingleClickDefaultClosure4(
                false,
                viewPopupPartyMark,
                500L,
                false
            )
        )
    }

    /**
     * Chooses the layout by comparing spec.chatIdInfo.dayNumber with
     * ChatType.PRIVATE_CHAT.ordinal. It inflates the layout without attaching it to parent and
     * stores every child view that the bind code uses.
     */
    override fun onCreateView(parent: ViewGroup): View {
        val chatType = spec.chatIdInfo.dayNumber
        val layoutId = when (chatType) {
            ChatType.PRIVATE_CHAT.ordinal -> {
                R.layout.item_private_chat_video_msg
            }
            else -> {
                R.layout.item_private_chat_video_msg
            }
        }
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)

        viewItemRoot = view.findViewById(R.id.viewItemRoot)
        viewImageRoot = view.findViewById(R.id.viewImageRoot)
        viewImage = view.findViewById(R.id.viewImage)
        loading = view.findViewById(R.id.loading)
        viewVideoPlayIcon = view.findViewById(R.id.viewVideoPlayIcon)
        viewVideoMediaDuration = view.findViewById(R.id.viewVideoMediaDuration)
        viewSending = view.findViewById(R.id.viewSending)
        viewSendFailure = view.findViewById(R.id.viewSendFailure)
        viewLoadFail = view.findViewById(R.id.viewLoadFail)
        viewModerationBad = view.findViewById(R.id.viewModerationBad)
        ivModerationBad = view.findViewById(R.id.ivModerationBad)

        viewModerationProcessing = view.findViewById(R.id.viewModerationProcessing)
        viewPopupPartyMark = view.findViewById(R.id.viewPopupPartyMark)
        viewPostToView = view.findViewById(R.id.viewPostToView)
        ivBlur = view.findViewById(R.id.ivBlur)
        viewTooLateToViewRoot = view.findViewById(R.id.viewTooLateToViewRoot)
        return view
    }

    /**
     * The failure view appears later only if the send-status delegate switches it on.
     */
    private fun chatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        viewSending: View?,
        viewSendFailure: View?,
    ) {
        chatSendStatusDelegate.chatSendingChangeToFailureHandle(fragment, chat, viewSending, viewSendFailure)
    }

    /**
     * Called by the menu's delete action; ChatMsgHandleDelegate.handleChat does the work.
     */
    fun deleteChatText(chat: Chat) {
        chatMsgHandleDelegate.handleChat(chat)
    }

    fun saveVideo(activity: BaseActivity, url: String) {
        chatMsgHandleDelegate.saveVideo(activity, url)
    }

    fun forwardChat(activity: BaseActivity, chat: Chat) {
        chatMsgHandleDelegate.forwardChat(activity, chat)
    }

    /**
     * Returns the delegate's isModerationBlocked result, which onBindView uses to choose between
     * showModerationProcessing and the regular cover loader.
     */
    private fun isModerationProcessing(chat: Chat): Boolean {
        return chatMediaDelegate.isModerationBlocked(chat)
    }

    /**
     * Along with the given views, it also forwards the holder's duration and play-icon views,
     * which showVideoCover then controls.
     */
    private fun showModerationProcessing(
        tag: String?,
        imageUrl: String,
        viewImage: ImageView,
        loading: View,
        viewLoadFail: View,
    ) {
        chatMediaDelegate.showVideoCover(tag, imageUrl, viewImage, loading, viewLoadFail, viewVideoMediaDuration, viewVideoPlayIcon)
    }

    /**
     * Returns without doing anything when fragment is null.
     */
    fun previewPhotoAndVideo(
        fragment: Fragment?,
        view: View?,
        clickChat: Chat,
        messages: List<ChatData>,
        previewMedia: PreviewMedia
    ) {
        fragment ?: return
        chatMediaPreviewDelegate.previewChatMedia(fragment, clickChat, messages, previewMedia)
    }

    /**
     * The id returned here becomes the tag used by every media call in onBindView.
     */
    private fun getTagByChat(chat: Chat): String {
        return chatMediaDelegate.resolveMessageId(chat)
    }

    override fun initImageViewTag(msgId: String, viewImage: ImageView, ivBlur: ImageView?) {
        chatMediaDelegate.initImageViewTag(msgId, viewImage, ivBlur)
    }

    override fun initMediaViewSize(
        tag: String?,
        width: Int,
        height: Int,
        viewImageRoot: View,
        viewImage: ImageView,
        ivBlur: ImageView?
    ) {
        chatMediaDelegate.initMediaViewSize(tag, width, height, viewImageRoot, viewImage, ivBlur)
    }

    override fun initViewVisibleStatus(
        msgId: String?,
        chat: Chat,
        isMe: Boolean,
        viewImageRoot: View,
        viewImage: ImageView,
        loading: View,
        viewLoadFail: View,
        viewModerationBad: View,
        viewModerationProcessing: View,
        ivModerationBad: View?,
        viewModerationToLate: View?
    ) {
        chatMediaDelegate.initViewVisibleStatus(
            msgId, chat, isMe, viewImageRoot, viewImage, loading, viewLoadFail,
            viewModerationBad, viewModerationProcessing, ivModerationBad, viewModerationToLate
        )
    }

    /**
     * Wraps loadModeratedImage and adds every media-related view of the holder, so the delegate
     * sets the cover, overlays, blur and post-to-view state in one call.
     */
    private fun showVideoCoverThumb(
        context: Context,
        tag: String?,
        chat: Chat,
        moderationStatus: Int?,
        hasMediaVideoInfo: Boolean,
        imageUrl: String,
        width: Int,
        height: Int,
        coverCache: BitmapCache<String>?,
    ) {
        chatMediaDelegate.loadModeratedImage(
            context, tag, chat, moderationStatus, hasMediaVideoInfo, imageUrl, width, height,
            viewImageRoot, viewImage, loading, viewVideoPlayIcon, viewVideoMediaDuration, viewLoadFail,
            viewModerationBad, ivModerationBad, viewModerationProcessing, coverCache, viewPostToView, ivBlur
        )
    }
}
