/*
 * Binds an image chat message into a list row: it inflates the layout, caches the subviews, and on
 * each bind picks the thumbnail URL and display size, aligns the row and shows the send state.
 * Sizing, visibility and image loading are passed to a ChatMediaDelegate, and most public methods
 * are one-line forwards to one of four delegates. onCreateView must run before onBindView, because
 * the lateinit views are only assigned there. A click on the image hands the message list and the
 * thumbnail and size holders to a preview closure, and a long click opens a menu whose save,
 * delete and forward entries appear only when allowed.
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
import androidx.fragment.app.Fragment
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.MediaType
import com.maverick.base.util.BitmapCache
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
import java.util.concurrent.atomic.AtomicReference
import listener.ChatItemClickListener
import preview.PreviewMediaInfo
import app.roomitem.ItemBase
import app.chat.format.ChatUtil
import app.chat.format.DimenUtil

class ChatImageMessageHolder(
    fragment: BaseFragment,
    parent: ViewGroup,
    spec: IChatHolderSpec,
    chatItemClickListener: ChatItemClickListener?
) : MessageHolder(fragment, parent, spec, chatItemClickListener),
    ChatMediaView {

    lateinit var viewSendFailure: View
    private lateinit var viewItemRoot: LinearLayout
    lateinit var viewImageRoot: View
    private lateinit var viewImage: ImageView
    private lateinit var loading: View
    lateinit var viewSending: View
    private lateinit var viewModerationBad: View
    private lateinit var ivModerationBad: ImageView
    private lateinit var viewLoadFail: View
    private lateinit var viewModerationProcessing: View

    /**
     * Each holder gets its own instance of every delegate, and every bind, menu action and preview
     * request goes through one of them.
     */
    private val chatMediaDelegate = ChatMediaDelegate()
    private val chatSendStatusDelegate = ChatSendStatusDelegate()
    private val chatMsgHandleDelegate = ChatMsgHandleDelegate()
    private val chatPreviewDelegate = ChatMediaPreviewDelegate()

    override fun onCreateView(parent: ViewGroup): View {
        val chatType = spec.chatIdInfo.dayNumber
        // Every chat type uses the same layout
        ChatType.PRIVATE_CHAT.ordinal

        // Passing false as the attach flag returns the inflated view without adding it to parent,
        // so the caller adds it.
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.item_private_chat_image_msg, parent, false)
        // Every lateinit view read in onBindView and showChatPopView is assigned here, so binding
        // before this call throws UninitializedPropertyAccessException.
        viewItemRoot = view.findViewById(R.id.viewItemRoot)
        viewImageRoot = view.findViewById(R.id.viewImageRoot)
        viewImage = view.findViewById(R.id.viewImage)
        loading = view.findViewById(R.id.loading)
        viewSending = view.findViewById(R.id.viewSending)
        viewSendFailure = view.findViewById(R.id.viewSendFailure)
        viewLoadFail = view.findViewById(R.id.viewLoadFail)
        viewModerationBad = view.findViewById(R.id.viewModerationBad)
        ivModerationBad = view.findViewById(R.id.ivModerationBad)
        viewModerationProcessing = view.findViewById(R.id.viewModerationProcessing)

        return view
    }

    override fun onBindView(msgList: List<ChatData>, message: Chat, position: Int, isMine: Boolean) {
        // Both thumbnails start from the stored media image, or "" when mediaInfo is null. Only
        // thumb may be replaced below, so rawThumb keeps the stored value for the image click
        // closure. The values sit in AtomicReference holders so the same holders reach the click
        // closure and the long-click lambda.
        val thumb = AtomicReference<String?>(message.mediaInfo?.image ?: "")
        val rawThumb = AtomicReference<String?>(message.mediaInfo?.image ?: "")
        // A null mediaInfo falls back to the minimum show size for both sides, so with no media
        // the box is a square of that dimen.
        val w = AtomicReference<Int?>(
            message.mediaInfo?.width ?: DimenUtil.getDimen(R.dimen.chat_image_show_min_size)
        )
        val h = AtomicReference<Int?>(
            message.mediaInfo?.height ?: DimenUtil.getDimen(R.dimen.chat_image_show_min_size)
        )
        val moderationStatus = message.mediaInfo?.moderationStatus

        // The tag comes from the message id resolved by the delegate. It is set on viewImage and
        // passed into each media delegate call in this bind.
        val tag = getTagByChat(message)
        initImageViewTag(tag, viewImage)

        var hasMedia = false

        LogUtil.info("ChatImageMessageHolder", "moderationStatus = $moderationStatus")
        // For received messages whose moderation status is anything other than 3, the upload media
        // built by ChatUtil can replace the thumbnail. hasMedia stays false unless that media
        // carries a non-empty image.
        if (!isMine && moderationStatus != 3) {
            val media = ChatUtil.buildUploadMedia(message, MediaType.IMAGE.value)
            if (!TextUtils.isEmpty(media.image)) {
                hasMedia = true
                thumb.set(media.image)
                // Width and height are replaced together only when the upload width is positive.
                // If the width is 0, the stored or default size stays even though the image URL
                // changed.
                if (media.width > 0) {
                    w.set(media.width)
                    h.set(media.height)
                }
            }
        }

        if (isMine) {
            viewItemRoot.gravity = (Gravity.BOTTOM or Gravity.START)
        } else {
            viewItemRoot.gravity = (Gravity.BOTTOM or Gravity.END)
        }
        // A sent message is drawn at full opacity with both status indicators hidden. An unsent
        // one is drawn at half opacity and shows either the sending indicator or the failure
        // indicator, never both.
        if (message.hasSent) {
            viewImageRoot.alpha = 1.0f
            viewSending.setVisible(false)
            viewSendFailure.setVisible(false)
        } else {
            viewImageRoot.alpha = 0.5f
            // When the message needs an auto-resend, the sending indicator shows first and the
            // send-status delegate gets both views so it can switch them to the failure state.
            if (message.needAutoResend()) {
                viewSending.setVisible(true)
                viewSendFailure.setVisible(false)
                chatSendingChangeToFailureHandle(fragment, message, viewSending, viewSendFailure)
            } else {
                viewSending.setVisible(false)
                viewSendFailure.setVisible(true)
            }
        }

        // The box size and the initial visibility of the loading, failure and moderation views are
        // set from the w and h chosen above before any image load starts.
        initMediaViewSize(tag, w.get()!!, h.get()!!, viewImageRoot, viewImage)
        initViewVisibleStatus(
            tag, message, hasMedia,
            viewImageRoot, viewImage, loading, viewLoadFail,
            viewModerationBad, viewModerationProcessing
        )
        // When the delegate reports a moderation block, the image is not loaded through
        // loadChatImage and the moderation-processing state is shown instead.
        if (!isModerationProcessing(message)) {
            showImageThumb(
                context, tag, message, thumb.get()!!, hasMedia,
                w.get()!!, h.get()!!, moderationStatus, viewImageRoot,
                viewImage, loading, viewLoadFail,
                viewModerationBad, ivModerationBad, viewModerationProcessing
            )
        } else {
            showModerationProcessing(
                tag, thumb.get()!!, viewImage, loading, viewLoadFail,
                viewModerationBad, viewModerationProcessing
            )
        }
        // Debounced click listeners
        viewSendFailure.setOnClickListener(
            ChatImageMessageHolderOnBindViewInlinedSingleClickDefaultClosure(
                false, viewSendFailure, 2000L, false, this, position, message
            )
        )
        // The preview closure gets the holders rather than their current values, plus the whole
        // message list, so it can build the preview from the surrounding messages.
        viewImageRoot.setOnClickListener(
            ChatImageMessageHolderOnBindViewInlinedSingleClickDefaultClosure2(
                false, viewImageRoot, 1200L, false, this, message,
                thumb, rawThumb, w, h, msgList
            )
        )

        // Returning true consumes the long press, so no regular click fires after the menu opens.
        viewImageRoot.setOnLongClickListener {
            showChatPopView(message, thumb.get()!!)
            true
        }
    }

    /**
     * Opens the long-press menu for a message. No menu is shown for a message that is still
     * sending or failed to send.
     */
    private fun showChatPopView(item: Chat, thumb: String) {
        if (item.mySending || item.myFailedToSend) {
            return
        }

        // The keyboard is hidden before the disabled check, so a long press hides it even when no
        // menu appears.
        fragment.activity?.let {
            KeyboardUtils.hide(it)
        }
        // Only an explicit true disables the menu. A null LiveData value counts as enabled.
        if (spec.viewModel.isPopMenuDisabled.value == true) {
            return
        }

        // Each action is a nullable lambda, and null leaves that entry out. Save uses thumb, which
        // for received messages may be the upload image chosen in onBindView rather than the
        // stored one.
        val canSave = if (
            ChatUtil.canSaveMedia2(
                item, viewSending, loading,
                thumb, false
            )
        ) {
            { _: Chat ->
                fragment.activity?.let {
                    saveImage(it as BaseActivity, thumb)
                }
                Unit
            }
        } else {
            null
        }
        // Delete is offered only for messages that have been sent.
        val canDelete = if (item.hasSent) {
            { it: Chat ->
                deleteChatText(item)
            }
        } else {
            null
        }
        val canForward = if (
            ChatUtil.canForward2(item)
        ) {
            { _: Chat ->
                fragment.activity?.let {
                    forwardChat(it as BaseActivity, item)
                }
                Unit
            }
        } else {
            null
        }

        val popup = ChatMenuPopup(
            context,
            item
        )

        // Report is always bound, whatever the save, delete and forward checks gave.
        popup.bindMenuActions(
            onSave = canSave,
            onDelete = canDelete,
            onForward = canForward,
            onReport = { c ->
                showReportWin()
            }
        )
        // The popup is kept in the base holder's chatPopView field before it is shown beside the
        // image.
        chatPopView = popup
        popup.showNearAnchor(viewImageRoot)
    }

    /**
     * Pure forward to ChatMediaDelegate. The same delegate instance handles sizing, visibility,
     * tagging and loading for this holder.
     */
    override fun initMediaViewSize(
        tag: String?,
        imgWidth: Int,
        imgHeight: Int,
        viewImageRoot: View,
        viewImage: ImageView,
        viewPlayIcon: ImageView?
    ) {
        chatMediaDelegate.initMediaViewSize(tag, imgWidth, imgHeight, viewImageRoot, viewImage, viewPlayIcon)
    }

    override fun initViewVisibleStatus(
        tag: String?,
        message: Chat,
        hasMedia: Boolean,
        viewImageRoot: View,
        viewImage: ImageView,
        loading: View,
        viewLoadFail: View,
        viewModerationBad: View,
        viewModerationProcessing: View,
        viewPlayIcon: View?,
        viewMediaDuration: View?
    ) {
        chatMediaDelegate.initViewVisibleStatus(
            tag, message, hasMedia, viewImageRoot, viewImage,
            loading, viewLoadFail, viewModerationBad, viewModerationProcessing,
            viewPlayIcon, viewMediaDuration
        )
    }

    override fun initImageViewTag(tag: String, viewImage: ImageView, viewPlayIcon: ImageView?) {
        chatMediaDelegate.initImageViewTag(tag, viewImage, viewPlayIcon)
    }

    // ---- Delegated methods ----

    fun isModerationProcessing(chat: Chat): Boolean {
        // Returns the delegate's moderation-block check. onBindView uses it to choose between
        // loading the thumbnail and showing the processing state.
        return chatMediaDelegate.isModerationBlocked(chat)
    }

    /**
     * Forwards every argument to the delegate's moderated-image loader, including the optional
     * bitmap cache and cover views, which may be null.
     */
    fun showVideoCoverThumb(
        context: Context,
        tag: String?,
        chat: Chat,
        moderationStatus: Int?,
        hasMedia: Boolean,
        imageUrl: String,
        width: Int,
        height: Int,
        viewImageRoot: View,
        viewImage: ImageView,
        loading: View,
        viewVideoPlayIcon: View,
        viewVideoMediaDuration: View,
        viewLoadFail: View,
        viewModerationBad: View,
        ivModerationBad: ImageView,
        viewModerationProcessing: View,
        cache: BitmapCache<String>?,
        ivCacheCover: View?,
        viewCacheCover: ImageView?
    ) {
        chatMediaDelegate.loadModeratedImage(
            context, tag, chat, moderationStatus, hasMedia, imageUrl, width,
            height, viewImageRoot, viewImage, loading, viewVideoPlayIcon,
            viewVideoMediaDuration, viewLoadFail, viewModerationBad, ivModerationBad,
            viewModerationProcessing, cache, ivCacheCover, viewCacheCover
        )
    }

    /**
     * Loads the chat image through the delegate. It takes moderationStatus but does not pass it
     * on, because loadChatImage has no such parameter.
     */
    fun showImageThumb(
        context: Context,
        tag: String?,
        chat: Chat,
        imageUrl: String,
        hasMedia: Boolean,
        width: Int,
        height: Int,
        moderationStatus: Int?,
        viewImageRoot: View,
        viewImage: ImageView,
        loading: View,
        viewLoadFail: View,
        viewModerationBad: View,
        ivModerationBad: ImageView,
        viewModerationProcessing: View
    ) {
        chatMediaDelegate.loadChatImage(
            context, tag, chat, imageUrl, hasMedia, width,
            height, viewImageRoot, viewImage, loading, viewLoadFail,
            viewModerationBad, ivModerationBad, viewModerationProcessing
        )
    }

    /**
     * Draws the processing state through the delegate's showVideoCover with the current thumbnail
     * URL.
     */
    fun showModerationProcessing(
        tag: String?,
        imageUrl: String,
        viewImage: ImageView,
        loading: View,
        viewLoadFail: View,
        viewModerationBad: View,
        viewModerationProcessing: View
    ) {
        chatMediaDelegate.showVideoCover(
            tag, imageUrl, viewImage, loading, viewLoadFail, viewModerationBad, viewModerationProcessing
        )
    }

    /**
     * Deletion goes through the message delegate's handleChat. The menu builds this action only
     * for sent messages.
     */
    fun deleteChatText(chat: Chat) {
        chatMsgHandleDelegate.handleChat(chat)
    }

    fun forwardChat(activity: BaseActivity, chat: Chat) {
        chatMsgHandleDelegate.forwardChat(activity, chat)
    }

    fun saveImage(activity: BaseActivity, url: String) {
        chatMsgHandleDelegate.saveImage(activity, url)
    }

    /**
     * The value returned here is the tag used for every media delegate call in a bind.
     */
    fun getTagByChat(chat: Chat): String {
        return chatMediaDelegate.resolveMessageId(chat)
    }

    /**
     * These send-status wrappers differ only in the extra view each variant passes on (voice line,
     * snap mask, message text and minimum width). The plain variant is the one onBindView calls.
     */
    fun voiceChatSendingChangeToFailureHandle(
        fragment: BaseFragment?, chat: Chat, viewSending: View?,
        viewSendFailure: View?, ivVoiceLine: ImageView?
    ) {
        chatSendStatusDelegate.voiceChatSendingChangeToFailureHandle(
            fragment, chat, viewSending, viewSendFailure, ivVoiceLine
        )
    }

    fun snapChatSendingChangeToFailureHandle(
        fragment: BaseFragment?, chat: Chat, viewSending: View?,
        viewSendFailure: View?, snapChat2SnapMask: View?
    ) {
        chatSendStatusDelegate.snapChatSendingChangeToFailureHandle(
            fragment, chat, viewSending, viewSendFailure, snapChat2SnapMask
        )
    }

    fun chatSendingChangeToFailureHandle(
        fragment: BaseFragment?, chat: Chat, viewSending: View?,
        viewSendFailure: View?
    ) {
        chatSendStatusDelegate.chatSendingChangeToFailureHandle(
            fragment, chat, viewSending, viewSendFailure
        )
    }

    fun textChatSendingChangeToFailureHandle(
        fragment: BaseFragment?, chat: Chat, viewSending: View?,
        viewSendFailure: View?, tvChatMsg: TextView?, minWidth: Int
    ) {
        chatSendStatusDelegate.textChatSendingChangeToFailureHandle(
            fragment, chat, viewSending, viewSendFailure, tvChatMsg, minWidth
        )
    }

    fun saveVideo(activity: BaseActivity, url: String) {
        chatMsgHandleDelegate.saveVideo(activity, url)
    }

    fun copyChatText(text: String?) {
        chatMsgHandleDelegate.copyToClipboard(text)
    }

    /**
     * Builds preview info from a chat message list. The game-room variant below does the same from
     * room items.
     */
    fun findPreviewMediaOnChatWin(clickChat: Chat, messages: List<ChatData>): PreviewMediaInfo {
        return chatPreviewDelegate.buildPreviewFromChats(clickChat, messages)
    }

    fun findPreviewMediaOnGameRoomChatWin(
        clickChat: Chat,
        message: List<ItemBase>
    ): PreviewMediaInfo {
        return chatPreviewDelegate.buildPreviewFromItems(clickChat, message)
    }

    /**
     * Returns without doing anything when fragment is null, otherwise hands the message list and
     * the clicked media to the preview delegate.
     */
    fun previewPhotoAndVideo(
        fragment: Fragment?,
        v: View?,
        clickChat: Chat,
        messages: List<ChatData>,
        previewMedia: PreviewMedia
    ) {
        fragment ?: return
        chatPreviewDelegate.previewChatMedia(fragment, clickChat, messages, previewMedia)
    }

    fun previewPhotoAndVideoOnGameRoomChatWin(
        fragment: Fragment?,
        v: View?,
        clickChat: Chat,
        messages: List<ItemBase>,
        previewMedia: PreviewMedia
    ) {
        // Same null guard as above, for a list of room items instead of chat data.
        fragment ?: return
        chatPreviewDelegate.previewMediaItems(fragment, clickChat, messages, previewMedia)
    }
}
