/*
 * Binds one image chat message into a game room row: it picks which image URL and size to show,
 * reflects the send state, then either shows a cover for moderation-blocked content or loads the
 * image. bind is the only entry point. It tags the image view with the message id, then sets the
 * size, then sets view visibility, and only then shows or loads the image, passing the same id to
 * each step. The ChatMediaView overrides just forward to one ChatMediaDelegate. Resend, preview
 * and the long-press save and delete actions go through their own delegates.
 */
package com.maverick.room_ui.viewholder

import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import app.chat.format.ChatUtil
import app.chat.format.DimenUtil
import app.roomitem.ChatMessageItem
import app.roomitem.ItemBase
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.Media
import com.maverick.base.proto.MediaType
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.chat.delegate.ChatMediaDelegate
import com.maverick.common.chat.delegate.ChatMediaPreviewDelegate
import com.maverick.common.chat.delegate.ChatMediaView
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.chat.delegate.ChatSendStatusDelegate
import com.maverick.common.picture.bean.PreviewMedia
import com.maverick.common.room.viewmodel.RoomChatViewModel
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.item_game_room_chat_image_msg.*
import java.util.concurrent.atomic.AtomicReference

/**
 * The item layout is inflated from the parent by default, so callers normally pass only the
 * fragment, parent and view model.
 */
class GameRoomChatImageMsgViewHolder(
    internal val fragment: BaseFragment,
    parent: ViewGroup,
    private val viewModel: RoomChatViewModel?,
    private val childView: View = LayoutInflateUtil.inflate(
        parent,
        R.layout.item_game_room_chat_image_msg,
        parent,
        false,
        "<init>"
    )
) : BaseGameRoomChatViewHolder(fragment, parent, viewModel, childView), ChatMediaView {
    companion object {
        const val viewType = 0
    }

    /**
     * One instance serves both bind and the overrides below, so tagging, sizing, visibility and
     * loading all run on the same delegate.
     */
    private val chatMediaDelegate = ChatMediaDelegate()
    internal val sendStatusDelegate = ChatSendStatusDelegate()
    internal val msgHandleDelegate = ChatMsgHandleDelegate()
    private val previewDelegate = ChatMediaPreviewDelegate()
    /**
     * Log tag, used when bind logs the moderation status.
     */
    private val tag = "GameRoomChatImageMsgViewHolder"

    override fun getChildView(): View {
        return childView
    }

    override fun getViewModel(): RoomChatViewModel? {
        return viewModel
    }

    override fun getFragment(): BaseFragment {
        return fragment
    }

    /**
     * position goes only to bindContent, and messages is used only when the preview opens, passed
     * along with the tapped chat.
     */
    fun bind(h: ChatMessageItem, position: Int, messages: List<ItemBase>) {
        bindContent(h, position)
        viewItemRoot.gravity = Gravity.START or Gravity.BOTTOM
        LoginUtil.isCurrentUser(h.chat.fromUserId ?: "")
        // Never holds null: it starts as the server image or an empty string and is only replaced
        // by a non-empty local image, so the url.get()!! calls below can't throw.
        val url = AtomicReference<String?>(h.chat.mediaInfo?.image ?: "")
        // Keeps the server URL even when url switches to the local upload media; the preview
        // receives both.
        var cookedUrl = h.chat.mediaInfo?.image ?: ""
        // Missing media info falls back to the minimum display size on both sides, so a message
        // without mediaInfo is laid out as a min-size square.
        var width = h.chat.mediaInfo?.width ?: DimenUtil.getDimen(R.dimen.chat_image_show_min_size)
        var height = h.chat.mediaInfo?.height ?: DimenUtil.getDimen(R.dimen.chat_image_show_min_size)
        val moderationStatus = h.chat.mediaInfo?.moderationStatus
        var cooked = false
        // This key is set as the view tag first and then passed to every later delegate call in
        // bind.
        val indexKey = chatMediaDelegate.resolveMessageId(h.chat)
        initImageViewTag(indexKey, viewImage, null)
        LogUtil.info(tag, "moderationStatus = $moderationStatus")
        // 审核状态不为 3 时优先使用本地媒体信息
        if (moderationStatus == null || moderationStatus != 3) {
            // Example: with status 2 and local media holding a non-empty image at 640x480, url
            // becomes the local image, cooked is true and the size becomes 640x480. If the local
            // width is 0, only the URL switches. Status 3 skips this block and keeps the server
            // URL with cooked false.
            val cookedMedia: Media = ChatUtil.buildUploadMedia(h.chat, MediaType.IMAGE.value)
            if (!TextUtils.isEmpty(cookedMedia.image)) {
                url.set(cookedMedia.image)
                cooked = true
                if (cookedMedia.width > 0) {
                    width = cookedMedia.width
                    height = cookedMedia.height
                }
            }
        }
        /**
         * 调整发送中和发送状态恢复
         */
        viewImageRoot.also {
            viewSending.also { sendingView ->
                viewSendFailure.also { sendFailureView ->
                    if (!h.chat.hasSent) { // 没有发送完成,还在发送中,或者失败了
                        // Half opacity marks any unsent image, whether it is still pending or has
                        // failed.
                        it.alpha = 0.5f
                        // 发送中恢复处理
                        if (h.chat.needAutoResend()) {
                            sendingView.setVisible(true)
                            sendFailureView.setVisible(false)
                            // The spinner is shown first, and the delegate receives both the
                            // sending view and the failure view for its sending-to-failure
                            // handling.
                            sendStatusDelegate.chatSendingChangeToFailureHandle(
                                fragment,
                                h.chat,
                                sendingView,
                                sendFailureView
                            )
                        } else {
                            // 点击重试显示
                            sendingView.setVisible(false)
                            sendFailureView.setVisible(true)
                        }
                    } else { // 完成
                        // Opacity and both indicators are reset explicitly because a reused holder
                        // may still show state from an earlier message.
                        it.alpha = 1.0f
                        sendingView.setVisible(false)
                        sendFailureView.setVisible(false)
                    }
                }
            }
        }
        // Size is applied before visibility and image loading, so the root already has its final
        // dimensions when the image arrives.
        initMediaViewSize(
            indexKey,
            width,
            height,
            viewImageRoot = viewImageRoot,
            viewImage = viewImage
        )
        initViewVisibleStatus(
            indexKey,
            h.chat,
            cooked,
            viewImageRoot = viewImageRoot,
            viewImage = viewImage,
            loading = loading,
            viewLoadFail = viewLoadFail,
            viewModerationBad = viewModerationBad,
            viewModerationProcessing = viewModerationProcessing
        )
        // Blocked content never goes through loadChatImage; showVideoCover gets the URL and the
        // state views instead.
        if (chatMediaDelegate.isModerationBlocked(h.chat)) {
            chatMediaDelegate.showVideoCover(
                indexKey,
                url.get()!!,
                viewImage,
                loading,
                viewLoadFail,
                viewModerationBad,
                viewModerationProcessing
            )
        } else {
            // isOriginSize follows cooked, so it is true only when local upload media replaced the
            // server URL.
            chatMediaDelegate.loadChatImage(
                viewImage.context,
                msgId = indexKey,
                chat = h.chat,
                thumbnailUrl = url.get()!!,
                isOriginSize = cooked,
                width = width,
                height = height,
                viewImageRoot = viewImageRoot,
                viewImage = viewImage,
                loading = loading,
                viewLoadFail = viewLoadFail,
                failView = viewModerationBad,
                ivModerationBad = ivModerationBad,
                moderationView = viewModerationProcessing
            )
        }
        val sendFailureView = viewSendFailure
        sendFailureView.setOnClickListener {
            ClickLogUtil.logClick(
                it,
                "it.toString()",
                "APP_CLICK_TAG"
            )
            // The uptime clock is used for debouncing because it is unaffected by wall-clock
            // changes.
            val currentMs = SystemClock.uptimeMillis()
            // 2 秒内忽略重复点击
            if (ClickTimeTracker.elapsedSinceLastClick(
                    sendFailureView,
                    currentMs
                ) <= 2000L && sendFailureView !is Checkable
            ) {
                // Example: after an accepted click at 10000 ms, a click at 11500 has 1500 ms
                // elapsed, which is at most 2000, so it is dropped. A click at 12100 passes,
                // because only accepted clicks record a time. A view implementing Checkable is
                // never debounced.
                return@setOnClickListener
            }
            sendFailureView.setLastClickTime(currentMs)
            // Opens the resend dialog for this chat, with a closure built from this holder and the
            // current item.
            showResendDialog(h.chat, GameRoomChatImageMsgViewHolderBindClosure1x1(this, h))
        }
        val imageRootView = viewImageRoot
        imageRootView.setOnClickListener {
            ClickLogUtil.logClick(
                it,
                "it.toString()",
                "APP_CLICK_TAG"
            )
            val currentMs = SystemClock.uptimeMillis()
            // 500 毫秒内忽略重复点击
            if (ClickTimeTracker.elapsedSinceLastClick(
                    imageRootView,
                    currentMs
                ) <= 500L && imageRootView !is Checkable
            ) {
                return@setOnClickListener
            }
            imageRootView.setLastClickTime(currentMs)
            // Preview opens only when canPreviewMedia accepts the chat, the sending view and the
            // current URL; otherwise the tap does nothing beyond the debounce update.
            if (ChatUtil.canPreviewMedia(
                    h.chat,
                    viewSending,
                    url.get() ?: ""
                )
            ) {
                // Receives the current URL, which may be local, then the server URL and the size
                // chosen earlier in bind.
                val picture = PreviewMedia(
                    url.get() ?: "",
                    cookedUrl,
                    false,
                    false,
                    width,
                    height
                )
                // The keyboard is hidden only while the fragment is attached to an activity;
                // preview opens either way.
                fragment.activity?.let { activity -> KeyboardUtils.hideSoftInput(activity) }
                previewDelegate.previewMediaItems(fragment, h.chat, messages, picture)
            }
        }

        /** 图片长按 */
        viewImageRoot.setOnLongClickListener(ImageLongClickListener(h, this, url.get() ?: ""))
    }

    /**
     * Save action of the long-press menu; does nothing once the fragment is detached.
     */
    fun saveImage(url: String) {
        (fragment.activity as? BaseActivity)?.let { msgHandleDelegate.saveImage(it, url) }
    }

    /**
     * Delete action of the long-press menu: removes the message from the stored chat history.
     */
    fun deleteMessage(item: ChatMessageItem) = msgHandleDelegate.deleteChatText(item.chat)

    /**
     * Delegates to chatMediaDelegate, which every other step of bind also uses for the same key.
     */
    override fun initImageViewTag(tag: String, viewImage: ImageView, viewCover: ImageView?) {
        chatMediaDelegate.initImageViewTag(tag, viewImage, viewCover)
    }

    /**
     * bind passes no viewCover here, so it takes the interface default.
     */
    override fun initMediaViewSize(
        tag: String?,
        width: Int,
        height: Int,
        viewImageRoot: View,
        viewImage: ImageView,
        viewCover: ImageView?
    ) {
        chatMediaDelegate.initMediaViewSize(tag, width, height, viewImageRoot, viewImage, viewCover)
    }

    /**
     * bind leaves out viewOverlay and viewIcon, so both take the interface defaults; cooked tells
     * the delegate whether local media is shown.
     */
    override fun initViewVisibleStatus(
        tag: String?,
        message: Chat,
        cooked: Boolean,
        viewImageRoot: View,
        viewImage: ImageView,
        loading: View,
        viewLoadFail: View,
        viewModerationBad: View,
        viewModerationProcessing: View,
        viewOverlay: View?,
        viewIcon: View?
    ) {
        chatMediaDelegate.initViewVisibleStatus(
            tag,
            message,
            cooked,
            viewImageRoot,
            viewImage,
            loading,
            viewLoadFail,
            viewModerationBad,
            viewModerationProcessing,
            viewOverlay,
            viewIcon
        )
    }
}
