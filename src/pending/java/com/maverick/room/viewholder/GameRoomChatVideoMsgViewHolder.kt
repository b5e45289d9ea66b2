/*
 * Binds one game room chat row that shows a video message: it works out the video URL, size and
 * duration, sets the row's look for its send state, and hands thumbnail loading and moderation
 * display to ChatImageHelper. The message's mediaInfo gives the starting values, and unless
 * moderationStatus is 3 they may be replaced by the media that ChatGroupQuery.findMediaByType
 * returns for MediaType.VIDEO. A thumbnail tap opens a video preview with the final URL and size.
 * A tap on the failure icon goes through showResendDialog, after which ChatSendStatusDelegate
 * follows the new send.
 */
package com.maverick.room.viewholder

import com.maverick.base.util.isVisible
import com.maverick.base.kotlin_ext.recordClick
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.maverick.base.component.BaseFragment
import com.maverick.base.proto.MediaType
import com.maverick.base.widget.CoverView
import com.maverick.common.chat.delegate.ChatSendStatusDelegate
import com.maverick.common.picture.bean.PreviewMedia
import com.maverick.common.room.viewmodel.GameRoomChatViewModel
import com.maverick.lobby.R
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.LayoutInflaterUtils
import com.maverick.base.util.ActivityUtils
import com.maverick.base.util.Logger
import h9.MessageTimeFormatter
import app.chat.format.ChatGroupQuery
import com.maverick.base.util.ResourceUtils
import app.roomitem.ChatMessageItem
import account.CurrentUserProvider
import rb.ImagePreviewNavigator
import za.ChatImageHelper

internal class GameRoomChatVideoMsgViewHolder(
    override val fragment: BaseFragment,
    parent: ViewGroup,
    private val viewModel: GameRoomChatViewModel,
    override val childView: View = LayoutInflaterUtils.inflate(parent, R.layout.item_game_room_chat_video_msg,parent)
) : BaseGameRoomChatViewHolder(fragment, parent, viewModel, childView) {

    /**
     * One helper per holder, reused on every bind; it builds the preview key, loads the preview,
     * sizes the thumbnail and chooses which loading, failure and moderation views show.
     */
    private val mediaHelper = ChatImageHelper()
    /**
     * Reused across binds; bindViews is called only for a message awaiting automatic resend or
     * after a resend is confirmed.
     */
    private val sendStatusDelegate = ChatSendStatusDelegate()

    fun bind(data: ChatMessageItem, position: Int) {
        bindMessage(data, position)

        val viewItemRoot = containerView.findViewById<LinearLayout>(R.id.viewItemRoot)
        viewItemRoot.gravity = Gravity.START or Gravity.BOTTOM
        // A null sender id is passed on as an empty string.
        val userId = data.chat.fromUserId ?: ""
        CurrentUserProvider.updateUserId(userId)

        val mediaInfo = data.chat.mediaInfo
        var url = mediaInfo?.video ?: ""


        // A missing width or height falls back to the chat_image_show_min_size dimension, so
        // fitSize always gets a number for each side.
        var width = mediaInfo?.width ?: ResourceUtils.getDimen(R.dimen.chat_image_show_min_size)
        var height = mediaInfo?.height ?: ResourceUtils.getDimen(R.dimen.chat_image_show_min_size)

        var duration = mediaInfo?.mediaDuration ?: 0

        val moderationStatus = mediaInfo?.moderationStatus
        val message = data.chat
        val key = mediaHelper.getImageKey(message)
        val imageView = containerView.findViewById<ImageView>(R.id.viewImage)
        mediaHelper.loadPreview(key, imageView)


        val debugMsg = "moderationStatus = ${moderationStatus}"
        Logger.d(debugMsg)

        var localByServer = false
        // When moderationStatus is 3 the mediaInfo values stay. Otherwise a non-empty URL from the
        // found VIDEO media replaces the URL. Its width, height and duration replace the current
        // ones only when its width is above 0, so an entry with width 0 changes the URL but keeps
        // the old size and duration.
        if (moderationStatus != 3) {
            val chatVideo = ChatGroupQuery.findMediaByType(data.chat, MediaType.VIDEO.value)
            if (!TextUtils.isEmpty(chatVideo.video)) {
                url = chatVideo.video
                if (chatVideo.width > 0) {
                    width = chatVideo.width
                    height = chatVideo.height
                    duration = chatVideo.mediaDuration
                }
                // Set only when the URL was taken from the found media; updateVisibility uses it
                // to pick the starting visibility of the loading and moderation views.
                localByServer = true
            }
        }

        val sending = containerView.findViewById<View>(R.id.viewSending)
        val sendFailure = containerView.findViewById<View>(R.id.viewSendFailure)
        // A sent message shows at full opacity with no status icon. An unsent one is dimmed to 0.5
        // and shows either the sending indicator, when auto resend applies and the delegate tracks
        // it, or the failure icon.
        if (data.chat.hasSent) {
            containerView.findViewById<CoverView>(R.id.viewImageRoot).alpha = 1.0f
            sending.isVisible(false)
            sendFailure.isVisible(false)
        } else {
            containerView.findViewById<CoverView>(R.id.viewImageRoot).alpha = 0.5f
            if (data.chat.needAutoResend()) {
                sending.isVisible(true)
                sendFailure.isVisible(false)
                sendStatusDelegate.bindViews(
                    fragment,
                    data.chat,
                    containerView.findViewById(R.id.viewSending),
                    containerView.findViewById(R.id.viewSendFailure)
                )
            } else {
                sending.isVisible(false)
                sendFailure.isVisible(true)
            }
        }

        val durationView = containerView.findViewById<TextView>(R.id.viewVideoMediaDuration)
        durationView.text = MessageTimeFormatter.format(duration.toLong())

        val playIconView = containerView.findViewById<View>(R.id.viewVideoPlayIcon)
        // Both start hidden on every bind; only bindModerated receives these views.
        playIconView.isVisible(false)
        durationView.isVisible(false)

        val imageRootView = containerView.findViewById<View>(R.id.viewImageRoot)
        mediaHelper.fitSize(width, height, imageRootView, imageView)

        val loadingView = containerView.findViewById<View>(R.id.loading)
        val viewReload = containerView.findViewById<View>(R.id.viewLoadFail)
        val viewModeRationBad = containerView.findViewById<View>(R.id.viewModerationBad)
        val viewModeRationProcessing = containerView.findViewById<View>(R.id.viewModerationProcessing)
        mediaHelper.updateVisibility(localByServer, imageView, loadingView, viewReload, viewModeRationBad, viewModeRationProcessing)

        // isLocal messages go through bindNormal without any moderation data. All others go
        // through bindModerated with the moderation status, play icon and duration views.
        if (mediaHelper.isLocal(message)) {
            mediaHelper.bindNormal(
                key, url, imageView,
                loadingView, viewReload,
                viewModeRationBad,
                viewModeRationProcessing,
            )
        } else {
            mediaHelper.bindModerated(
                imageView.context,
                key,
                message,
                moderationStatus,
                url,
                imageRootView,
                imageView,
                loadingView,
                playIconView,
                durationView,
                viewReload,
                viewModeRationBad,
                containerView.findViewById<ImageView>(R.id.ivModerationBad),
                viewModeRationProcessing,
            )
        }

        sendFailureClick(sendFailure, data)

        imageRootView.setOnClickListener {
            Logger.d(it.toString())
            val current = System.currentTimeMillis()
            // Debounce: a tap within 500 ms of the last recorded tap is ignored unless the view is
            // Checkable. For example, with taps at 1000 and 1400 ms the second is dropped and not
            // recorded, so the window still counts from 1000.
            if (ClickTimeTracker.elapsedSinceLastClick(imageRootView, current) <= 500L) {
                if (imageRootView !is Checkable) return@setOnClickListener
            }
            imageRootView.recordClick(current)

            // The preview opens only if canPreview accepts the message, the sending view and the
            // URL. The keyboard is hidden first.
            if (ChatGroupQuery.canPreview(
                    data.chat, containerView.findViewById<View>(R.id.viewSending), url
                )
            ) {
                fragment.activity?.let { activity ->
                    ActivityUtils.hideKeyboard(
                        activity
                    )
                }
                // The cast holds because this is the same view that is looked up as a CoverView
                // when its alpha is set.
                ImagePreviewNavigator.show(
                    fragment,
                    imageRootView as CoverView,
                    PreviewMedia(
                        url,
                        isVideo = true,
                        sizeX = width,
                        sizeY = height
                    ),
                )
            }
        }
    }

    /**
     * The listener is attached only when the view is non-null. It uses a 2000 ms debounce window,
     * longer than the thumbnail's 500 ms.
     */
    private fun sendFailureClick(sendFailureView: View?, data: ChatMessageItem) {
        sendFailureView?.setOnClickListener {
            Logger.d(it.toString())
            val current = System.currentTimeMillis()
            if (ClickTimeTracker.elapsedSinceLastClick(sendFailureView, current) <= 2000L) {
                if (sendFailureView !is Checkable) return@setOnClickListener
            }
            sendFailureView.recordClick(current)

            // Once the resend is confirmed, the row switches to the sending indicator and the
            // delegate is bound again to follow the new attempt.
            showResendDialog(data.chat) {
                containerView.findViewById<View>(R.id.viewSending).isVisible(true)
                containerView.findViewById<View>(R.id.viewSendFailure).isVisible(false)

                sendStatusDelegate.bindViews(
                    fragment,
                    data.chat,
                    containerView.findViewById<View>(R.id.viewSending),
                    containerView.findViewById<View>(R.id.viewSendFailure)
                )
            }
        }
    }

    /**
     * Gives the base class the view model passed to this holder's constructor.
     */
    override fun getChatViewModel() = viewModel
}
