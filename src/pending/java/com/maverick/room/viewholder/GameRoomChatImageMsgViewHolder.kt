/*
 * Binds one chat message that carries an image into the room chat list. It works out the image URL
 * and display size, and shows whether the message is sending or has failed. It then either shows a
 * local placeholder or loads the remote image, and wires the resend and preview taps. The helper
 * and the send-status delegate belong to the holder and are reused on every bind. The click
 * listeners capture this bind's data, and each bind replaces the listeners from the one before.
 */
package com.maverick.room.viewholder

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.maverick.base.util.ViewUtils
import com.maverick.base.component.BaseFragment
import com.maverick.base.proto.MediaType
import com.maverick.common.chat.delegate.ChatSendStatusDelegate
import com.maverick.common.picture.bean.PreviewMedia
import com.maverick.common.room.viewmodel.GameRoomChatViewModel
import com.maverick.lobby.R
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.LayoutInflaterUtils
import com.maverick.base.util.ActivityUtils
import app.chat.format.ChatGroupQuery
import com.maverick.base.util.ResourceUtils
import app.roomitem.ChatMessageItem
import kotlinx.android.synthetic.main.item_game_room_chat_image_msg.*
import account.CurrentUserProvider
import previewnav.ImagePreviewNavigator
import imagechat.ChatImageHelper

class GameRoomChatImageMsgViewHolder(
    override var fragment: BaseFragment,
    group: ViewGroup,
    override var chatViewModel: GameRoomChatViewModel,
    override val childView: View = LayoutInflaterUtils.inflate(
        group,
        R.layout.item_game_room_chat_image_msg,
        group,
        false,
        "<init>"
    )
) : BaseGameRoomChatViewHolder(fragment, group, chatViewModel, childView) {

    private val mChatImageHelper = ChatImageHelper()
    private val mChatSendStatusDelegate = ChatSendStatusDelegate()

    fun bind(data: ChatMessageItem, position: Int) {
        // The base bindMessage runs first, and the gravity set after it decides the alignment of
        // the image row.
        bindMessage(data, position)
        viewItemRoot.gravity = Gravity.START or Gravity.BOTTOM

        val fromUserId = data.chat.fromUserId
        // A null sender id is passed on as an empty string rather than skipped.
        CurrentUserProvider.setUserId(fromUserId ?: "")

        val mediaInfo = data.chat.mediaInfo
        var imageUrl = mediaInfo?.image ?: ""
        // A missing width or height falls back to chat_image_show_min_size, so a message with no
        // media info is shown as a square of that size.
        var width = mediaInfo?.width
            ?: ResourceUtils.getDimenPixelSize(R.dimen.chat_image_show_min_size)
        var height = mediaInfo?.height
            ?: ResourceUtils.getDimenPixelSize(R.dimen.chat_image_show_min_size)
        val moderationStatus = mediaInfo?.moderationStatus

        // The key taken from the chat is stored on viewImage, and is later passed to both
        // showPlaceholder and showRemoteImage.
        val realKey = mChatImageHelper.imageKey(data.chat)
        mChatImageHelper.setImageKey(realKey, viewImage)

        // moderation status 3 skips the lookup of the chat's image media
        val reviewPass = moderationStatus != 3
        var hasImage = false
        if (reviewPass) {
            val media = ChatGroupQuery.findMedia(data.chat, MediaType.IMAGE.value)
            // When the lookup finds a non-empty image, its URL replaces the mediaInfo URL. Its
            // size is used only when its width is above 0, so a width of 0 keeps the earlier size.
            if (!TextUtils.isEmpty(media.image)) {
                imageUrl = media.image
                if (media.width > 0) {
                    width = media.width
                    height = media.height
                }
                // hasImage stays false when the lookup is skipped or finds no URL, and this flag
                // drives both updateImageState and showRemoteImage.
                hasImage = true
            }
        }

        val imageSending = viewSending
        val imageSendFailure = viewSendFailure

        // Unsent messages are drawn at half opacity. Those that need auto resend show the sending
        // view and hand tracking to the delegate; the rest show the failure view.
        if (!data.chat.hasSent) {
            viewImageRoot.alpha = .5f
            if (data.chat.needAutoResend()) {
                ViewUtils.setVisible(imageSending, true)
                ViewUtils.setVisible(imageSendFailure, false)
                mChatSendStatusDelegate.bindSendStatus(
                    fragment,
                    data.chat,
                    viewSending,
                    viewSendFailure
                )
            } else {
                ViewUtils.setVisible(imageSending, false)
                ViewUtils.setVisible(imageSendFailure, true)
            }
        } else {
            viewImageRoot.alpha = 1f
            ViewUtils.setVisible(imageSending, false)
            ViewUtils.setVisible(imageSendFailure, false)
        }

        mChatImageHelper.updateImageSize(width, height, viewImageRoot, viewImage)
        mChatImageHelper.updateImageState(
            hasImage,
            viewImage,
            loading,
            viewLoadFail,
            viewModerationBad,
            viewModerationProcessing
        )

        // Local-only messages show a placeholder built from the key and URL instead of a remote
        // load.
        if (mChatImageHelper.isLocalOnly(data.chat)) {
            mChatImageHelper.showPlaceholder(
                realKey,
                imageUrl,
                viewImage,
                loading,
                viewLoadFail,
                viewModerationBad,
                viewModerationProcessing
            )
        } else {
            mChatImageHelper.showRemoteImage(
                viewImage.context,
                realKey,
                data.chat,
                imageUrl,
                hasImage,
                width,
                height,
                viewImageRoot,
                viewImage,
                loading,
                viewLoadFail,
                viewModerationBad,
                ivModerationBad,
                viewModerationProcessing
            )
        }

        // taps within the interval after the last handled one are ignored
        val sendFailureView = viewSendFailure
        sendFailureView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A tap is handled when more than 2000 ms have passed since the last recorded tap, or
            // when the view is Checkable. For example, a second tap 1500 ms after the first is
            // dropped.
            if (ClickTimeTracker.elapsedSinceLastClick(sendFailureView, currentTimeMillis) > 2000L ||
                sendFailureView is Checkable
            ) {
                ViewUtils.setLastClickTime(sendFailureView, currentTimeMillis)
                // Confirming the dialog switches back to the sending view and rebinds status
                // tracking, the same as the auto-resend path.
                showResendDialog(data.chat) {
                    ViewUtils.setVisible(viewSending, true)
                    ViewUtils.setVisible(viewSendFailure, false)
                    mChatSendStatusDelegate.bindSendStatus(
                        fragment,
                        data.chat,
                        viewSending,
                        viewSendFailure
                    )
                }
            }
        }

        val imageRootView = viewImageRoot
        imageRootView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // This uses the same guard with a 500 ms window.
            if (ClickTimeTracker.elapsedSinceLastClick(imageRootView, currentTimeMillis) > 500L ||
                imageRootView is Checkable
            ) {
                ViewUtils.setLastClickTime(imageRootView, currentTimeMillis)
                // When canPreview allows it, the keyboard is hidden if an activity is attached.
                // The preview then opens from imageRootView with the resolved URL and size.
                if (ChatGroupQuery.canPreview(data.chat, viewSending, imageUrl)) {
                    fragment.activity?.let { activity ->
                        ActivityUtils.hideKeyboard(activity)
                    }

                    ImagePreviewNavigator.openPreview(
                        fragment,
                        imageRootView,
                        PreviewMedia(imageUrl, false, width = width, height = height)
                    )
                }
            }
        }
    }
}
