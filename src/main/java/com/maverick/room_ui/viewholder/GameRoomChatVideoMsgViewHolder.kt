/*
 * Binds one video chat message in a game room chat list. It reads the video's cover, size and
 * duration from the message, lets the moderation status and the video media decide whether a
 * thumbnail is used, sets the sending or failed state, and hands sizing, visibility and cover
 * loading to a ChatMediaDelegate. Cover, content, width and height live in AtomicReference holders
 * that are passed to the preview and long-press listeners, so those listeners read the values
 * settled during bind. bind works in a fixed order: tag the image, size it, set visibility, then
 * load the cover.
 */
package com.maverick.room_ui.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.roomitem.ChatMessageItem
import app.roomitem.ItemBase
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.MediaType
import com.maverick.base.util.DateFormatManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.search.ResultCallback
import com.maverick.base.widget.CoverView
import com.maverick.common.chat.delegate.ChatMediaDelegate
import com.maverick.common.chat.delegate.ChatMediaPreviewDelegate
import com.maverick.common.chat.delegate.ChatMediaView
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.chat.delegate.ChatSendStatusDelegate
import com.maverick.common.room.viewmodel.RoomChatViewModel
import com.maverick.lobby.R
import java.util.concurrent.atomic.AtomicReference
import app.chat.format.ChatUtil
import app.chat.format.DimenUtil

/**
 * The default childView inflates the video message layout against parent without attaching it; the
 * same view is given to the base holder and kept as itemView.
 */
class GameRoomChatVideoMsgViewHolder(internal var fragment: BaseFragment,
                                     parent: ViewGroup,
                                     private var viewModel: RoomChatViewModel?,
                                     childView: View = LayoutInflateUtil.inflate(parent, R.layout.item_game_room_chat_video_msg, parent, false, "<init>"))
    : BaseGameRoomChatViewHolder(fragment, parent, viewModel, childView), ChatMediaView {
    /**
     * These three overrides give ChatMediaView callers the fragment, the inflated layout and the
     * possibly null view model this holder was built with.
     */
    override fun getFragment(): BaseFragment = fragment
    override fun getChildView(): View = itemView
    override fun getViewModel(): RoomChatViewModel? = viewModel

    val itemView = childView
    /**
     * Every media call in bind and in the forwarding overrides below goes through this one
     * delegate instance.
     */
    private val mediaDelegate = ChatMediaDelegate()
    /**
     * Drives the change from sending to failure for unsent messages that still need an automatic
     * resend.
     */
    internal val sendStatusDelegate = ChatSendStatusDelegate()
    internal val msgHandleDelegate = ChatMsgHandleDelegate()
    internal val chatDelegate = ChatMediaPreviewDelegate()
    private val TAG = "GameRoomChatVideoMsgViewHolder"
    /**
     * Sets every view state on each call, including alpha, spinner and failure visibility, and all
     * three click listeners, so state left by a recycled row is overwritten; messages is only
     * passed on to the preview listener.
     */
    fun bind(item: ChatMessageItem, position: Int, messages: List<ItemBase>) {
        bindContent(item, position)
        itemView.findViewById<LinearLayout>(R.id.viewItemRoot).gravity = Gravity.START or Gravity.BOTTOM
        LoginUtil.isCurrentUser(item.chat.fromUserId ?: "")
        // Held in AtomicReference so the listeners created at the end of bind share these holders;
        // thumbnail may still be replaced below, and the listeners see the final value. Both start
        // from mediaInfo.video, or an empty string when there is none.
        val thumbnail = AtomicReference<String?>(item.chat.mediaInfo?.video
                ?: "")
        val content = AtomicReference<String?>(item.chat.mediaInfo?.video
                ?: "")
        // Missing dimensions fall back to the minimum chat image size, so the later !! reads can't
        // fail: each holder starts non-null and is only set from non-null values.
        val width = AtomicReference<Int?>(item.chat.mediaInfo?.width
                ?: DimenUtil.getDimensionPixelSize(R.dimen.chat_image_show_min_size))
        val height = AtomicReference<Int?>(item.chat.mediaInfo?.height
                ?: DimenUtil.getDimensionPixelSize(R.dimen.chat_image_show_min_size))
        var mediaDuration = item.chat.mediaInfo?.mediaDuration ?: 0
        val moderationStatus = item.chat.mediaInfo?.moderationStatus
        // This token is the tag passed to every delegate call in bind, so tagging, sizing,
        // visibility and cover loading all refer to the same message.
        val imgToken = mediaDelegate.resolveMessageId(item.chat)
        val viewImage = itemView.findViewById<ImageView>(R.id.viewImage)
        initImageViewTag(imgToken, viewImage, null)
        LogUtil.info(TAG, "moderationStatus = ${moderationStatus}")
        var useThumbnail: Boolean
        // Status 3 turns the thumbnail off without looking at the video media; any other status,
        // or none, lets the media decide.
        if (moderationStatus != null && moderationStatus == 3) {
            // 审核状态为 3 时不使用缩略图
            useThumbnail = false
        } else {
            // A non-empty video in the media replaces the cover, but size and duration are
            // replaced only when its width is positive. For example, media width 0 keeps the
            // mediaInfo size, or the minimum size, while the cover still changes and useThumbnail
            // is true.
            val media = ChatUtil.getMediaByType(item.chat, MediaType.VIDEO.value)
            if (!TextUtils.isEmpty(media.video)) {
                thumbnail.set(media.video)
                // 重新更新宽，高
                if (media.width > 0) {
                    width.set(media.width)
                    height.set(media.height)
                    mediaDuration = media.mediaDuration
                }
                useThumbnail = true
            } else {
                useThumbnail = false
            }
        }

        // Unsent messages are drawn at half opacity; one that still needs an automatic resend
        // shows the spinner and hands both status views to the send status delegate, otherwise the
        // failure icon is shown at once.
        if (!item.chat.hasSent) {
            itemView.findViewById<CoverView>(R.id.viewImageRoot).alpha = 0.5f
            val needResend = item.chat.needAutoResend()
            if (needResend) {
                itemView.findViewById<View>(R.id.viewSending).setVisible(true)
                itemView.findViewById<View>(R.id.viewSendFailure).setVisible(false)
                sendStatusDelegate.chatSendingChangeToFailureHandle(fragment, item.chat,
                        itemView.findViewById<View>(R.id.viewSending),
                        itemView.findViewById<View>(R.id.viewSendFailure)
                )

            } else {
                itemView.findViewById<View>(R.id.viewSending).setVisible(false)
                itemView.findViewById<View>(R.id.viewSendFailure).setVisible(true)
            }

        } else {
            itemView.findViewById<CoverView>(R.id.viewImageRoot).alpha = 1f
            // Both the sending spinner and the failure icon are hidden once the message has been
            // sent.
            itemView.findViewById<View>(R.id.viewSending).setVisible(false)
            itemView.findViewById<View>(R.id.viewSendFailure).setVisible(false)
        }
        // The duration text is set here, but both it and the play icon start hidden; their views
        // are handed to showVideoCoverThumb below.
        itemView.findViewById<TextView>(R.id.viewVideoMediaDuration).text = DateFormatManager.formatMinutesSeconds(mediaDuration)
        itemView.findViewById<View>(R.id.viewVideoPlayIcon).setVisible(false)
        itemView.findViewById<View>(R.id.viewVideoMediaDuration).setVisible(false)

        // 初始化界面显示
        initMediaViewSize(imgToken, width.get()!!, height.get()!!,
                itemView.findViewById<CoverView>(R.id.viewImageRoot),
                itemView.findViewById<ImageView>(R.id.viewImage))

        initViewVisibleStatus(imgToken, item.chat, useThumbnail,
                itemView.findViewById<CoverView>(R.id.viewImageRoot),
                itemView.findViewById<ImageView>(R.id.viewImage),
                itemView.findViewById<FrameLayout>(R.id.loading),
                itemView.findViewById<FrameLayout>(R.id.viewLoadFail),
                itemView.findViewById<FrameLayout>(R.id.viewModerationBad),
                itemView.findViewById<FrameLayout>(R.id.viewModerationProcessing))
        // A message not blocked by moderation takes the full cover path with size, status and play
        // and duration views; a blocked one only gets the cover call with the loading, failure and
        // moderation views.
        if (!mediaDelegate.isModerationBlocked(item.chat)) {
            // 展示视频封面
            showVideoCoverThumb(itemView.findViewById<ImageView>(R.id.viewImage).context, imgToken,
                    item.chat, moderationStatus, useThumbnail, thumbnail.get()!!, width.get()!!, height.get()!!,
                    itemView.findViewById<View>(R.id.viewImageRoot),
                    itemView.findViewById<ImageView>(R.id.viewImage),
                    itemView.findViewById<View>(R.id.loading),
                    itemView.findViewById<View>(R.id.viewVideoPlayIcon),
                    itemView.findViewById<View>(R.id.viewVideoMediaDuration),
                    itemView.findViewById<View>(R.id.viewLoadFail),
                    itemView.findViewById<View>(R.id.viewModerationBad),
                    itemView.findViewById<ImageView>(R.id.ivModerationBad),
                    itemView.findViewById<View>(R.id.viewModerationProcessing),
                    null, null, null
            )
        } else {
            mediaDelegate.showVideoCover(imgToken, thumbnail.get()!!,
                    itemView.findViewById<ImageView>(R.id.viewImage),
                    itemView.findViewById<View>(R.id.loading),
                    itemView.findViewById<View>(R.id.viewLoadFail),
                    itemView.findViewById<View>(R.id.viewModerationBad),
                    itemView.findViewById<View>(R.id.viewModerationProcessing))
        }

        val viewSendFailure = itemView.findViewById<View>(R.id.viewSendFailure)
        // Taps on the failure icon within 2000 ms of the last accepted one are ignored; an
        // accepted tap opens the resend dialog for this item.
        viewSendFailure.setOnClickListener(SendFailureClickListener(false, viewSendFailure, 2000L, false,
                this@GameRoomChatVideoMsgViewHolder, item))

        val viewImageRoot = itemView.findViewById<View>(R.id.viewImageRoot)
        // The preview listener gets the shared holders rather than their current values, plus the
        // whole message list, and ignores taps within 500 ms.
        viewImageRoot.setOnClickListener(PreviewClickListener(false, viewImageRoot, 500L, false, item,
                this@GameRoomChatVideoMsgViewHolder, thumbnail, content, width, height, messages))
        itemView.findViewById<CoverView>(R.id.viewImageRoot).setOnLongClickListener(VideoMsgLongClickListener(item, this@GameRoomChatVideoMsgViewHolder, thumbnail))
    }

    /**
     * Forwarded unchanged to the delegate; bind passes null for the extra view.
     */
    override fun initImageViewTag(tag: String, viewImage: ImageView, view: ImageView?) {
        mediaDelegate.initImageViewTag(tag, viewImage, view)
    }

    /**
     * Forwarded to the delegate with the width and height resolved in bind.
     */
    override fun initMediaViewSize(tag: String?, width: Int, height: Int, viewImageRoot: View, viewImage: ImageView,
                                   view: ImageView?) {
        mediaDelegate.initMediaViewSize(tag, width, height, viewImageRoot, viewImage, view)
    }

    /**
     * Forwarded to the delegate unchanged.
     */
    override fun initViewVisibleStatus(tag: String?, message: Chat, useThumbnail: Boolean, viewImageRoot: View,
                                       viewImage: ImageView, loading: View, viewLoadFail: View,
                                       viewModerationBad: View, viewModerationProcessing: View, view: View?,
                                       view1: View?) {
        mediaDelegate.initViewVisibleStatus(tag, message, useThumbnail, viewImageRoot, viewImage, loading,
                viewLoadFail, viewModerationBad, viewModerationProcessing, view, view1)
    }

    /**
     * Thin wrapper around the delegate's showVideoCoverThumb (no bitmap cache); this holder passes
     * null for the callback and both trailing views.
     */
    fun showVideoCoverThumb(context: Context, tag: String?, chat: Chat, moderationStatus: Int?,
                            useThumbnail: Boolean, imageUrl: String, width: Int, height: Int,
                            viewImageRoot: View, viewImage: ImageView, loading: View, viewVideoPlayIcon: View,
                            viewVideoMediaDuration: View, viewLoadFail: View, viewModerationBad: View,
                            ivModerationBad: ImageView, viewModerationProcessing: View,
                            callback: ResultCallback<String>?, view: View?, view1: ImageView?) {
        mediaDelegate.showVideoCoverThumb(context, tag, chat, moderationStatus, useThumbnail, imageUrl, width, height,
                viewImageRoot, viewImage, loading, viewVideoPlayIcon, viewVideoMediaDuration, viewLoadFail,
                viewModerationBad, ivModerationBad, viewModerationProcessing, null, view, view1)
    }


    /**
     * Forward action of the long-press menu: sends the video chat on to another conversation
     * through the send-to screen. Does nothing once the fragment is detached.
     */
    fun retrySend(chat: Chat) {
        (fragment.activity as? BaseActivity)?.let { msgHandleDelegate.forwardChat(it, chat) }
    }

    companion object {
        const val VIEW_TYPE = 0

    }

}
