/*
 * Binds a chat row that shows a GIF sticker. bind first runs the shared message binding, then sets
 * the sticker view's tag, layout, send-state visuals, size and image load, and finally wires
 * long-press and resend taps. One stickerLoader and one sendStatusDelegate per holder serve every
 * bind.
 */
package com.maverick.room.viewholder

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import app.roomitem.ChatMessageItem
import com.maverick.base.component.BaseFragment
import com.maverick.chat.viewholder.SeatLongClickListener
import com.maverick.common.chat.delegate.ChatSendStatusDelegate
import com.maverick.common.room.viewmodel.GameRoomChatViewModel
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.item_game_room_chat_gif_msg.*
import stickerhelper.ChatIdInfo
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.LayoutInflaterUtils

class GameRoomChatGifMsgViewHolder (
    override val fragment: BaseFragment,
    group:ViewGroup,
    override val chatViewModel: GameRoomChatViewModel?,
    override val childView: View = LayoutInflaterUtils.inflate(
        group,
        R.layout.item_game_room_chat_gif_msg,
        group,
        false,
        "<init>"
    )
) : BaseGameRoomChatViewHolder(fragment, group, chatViewModel, childView) {
    companion object {
        const val VIEW_TYPE = 0
    }

    private val stickerLoader = ChatIdInfo()
    private val sendStatusDelegate = ChatSendStatusDelegate()

    fun bind(item: ChatMessageItem, position: Int) {
        bindMessage(item, position)
        // Rows without a GIF stop here, after only the shared binding.
        val sticker = item.chat.mediaInfo?.gif ?: return
        val chatKey = stickerLoader.chatKey(item.chat)
        // Tags the view with the same key later passed to loadSticker.
        stickerLoader.bindTag(chatKey, viewSticker)

        val stickerId = stickerLoader.stickerId(sticker)
        val stickerType = stickerLoader.stickerType(sticker)

        viewItemRoot.gravity = Gravity.START or Gravity.BOTTOM
        viewSticker.scaleType = ImageView.ScaleType.FIT_START
        // Unsent messages are dimmed to half opacity.
        if (!item.chat.hasSent) {
            viewStickerRoot.alpha = 0.5f

            // Without auto-resend, the failure icon stays until the user taps it; otherwise the
            // spinner shows and the delegate updates both views as the send proceeds.
            if (!item.chat.needAutoResend()) {
                progressLeftSending.setVisible(false)
                viewSendFailure.setVisible(true)
            } else {
                progressLeftSending.setVisible(true)
                viewSendFailure.setVisible(false)

                sendStatusDelegate.bindSendStatus(
                    fragment,
                    item.chat,
                    progressLeftSending,
                    viewSendFailure
                )
            }
        } else {
            viewStickerRoot.alpha = 1f
            progressLeftSending.setVisible(false)
            viewSendFailure.setVisible(false)
        }
        // Size is applied before loading, with the same loading view passed to both calls.
        stickerLoader.applySize(stickerType, viewSticker, loading)
        stickerLoader.loadSticker(
            viewSticker.context,
            chatKey,
            stickerId,
            viewSticker,
            loading
        )

       viewSticker.setOnLongClickListener(SeatLongClickListener(this, sticker))

        viewSendFailure.apply {
            // taps within 2 seconds of the previous one are ignored
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // A Checkable view passes even within the 2-second window; the click time is
                // recorded only when the tap is accepted.
                if (ClickTimeTracker.elapsedSince(this, currentTimeMillis) > 2000L || this is Checkable) {
                    setLastClickTime(currentTimeMillis)
                    // Once resend is confirmed, the row switches back to the sending spinner and
                    // the delegate is bound again to track the new attempt.
                    showResendDialog(item.chat) {
                        progressLeftSending.setVisible(true)
                        viewSendFailure.setVisible(false)

                        sendStatusDelegate.bindSendStatus(
                            fragment,
                            item.chat,
                            progressLeftSending,
                            viewSendFailure
                        )
                    }
                }
            }
        }
    }
}
