/*
 * Binds a chat message that carries a GIF sticker to a list row and wires up its interactions.
 * onCreateView inflates a private or group layout and caches six child views in lateinit fields,
 * which onBindView then reads, so onCreateView must run first. Binding gets the tag, URL and
 * height through ChatGifMsgDelegate, shows the send state through alpha and the progress and
 * failure views, and attaches tap, long-press and retry handlers. A long press opens a
 * ChatMenuPopup whose actions go through ChatMsgHandleDelegate or the messages view model. The
 * public helpers are thin forwards to the three delegate instances held by the holder.
 */
package com.maverick.chat.viewholder

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.proto.Sticker
import com.maverick.base.util.AppContext
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.chat.ChatType
import com.maverick.common.chat.data.ChatData
import com.maverick.common.chat.delegate.ChatGifMsgDelegate
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.chat.delegate.ChatSendStatusDelegate
import com.maverick.common.chat.delegate.StickerClickListener
import com.maverick.common.sticker.manager.GifListManager
import com.maverick.common.widget.ChatMenuPopup
import com.maverick.lobby.R
import listener.ChatItemClickListener

class GifMessageHolder(
    override val fragment: BaseFragment,
    parent: ViewGroup,
    override val spec: IChatHolderSpec,
    override val chatItemClickListener: ChatItemClickListener?
) : MessageHolder(fragment, parent, spec, chatItemClickListener) {

    /**
     * These are assigned only in onCreateView; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewItemRoot: LinearLayout
    private lateinit var viewStickerRoot: View
    private lateinit var viewSticker: ImageView
    private lateinit var loading: View
    private lateinit var progressSending: View
    private lateinit var viewSendFailure: View

    /**
     * Each holder has its own delegates, and the wrapper methods below forward to them unchanged.
     */
    private val gifDelegate = ChatGifMsgDelegate()
    private val sendStatusDelegate = ChatSendStatusDelegate()
    private val msgHandleDelegate = ChatMsgHandleDelegate()

    override fun onBindView(msgList: List<ChatData>, message: Chat, position: Int, isMyChat: Boolean) {
        // A message whose mediaInfo has no gif returns here, before any view is changed.
        val sticker = message.mediaInfo?.gif ?: return
        val isFavorite = GifListManager.isFavoriteSticker(sticker.id)
        // The same tag is set on viewSticker and then passed to showGifMsg along with the URL.
        val tag = getTagByChat(message)
        initImageViewTag(tag, viewSticker)
        val gifUrl = getGifUrl(sticker)
        val viewHeight = getStickerViewHeight(sticker)
        // Each branch sets alpha and both status views, so a reused row never keeps the state of
        // the message it showed before. Unsent messages are drawn at half opacity. needAutoResend
        // picks a spinner, which is also handed to the send-status delegate, or an immediate
        // failure marker.
        if (!message.hasSent) {
            viewStickerRoot.alpha = 0.5f
            if (message.needAutoResend()) {
                progressSending.setVisible(true)
                viewSendFailure.setVisible(false)
                chatSendingChangeToFailureHandle(fragment, message, progressSending, viewSendFailure)
            } else {
                progressSending.setVisible(false)
                viewSendFailure.setVisible(true)
            }
        } else {
            viewStickerRoot.alpha = 1f
            progressSending.setVisible(false)
            viewSendFailure.setVisible(false)
        }
        // Gravity includes BOTTOM in both cases. isMyChat only switches the horizontal side and
        // the matching fit of the image.
        if (isMyChat) {
            viewItemRoot.gravity = Gravity.START or Gravity.BOTTOM
            viewSticker.scaleType = ImageView.ScaleType.FIT_START
        } else {
            viewItemRoot.gravity = Gravity.END or Gravity.BOTTOM
            viewSticker.scaleType = ImageView.ScaleType.FIT_END
        }
        // Sizing runs before the load call, and both get the same viewSticker and loading views.
        initStickerView(viewHeight, viewSticker, loading)
        showGifMsg(viewSticker.context, tag, gifUrl, viewSticker, loading)
        // The listeners are replaced on every bind, so their captured message and position always
        // match the current item. The long-click lambda returns true, which consumes the press, so
        // no tap follows it.
        viewSticker.singleClick {
            mentionSb(it, message, position)
        }
        viewSticker.setOnLongClickListener {
            showChatPopView(message, sticker)
            true
        }
        // A tap on the failure marker goes to the item listener with the failure and progress
        // views, the position and the message. singleClick is given a 2000 ms interval for this
        // view.
        viewSendFailure.singleClick(time = 2000L) {
            chatItemClickListener?.onItemClick(
                null,
                viewSendFailure,
                progressSending,
                null,
                null,
                0,
                2,
                position,
                message
            )
        }
    }

    /**
     * Only a dayNumber equal to PRIVATE_CHAT.ordinal selects the private layout. Any other value
     * falls back to the group layout, so both layouts need all six ids looked up below.
     */
    override fun onCreateView(parent: ViewGroup): View {
        val itemView =
            if (spec.chatIdInfo.dayNumber == ChatType.PRIVATE_CHAT.ordinal) {
                LayoutInflater.from(context).inflate(R.layout.item_private_chat_sticker_msg, parent, false)
            } else {
                LayoutInflater.from(context).inflate(R.layout.item_group_chat_sticker_msg, parent, false)
            }
        viewItemRoot = itemView.findViewById(R.id.viewItemRoot)
        viewStickerRoot = itemView.findViewById(R.id.viewStickerRoot)
        viewSticker = itemView.findViewById(R.id.viewSticker)
        loading = itemView.findViewById(R.id.loading)
        progressSending = itemView.findViewById(R.id.progressSending)
        viewSendFailure = itemView.findViewById(R.id.viewSendFailure)
        return itemView
    }

    /**
     * No menu is shown while a message is sending or after it failed to send. The keyboard is
     * hidden before the disabled check, so it closes even when the menu then stays hidden.
     */
    private fun showChatPopView(message: Chat, sticker: Sticker) {
        if (message.mySending || message.myFailedToSend) return
        fragment.activity?.let { KeyboardUtils.hideKeyboard(it) }
        if (spec.viewModel.isPopMenuDisabled.value == true) return
        // A delete action is offered only for sent messages. Otherwise null is passed as onDelete.
        val copyMsg: ((Chat) -> Unit)? = if (message.hasSent) {
            { deleteChatText(message) }
        } else {
            null
        }
        // The favorite setter is picked by thread: setValue on the main thread, postValue off it; the
        // chosen call runs with the sticker in either case.
        val saveToCollection: (Chat) -> Unit = {
            val reslut = spec.messagesViewModel.stickers
            if (isMainThread()) {
                reslut.setValue(sticker)
            } else {
                reslut.postValue(sticker)
            }
        }
        // The forward action does nothing if the fragment is detached. The cast requires the host
        // activity to be a BaseActivity.
        val forwardTo: (Chat) -> Unit = { chat ->
            fragment.activity?.let { activity ->
                forwardChat(activity as BaseActivity, chat)
            }
            Unit
        }
        val report: (Chat) -> Unit = {
            showReportWin()
        }
        // The favorite label reflects the sticker's status at the moment the menu opens, not when
        // the action is tapped.
        val popupWindow = ChatMenuPopup(context, message)
        popupWindow.bindMenuActions(
            saveToCollection,
            AppContext.getContext().getString(
                if (GifListManager.isFavoriteSticker(sticker.id)) {
                    R.string.chat_remove_from_favorite_button
                } else {
                    R.string.chat_add_to_favorite_button
                }
            ),
            onDelete = copyMsg,
            onForward = forwardTo,
            onReport = report
        )
        // Kept in the inherited chatPopView field before it is shown next to the sticker.
        chatPopView = popupWindow
        popupWindow.showNearAnchor(viewSticker)
    }

    /**
     * Builds a small focusable popup, sizes it before it is shown, and centers it above the
     * sticker. Taps go to a StickerClickListener that receives onSuccess, the sticker and the
     * popup.
     */
    fun showSavePop(context: Context, viewSticker: ImageView, sticker: Sticker, onSuccess: (Sticker) -> Unit) {
        val popupWindow = PopupWindow(LayoutInflater.from(context).inflate(R.layout.popupwindow_save_gif, null))
        // 设置宽高
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.isFocusable = true
        // 处理点击事件
        val saveGifRoot = popupWindow.contentView.findViewById<View>(R.id.saveGifRoot)
        val saveGifTitle = popupWindow.contentView.findViewById<TextView>(R.id.saveGifTitle)
        saveGifTitle.text = AppContext.getContext()
            .getString(
                if (GifListManager.isFavoriteSticker(sticker.id)) {
                    R.string.chat_remove_from_favorite_button
                } else {
                    R.string.chat_add_to_favorite_button
                }
            )
        // UNSPECIFIED with (1 shl 30) - 1, the largest size a MeasureSpec can hold, lets the
        // content report its natural size, because the popup has no parent to measure it yet.
        popupWindow.contentView.measure(
            View.MeasureSpec.makeMeasureSpec(
                (1 shl 30) - 1,
                View.MeasureSpec.UNSPECIFIED
            ),
            View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.UNSPECIFIED)
        )
        val width: Int = popupWindow.contentView.measuredWidth
        val height: Int = popupWindow.contentView.measuredHeight
        val location = IntArray(2)
        viewSticker.getLocationInWindow(location)

        // 在控件上方展示
        val x: Int = location[0] + viewSticker.width / 2 - width / 2
        val y: Int = location[1] - height
        popupWindow.showAtLocation(viewSticker, Gravity.NO_GRAVITY, x, y)
        // The click listener is attached after the popup is shown, and a 500 ms interval is passed
        // to it.
        saveGifRoot.setOnClickListener(
            StickerClickListener(false, saveGifRoot, 500L, false, onSuccess, sticker, popupWindow)
        )
    }

    /**
     * This and the three variants below pass their arguments unchanged to sendStatusDelegate. They
     * differ only in the extra view or color that the delegate also updates.
     */
    fun chatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        progressSending: View?,
        viewSendFailure: View?
    ) {
        sendStatusDelegate.chatSendingChangeToFailureHandle(fragment, chat, progressSending, viewSendFailure)
    }

    fun snapChatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        progressSending: View?,
        viewSendFailure: View?,
        snapView: View?
    ) {
        sendStatusDelegate.snapChatSendingChangeToFailureHandle(
            fragment,
            chat,
            progressSending,
            viewSendFailure,
            snapView
        )
    }

    fun textChatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        progressSending: View?,
        viewSendFailure: View?,
        textView: TextView?,
        textColor: Int
    ) {
        sendStatusDelegate.textChatSendingChangeToFailureHandle(
            fragment,
            chat,
            progressSending,
            viewSendFailure,
            textView,
            textColor
        )
    }

    fun voiceChatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        progressSending: View?,
        viewSendFailure: View?,
        voiceIcon: ImageView?
    ) {
        sendStatusDelegate.voiceChatSendingChangeToFailureHandle(
            fragment,
            chat,
            progressSending,
            viewSendFailure,
            voiceIcon
        )
    }

    /**
     * These five GIF helpers are thin forwards to gifDelegate. onBindView calls them in the order
     * tag, URL, height, size, load.
     */
    fun getGifUrl(sticker: Sticker): String {
        return gifDelegate.getStickerUrl(sticker)
    }

    fun getStickerViewHeight(sticker: Sticker): Int {
        return gifDelegate.getStickerHeight(sticker)
    }

    fun getTagByChat(chat: Chat): String {
        return gifDelegate.getMessageId(chat)
    }

    fun initImageViewTag(tag: String, viewSticker: ImageView) {
        gifDelegate.initImageViewTag2(tag, viewSticker)
    }

    fun initStickerView(height: Int, viewSticker: ImageView, loading: View) {
        gifDelegate.applyStickerHeight(height, viewSticker, loading)
    }

    fun showGifMsg(context: Context, tag: String, imageUrl: String, viewSticker: ImageView, loading: View) {
        gifDelegate.loadGifImage(context, tag, imageUrl, viewSticker, loading)
    }

    /**
     * 复制文本
     */
    fun copyChatText(string: String?) {
          // A null string is passed through as is.
          msgHandleDelegate.copyToClipboard(string)
    }

    /**
     * 删除文本
     */
    fun deleteChatText(chat: Chat) {
        // Used as the popup's onDelete action for sent messages.
        msgHandleDelegate.handleChat(chat)
    }

    /**
     * 转发文本
     */
    fun forwardChat(activity: BaseActivity, chat: Chat) {
        msgHandleDelegate.forwardChat(activity, chat)
    }

    /**
     * 保存图片
     */
    fun saveImage(activity: BaseActivity, url: String) {
        msgHandleDelegate.saveImage(activity, url)
    }

    fun saveVideo(activity: BaseActivity, url: String) {
        msgHandleDelegate.saveVideo(activity, url)
    }
}
