/*
 * Binds a chat row that carries a GIF sticker. It lays the sticker out start-aligned and shows
 * either a send spinner or a failure marker, depending on the message's sent state. The image is
 * loaded against a per-message id. All visibility and listeners are reset from the item in bind,
 * so bind must run each time the row is reused. Long-press goes to GifLongClickListener and the
 * failure marker to showResendDialog. toggleFavorite and deleteMessage perform the long-press menu
 * actions through GifListManager and the chat handling delegate.
 */
package com.maverick.room_ui.viewholder

import com.maverick.common.sticker.manager.GifListManager
import com.maverick.base.proto.Sticker
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.component.BaseFragment
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.saveClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.widget.CoverView
import com.maverick.common.chat.delegate.ChatGifMsgDelegate
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.chat.delegate.ChatSendStatusDelegate
import com.maverick.common.room.viewmodel.RoomChatViewModel
import com.maverick.lobby.R
import app.roomitem.ChatMessageItem

/**
 * childView defaults to the row layout inflated without attaching it to parent; the same view goes
 * to the base class and is returned by getChildView.
 */
class GameRoomChatGifMsgViewHolder(
    private var fragment: BaseFragment,
    parent: ViewGroup,
    model: RoomChatViewModel?,
    private val childView: View = LayoutInflateUtil.inflate2(parent,R.layout.item_game_room_chat_gif_msg,parent,false,"<init>")
) : BaseGameRoomChatViewHolder(fragment, parent, model,childView) {
    override fun getChildView(): View {
        return childView
    }
    /**
     * The delegates are created per holder, so whatever state they keep belongs to this row alone.
     */
    private  val stickerDelegate: ChatGifMsgDelegate = ChatGifMsgDelegate()
    private  val sendStatusDelegate: ChatSendStatusDelegate = ChatSendStatusDelegate()
    private val chatMsgHandleDelegate: ChatMsgHandleDelegate = ChatMsgHandleDelegate()
    /**
     * bindContent runs before the GIF check, so a chat without gif media still gets its common
     * content bound but keeps whatever the sticker views had from an earlier bind.
     */
    fun bind(item: ChatMessageItem, i: Int) {
        bindContent(item, i)
        val gifSticker = item.chat.mediaInfo?.gif ?: return
        // The same message id is given to the view tag and to loadGifImage, so both key on this
        // message.
        val messageId = stickerDelegate.getMessageId(item.chat)

        stickerDelegate.initImageViewTag2(messageId, containerView!!.findViewById(R.id.viewSticker))

        val width = stickerDelegate.getStickerUrl(gifSticker)
        val height = stickerDelegate.getStickerHeight(gifSticker)
        containerView!!.findViewById<LinearLayout>(R.id.viewItemRoot).setGravity(Gravity.START or Gravity.BOTTOM)
        containerView!!.findViewById<ImageView>(R.id.viewSticker).scaleType = ImageView.ScaleType.FIT_START
        // An unsent message is dimmed to half opacity. When needAutoResend is true it shows the
        // spinner and hands both status views to the send-status delegate; otherwise it shows the
        // failure marker that the click listener below offers for manual resend.
        if (!item.chat.hasSent) {
            containerView!!.findViewById<CoverView>(R.id.viewStickerRoot).alpha = 0.5f
            if (item.chat.needAutoResend()) {
                containerView!!.findViewById<View>(R.id.progressLeftSending).setVisible(true)
                containerView!!.findViewById<View>(R.id.viewSendFailure).setVisible(false)
                sendStatusDelegate.chatSendingChangeToFailureHandle(fragment,item.chat,containerView?.findViewById<View>(R.id.progressLeftSending),containerView?.findViewById<View>(R.id.viewSendFailure))
            } else {
                containerView!!.findViewById<View>(R.id.progressLeftSending).setVisible(false)
                containerView!!.findViewById<View>(R.id.viewSendFailure).setVisible(true)
            }
        } else {
            // Sent messages restore full opacity and hide both status views, which is needed
            // because a reused row may still show an unsent message's state.
            containerView!!.findViewById<CoverView>(R.id.viewStickerRoot).alpha = 1.0f
            containerView!!.findViewById<View>(R.id.progressLeftSending).setVisible(false)
            containerView!!.findViewById<View>(R.id.viewSendFailure).setVisible(false)
        }
        // Sizing is applied before loadGifImage; both calls work on the same sticker and loading
        // views.
        stickerDelegate.applyStickerHeight(height,containerView!!.findViewById(R.id.viewSticker),containerView!!.findViewById(R.id.loading))

        stickerDelegate.loadGifImage(containerView!!.findViewById<ImageView>(R.id.viewSticker).context,messageId,width,containerView!!.findViewById(R.id.viewSticker),containerView!!.findViewById(R.id.loading))
        // A fresh listener is built on every bind with the current item and gif, replacing the one
        // from any earlier item.
        containerView!!.findViewById<ImageView>(R.id.viewSticker).setOnLongClickListener(GifLongClickListener(item,this,gifSticker))
        containerView!!.findViewById<View>(R.id.viewSendFailure).setOnClickListener(
            object:View.OnClickListener{
                override fun onClick(it: View) {
                    ClickLogUtil.logViewClick(it,"it.toString()","APP_CLICK_TAG")
                    if (false) {
                        hapticFeedback()
                    }
                    val currentClickTime = SystemClock.uptimeMillis()
                    val lastClickTime = ClickTimeTracker.getLastClickTime(it, currentClickTime)
                    // Ignore repeated clicks within 2 seconds; checkable views always pass
                    val isAllowFastClick = lastClickTime > 2000L || it is Checkable
                    if (isAllowFastClick) {
                        // The time is saved only for accepted clicks, so the two-second window
                        // counts from the last accepted click.
                        it.saveClickTime(currentClickTime)
                        if (false) {
                            hapticFeedback()
                        }
                        // The block given to showResendDialog repeats the auto-resend path above:
                        // spinner on, failure marker off, then the send-status delegate takes both
                        // views.
                        showResendDialog(item.chat) {
                            containerView!!.findViewById<View>(R.id.progressLeftSending).setVisible(true)
                            containerView!!.findViewById<View>(R.id.viewSendFailure).setVisible(false)
                            sendStatusDelegate.chatSendingChangeToFailureHandle(
                                fragment,
                                item.chat,
                                containerView?.findViewById<View>(R.id.progressLeftSending),
                                containerView?.findViewById<View>(R.id.viewSendFailure)
                            )
                        }

                    }
                }

            }

        )
    }

    override fun getFragment(): BaseFragment {
        return fragment
    }

    /**
     * Favorite action of the long-press menu: a favorite sticker is removed from the favorites,
     * any other one is saved to them.
     */
    fun toggleFavorite(sticker: Sticker) {
        // Favorite state is looked up by sticker id, while unfavoriting and saving take the whole
        // Sticker.
        if (GifListManager.isFavoriteSticker(sticker.id)) {
            GifListManager.unFavSticker(sticker)
        } else {
            GifListManager.saveSticker(sticker)
        }
    }

    /**
     * Delete action of the long-press menu: removes the message from the stored chat history.
     */
    fun deleteMessage(item: ChatMessageItem) = chatMsgHandleDelegate.deleteChatText(item.chat)

    companion object {
        const val INITIAL_VALUE = 0
    }
}
