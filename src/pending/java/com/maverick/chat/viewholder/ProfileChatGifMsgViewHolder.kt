/*
 * Binds a GIF sticker message row in the profile chat. bindTo runs the base binding, reads the GIF
 * from the chat's media info, and asks GifMsgDelegate for a tag, URL and height. It then sets the
 * send-status views and loads the GIF. Every GifMsgHandler and ChatSendStatusHandler override
 * hands its arguments straight to one of two private delegates, so each holder keeps its own
 * delegate state.
 */
package com.maverick.chat.viewholder

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.proto.Sticker
import com.maverick.chat.viewmodel.ChatRoomViewModel
import com.maverick.common.chat.delegate.ChatSendStatusDelegate
import com.maverick.common.chat.delegate.ChatSendStatusHandler
import com.maverick.lobby.R
import gifmsg.GifMsgDelegate
import gifmsg.GifMsgHandler
import kotlinx.android.synthetic.main.item_profile_chat_gif_msg.*
import com.maverick.base.util.Logger
import com.maverick.base.kotlin_ext.show
import com.maverick.base.kotlin_ext.singleClick

class ProfileChatGifMsgViewHolder(
    override var viewModel: ChatRoomViewModel,
    override var userId: String,
    override var fragment: BaseFragment,
    parent: ViewGroup,
    override val childView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.item_profile_chat_gif_msg, parent, false)
) : BaseProfileChatViewHolder(viewModel, userId, fragment, parent, childView),
    GifMsgHandler,
    ChatSendStatusHandler {

    val TAG = "ProfileChatGifMsgViewHolder"

    /**
     * Does the URL, sizing, tagging, loading and save-popup work behind the GifMsgHandler
     * overrides.
     */
    private val gifDelegate = GifMsgDelegate()

    /**
     * Backs the three ChatSendStatusHandler overrides.
     */
    private val sendStatusDelegate = ChatSendStatusDelegate()

    /**
     * The call order matters: the tag is set on viewSticker and the view is sized before
     * showGifMsg loads the URL into it.
     */
    fun bindTo(msgList: List<Chat>, chat: Chat, position: Int) {
        Logger.xd("bind data")
        // Runs before the GIF check, so a chat without a GIF still gets the shared row binding.
        bindData(msgList, chat, position)
        // When mediaInfo or its gif is null, the method returns here and leaves the sticker,
        // progress and failure views untouched.
        val gif = chat.mediaInfo?.gif ?: return
        // The same tag is handed to showGifMsg below, so the view's tag and the load request
        // match.
        val tag = getTagByChat(chat)
        initImageViewTag(tag, viewSticker)
        val url = getGifUrl(gif)
        val height = getStickerViewHeight(gif)
        viewItemRoot.setGravity(Gravity.START or Gravity.BOTTOM)
        viewSticker.scaleType = ImageView.ScaleType.FIT_START
        // There are three states. An unsent chat that needs auto-resend is dimmed and shows a
        // spinner. Any other unsent chat shows the failure icon. A sent chat is fully opaque with
        // neither indicator shown.
        if (chat.hasSent.not()) {
            if (chat.needAutoResend()) {
                viewStickerRoot.alpha = 0.5f
                progressLeftSending.show(true)
                viewSendFailure.show(false)
                // Passes the spinner and failure views so the delegate can switch them if the send
                // turns into a failure.
                chatSendingChangeToFailureHandle(
                    fragment,
                    chat,
                    progressLeftSending,
                    viewSendFailure
                )
            } else {
                progressLeftSending.show(false)
                viewSendFailure.show(true)
            }
        } else {
            viewStickerRoot.alpha = 1f
            progressLeftSending.show(false)
            viewSendFailure.show(false)
        }
        initStickerView(height, viewSticker, loading)
        showGifMsg(viewSticker.context, tag, url, viewSticker, loading)
        // Registered again on every bind, so the click always resends the chat bound most
        // recently.
        viewSendFailure.singleClick {
            // The block runs only as the dialog's callback. It restores the sending state and
            // restarts the same failure handling used for auto-resend.
            showResendDialog(chat) {
                progressLeftSending.show(true)
                viewSendFailure.show(false)
                chatSendingChangeToFailureHandle(
                    fragment,
                    chat,
                    progressLeftSending,
                    viewSendFailure
                )
            }
        }
    }

    /**
     * Each GifMsgHandler override from here to showSavePop returns or does exactly what
     * gifDelegate does with the same arguments.
     */
    override fun getGifUrl(sticker: Sticker): String {
        return gifDelegate.getGifUrl(sticker)
    }

    override fun getStickerViewHeight(sticker: Sticker): Int {
        return gifDelegate.getStickerViewHeight(sticker)
    }

    override fun getTagByChat(chat: Chat): String {
        return gifDelegate.getTagByChat(chat)
    }

    override fun initImageViewTag(tag: String, viewSticker: ImageView) {
        gifDelegate.initImageViewTag(tag, viewSticker)
    }

    override fun initStickerView(height: Int, viewSticker: ImageView, loading: View) {
        gifDelegate.initStickerView(height, viewSticker, loading)
    }

    override fun showGifMsg(
        context: Context,
        tag: String,
        imageUrl: String,
        viewSticker: ImageView,
        loading: View
    ) {
        gifDelegate.showGifMsg(context, tag, imageUrl, viewSticker, loading)
    }

    override fun showSavePop(
        context: Context,
        viewSticker: ImageView,
        sticker: Sticker,
        onSuccess: (Sticker) -> Unit
    ) {
        gifDelegate.showSavePop(context, viewSticker, sticker, onSuccess)
    }

    /**
     * Of the three status handlers, bindTo calls only chatSendingChangeToFailureHandle. The voice
     * and text variants are forwarded only to satisfy ChatSendStatusHandler.
     */
    override fun voiceChatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        progress: View?,
        failure: View?,
        viewSticker: ImageView?
    ) {
        sendStatusDelegate.voiceChatSendingChangeToFailureHandle(fragment, chat, progress, failure, viewSticker)
    }

    override fun chatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        progress: View?,
        failure: View?
    ) {
        sendStatusDelegate.chatSendingChangeToFailureHandle(fragment, chat, progress, failure)
    }

    /**
     * msgPositionInList and textView are passed to sendStatusDelegate unchanged. This holder
     * supplies no text view of its own.
     */
    override fun textChatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        progress: View?,
        failure: View?,
        textView: TextView?,
        msgPositionInList: Int
    ) {
        sendStatusDelegate.textChatSendingChangeToFailureHandle(fragment, chat, progress, failure, textView, msgPositionInList)
    }
}
