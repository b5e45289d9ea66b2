/*
 * Renders one snap image message in a chat list and drives its status views and actions.
 * onCreateView inflates the item and fills the lateinit view fields, which every later method
 * needs. onBindView then loads avatars, picks which status root to show, and attaches click and
 * long-click handlers. Every show method except the unsent one leaves exactly one status view
 * visible. Opening a snap marks it read, launches a preview and, after a delay, switches the item
 * to the played state. Replying opens the peek camera aimed at the chat's user or group, and the
 * remaining public methods forward unchanged to two delegates.
 */
package com.maverick.chat.viewholder

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.entity.PeekPreviewData
import com.maverick.base.entity.PeekPreviewSource
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.entity.snapshot.SendToUserGroupData
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.PeekUIModule
import com.maverick.base.modules.SnapUIModule
import com.maverick.base.modules.peek_ui.EnterPeekCameraAmin
import com.maverick.base.thirdparty.amplitude.ChatAmp
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.chat.ChatType
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.chat.delegate.ChatSendStatusDelegate
import com.maverick.common.chat.data.ChatData
import com.maverick.common.widget.ChatMenuPopup
import com.maverick.lobby.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.chat.format.ChatUtil
import listener.ChatItemClickListener

/**
 * Constructor arguments pass straight to MessageHolder, and spec supplies the view model and chat
 * id info read here.
 */
class ChatSnapImageMessageHolder(
    override val fragment: BaseFragment,
    parent: ViewGroup,
    override val spec: IChatHolderSpec,
    override val chatItemClickListener: ChatItemClickListener?
) : MessageHolder(fragment, parent, spec, chatItemClickListener) {
    /**
     * Created per holder, so each holder's send-failure handling goes through its own delegate
     * instance.
     */
    private val sendStatusDelegate = ChatSendStatusDelegate()
    /**
     * Per-holder delegate behind copyChatText, saveVideo, saveImage, forwardChat and
     * deleteChatText.
     */
    private val msgHandleDelegate = ChatMsgHandleDelegate()
    val TAG = "ChatSnapImageMessageHolder"
    /**
     * Assigned only in onCreateView, so touching any lateinit view before then throws
     * UninitializedPropertyAccessException. This avatar shows the current user's photo, while the
     * other two show the message sender's.
     */
    private lateinit var imageFailureSenderHead: ImageView
    private lateinit var imageSenderHead: ImageView
    private lateinit var imageSnapLoadingSenderHead: ImageView
    private lateinit var viewItemRoot: LinearLayout
    /**
     * These six roots and viewSendFailure are the status views that the show methods toggle
     * together.
     */
    private lateinit var viewReceiveSnapLoadingRoot: View
    private lateinit var viewSnapNotPlayedRoot: View
    private lateinit var viewSnapPlayedRoot: View
    private lateinit var viewSnapSentRoot: View
    /**
     * These are internal rather than private, so code elsewhere in the module can reach the
     * sending and failure views.
     */
    internal lateinit var viewSendFailure: View
    internal lateinit var viewSnapSendingRoot: View
    internal lateinit var viewSnapSendFailureRoot: View

    /**
     * Marks the snap read in both the snap service and the chat thread action before opening it,
     * so the read state is recorded even if no activity is available for the preview. The image
     * URL is swapped for the local downloaded file when one exists, and a missing media entry
     * gives an empty URL.
     */
    internal fun playPeekAction(chat: Chat) {
        SnapUIModule.service.updateSnapIsReadStatus(chat)
        ChatThreadModule.service.getChatThreadAction().updateSnapIsReadStatus(chat)
        val snapContent = chat.mediaInfo
        var imageUrl = snapContent?.image ?: ""
        if (SnapUIModule.service.isFileDownloaded(imageUrl)) {
            imageUrl = SnapUIModule.service.getDownloadFileByUrl(imageUrl)
        }
        LogUtil.info(TAG, "singleClick()---  imageUrl = $imageUrl")
        fragment?.activity?.let {
            // The same resolved URL fills both URL slots of PeekPreviewData, and
            // viewSnapPlayedRoot is passed along with it.
            SnapUIModule.service.launchSnapShotPreviewActivity(
                it, PeekPreviewData(
                    PeekPreviewSource.PEEK_PREVIEW.ordinal,
                    imageUrl,
                    imageUrl
                ), viewSnapPlayedRoot
            )
        }
        // The analytics source is fromfriends unless the chat is a group, in which case it reports
        // fromgroup. A missing sender reports an empty uid.
        var f = "fromfriends"
        if (chat.isGroupChat()) {
            f = "fromgroup"
        }
        ChatAmp.chatOpenSnapReport2(chat.fromUser?.uid ?: "", f)
        // The switch to the played state waits 800 ms in the fragment's lifecycle scope, so it
        // does not run if that scope ends first.
        fragment?.lifecycleScope?.launch {
            delay(800)
            showPeekPlayedStatus()
        }
    }

    /**
     * Opens the peek camera to reply with exactly one recipient. For a group chat that is the
     * group whose id is the roomId parsed from chatId; for a direct chat it is the user with that
     * roomId.
     */
    internal fun replayAction(chat: Chat) {
        val sendList = arrayListOf<SendToUserGroupData>()
        var type = "replytopeek_dm"
        if (chat.isGroupChat()) {
            sendList.add(
                SendToUserGroupData(
                    null,
                    GroupModule.service.getGroupById(
                        ChatUtil.parseChatId(chat.chatId).roomId
                    )
                )
            )
            type = "replytopeek_groupchat"
        } else {
            sendList.add(SendToUserGroupData(AppUserManager.getUserById(ChatUtil.parseChatId(chat.chatId).roomId, false)))
        }
        // The camera is launched with source CHAT_WIN_PEEK and the right-to-left entry animation.
        // Analytics then reports replytopeek_dm or replytopeek_groupchat to match the branch
        // above.
        PeekUIModule.service.launchPeekCameraPage(
            SendToDataEntity(
                fromSource = SendToSource.CHAT_WIN_PEEK,
                userGroupList = sendList,
                enterCameraAmin = EnterPeekCameraAmin.SHOW_ANIM_FROM_RIGHT_TO_LEFT
            )
        )
        ChatAmp.chatStartSnapReport2(type)
    }

    /**
     * Installs the long-press menu on one status view. Every path returns true, so the long press
     * is always consumed even when no menu appears, such as while the message is still sending or
     * has failed.
     */
    private fun showChatPopView(message: Chat, view: View) {
        view.setOnLongClickListener {

            if (message.mySending || message.myFailedToSend) {
                return@setOnLongClickListener true
            }

            // The delete action is offered only for messages that have been sent. Otherwise that
            // menu slot is null.
            val snapchatSaveAction = if(message.hasSent)
                ChatSnapImageMessageHolderShowChatPopViewClosure1x1(this, message)
            else null


            // The keyboard is hidden before the sending-flag check, so it is dismissed even when
            // the menu is then suppressed because the view model reports a send in progress.
            fragment?.activity?.let { KeyboardUtils.hideKeyboard(it) }
            if (spec.viewModel.sendingFlagLiveData.value == true) {
                return@setOnLongClickListener true
            }
            // The popup is stored in chatPopView before it is shown, so the holder keeps a
            // reference to the open menu. The onReport slot gets the closure built from this
            // holder.
            val chatPopMenu = ChatMenuPopup(context, message)
            var popDismiss = ChatSnapImageMessageHolderShowChatPopViewClosure1x3(this)
            chatPopMenu.bindMenuActions(
                onDelete = snapchatSaveAction,
                onReport = popDismiss
            )
            chatPopView = chatPopMenu
            chatPopMenu.showNearAnchor(view)
            return@setOnLongClickListener true
        }
    }

    /**
     * Each show method sets all seven status views explicitly, so the result never depends on what
     * was visible before. This one leaves only the not-played root visible.
     */
    private fun showPeekDownloadNotPlayStatus() {
        viewSnapPlayedRoot.setVisible(false)
        viewSnapNotPlayedRoot.setVisible(true)
        viewSendFailure.setVisible(false)
        viewSnapSendFailureRoot.setVisible(false)
        viewSnapSendingRoot.setVisible(false)
        viewSnapSentRoot.setVisible(false)
        viewReceiveSnapLoadingRoot.setVisible(false)
    }

    /**
     * Only the receive-loading root stays visible while the snap file downloads.
     */
    private fun showPeekDownloadingStatus() {
        viewSnapPlayedRoot.setVisible(false)
        viewSnapNotPlayedRoot.setVisible(false)
        viewSendFailure.setVisible(false)
        viewSnapSendFailureRoot.setVisible(false)
        viewSnapSendingRoot.setVisible(false)
        viewSnapSentRoot.setVisible(false)
        viewReceiveSnapLoadingRoot.setVisible(true)
    }

    /**
     * Starts from the sending root. If the message needs an auto resend, the failure button is
     * hidden and the sending root, failure button and failure root go to the send status delegate.
     * Otherwise the failure button and failure root show at once and the sending root is hidden.
     */
    private fun showPeekMyNotSuccessSentStatus(onlyMessage: Chat) {
        viewSnapPlayedRoot.setVisible(false)
        viewSnapNotPlayedRoot.setVisible(false)
        viewSnapSentRoot.setVisible(false)
        viewSnapSendFailureRoot.setVisible(false)
        viewSnapSendingRoot.setVisible(true)
        viewReceiveSnapLoadingRoot.setVisible(false)
        if (onlyMessage.needAutoResend()) {
            viewSendFailure.setVisible(false)
            snapChatSendingChangeToFailureHandle(
                this.fragment,
                onlyMessage,
                viewSnapSendingRoot,
                viewSendFailure,
                viewSnapSendFailureRoot
            )
        } else {
            viewSendFailure.setVisible(true)
            viewSnapSendFailureRoot.setVisible(true)
            viewSnapSendingRoot.setVisible(false)
        }
    }

    private fun showPeekMySuccessSentStatus() {
        viewSendFailure.setVisible(false)
        viewSnapPlayedRoot.setVisible(false)
        viewSnapNotPlayedRoot.setVisible(false)
        viewSnapSendFailureRoot.setVisible(false)
        viewSnapSendingRoot.setVisible(false)
        viewSnapSentRoot.setVisible(true)
        viewReceiveSnapLoadingRoot.setVisible(false)
    }

    /**
     * Wrapped in runCatching because it is also called from the delayed coroutine in
     * playPeekAction. Any exception thrown while toggling the views is dropped instead of
     * propagating.
     */
    private fun showPeekPlayedStatus() {
        kotlin.runCatching {
            viewSnapPlayedRoot.setVisible(true)
            viewSnapNotPlayedRoot.setVisible(false)
            viewSendFailure.setVisible(false)
            viewSnapSendFailureRoot.setVisible(false)
            viewSnapSendingRoot.setVisible(false)
            viewSnapSentRoot.setVisible(false)
            viewReceiveSnapLoadingRoot.setVisible(false)
        }
    }

    /**
     * Loads three avatars, with missing photos loading an empty string, then picks the status by
     * isFromMe. When isFromMe is true the item aligns to the start and shows played, not played or
     * downloading. Otherwise it aligns to the end and shows either sent or the unsent state.
     */
    override fun onBindView(
        msgList: List<ChatData>,
        message: Chat,
        holderPosition: Int,
        isFromMe: Boolean
    ) {
        val snapContent = message.mediaInfo
        var imageUrl = snapContent?.image ?: ""
        LogUtil.info(TAG, "onBindView()---   imageUrl = $imageUrl")
        Glide.with(imageFailureSenderHead.context)
            .load(UserManager.currentUser?.profilePhoto ?: "")
            .into(imageFailureSenderHead)

        Glide.with(imageSenderHead.context)
            .load(message.fromUser?.profilePhoto ?: "")
            .into(imageSenderHead)

        Glide.with(imageSnapLoadingSenderHead.context)
            .load(message.fromUser?.profilePhoto ?: "")
            .into(imageSnapLoadingSenderHead)
        if (isFromMe) {
            viewItemRoot.gravity = Gravity.BOTTOM or Gravity.START
            // Played wins if either the server flag or the local peek record says the snap was
            // read. Otherwise a downloaded file shows not played, and a missing file shows
            // downloading and starts downloadSnapFile. For example, an unread snap with no local
            // file shows the loading root.
            if (message.isReadInServer || SnapUIModule.service.isPeekRead(message.messageIdServer)) {
                showPeekPlayedStatus()
            } else {
                if (SnapUIModule.service.isFileDownloaded(imageUrl)) {
                    showPeekDownloadNotPlayStatus()
                } else {
                    showPeekDownloadingStatus()
                    SnapUIModule.service.downloadSnapFile(message)
                }

            }
        } else {
            viewItemRoot.gravity = Gravity.BOTTOM or Gravity.END
            if (message.hasSent) {
                showPeekMySuccessSentStatus()
            } else {
                showPeekMyNotSuccessSentStatus(message)
            }
        }
        // Listeners are set on every bind so they capture this bind's message. The failure
        // button's closure also gets holderPosition and 2000L, where the closures for the two snap
        // roots get 1200L.
        viewSendFailure.setOnClickListener(
            ChatSnapImageMessageHolderOnBindViewInlinedSingleClickDefaultClosure(
                false,
                viewSendFailure,
                2000L,
                false,
                this,
                holderPosition,
                message
            )
        )
        viewSnapNotPlayedRoot.setOnClickListener(
            ChatSnapImageMessageHolderOnBindViewInlinedSingleClickDefaultClosure2(
                false,
                viewSnapNotPlayedRoot,
                1200L,
                false,
                this,
                message
            )
        )
        viewSnapPlayedRoot.setOnClickListener(
            ChatSnapImageMessageHolderOnBindViewInlinedSingleClickDefaultClosure3(
                false,
                viewSnapPlayedRoot,
                1200L,
                false,
                this,
                message
            )
        )
        // Long-press menus go on the four roots that a sent or received snap can show; the sending
        // and failure roots get none.
        showChatPopView(message, viewSnapNotPlayedRoot)
        showChatPopView(message, viewSnapPlayedRoot)
        showChatPopView(message, viewSnapSentRoot)
        showChatPopView(message, viewReceiveSnapLoadingRoot)
    }

    /**
     * Must run before onBindView. It inflates the item without attaching it to parent and assigns
     * every lateinit view field.
     */
    override fun onCreateView(parent: ViewGroup): View {
        val isPeerGroup = spec.chatIdInfo.dayNumber == ChatType.GROUP_CHAT.ordinal
        val chatType = ChatType.PRIVATE_CHAT.ordinal
        // Every chat type uses the private chat layout
        val layoutId = R.layout.item_private_chat_snap_image_msg
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        viewItemRoot = view.findViewById(R.id.viewItemRoot)
        viewSendFailure = view.findViewById(R.id.viewSendFailure)
        viewSnapNotPlayedRoot = view.findViewById(R.id.viewSnapNotPlayedRoot)
        imageSenderHead = view.findViewById(R.id.imageSenderHead)
        viewSnapPlayedRoot = view.findViewById(R.id.viewSnapPlayedRoot)
        viewSnapSentRoot = view.findViewById(R.id.viewSnapSentRoot)
        viewSnapSendingRoot = view.findViewById(R.id.viewSnapSendingRoot)
        viewSnapSendFailureRoot = view.findViewById(R.id.viewSnapSendFailureRoot)
        imageFailureSenderHead = view.findViewById(R.id.imageFailureSenderHead)
        viewReceiveSnapLoadingRoot = view.findViewById(R.id.viewReceiveSnapLoadingRoot)
        imageSnapLoadingSenderHead = view.findViewById(R.id.imageSnapLoadingSenderHead)
        return view
    }

    /**
     * Forwards unchanged to sendStatusDelegate, as do the text, voice and snap variants below.
     */
    fun chatSendingChangeToFailureHandle(
        fragment: BaseFragment?, chat: Chat,
        sendingView: View?, failureBtnView: View?
    ) {
        sendStatusDelegate.chatSendingChangeToFailureHandle(
            fragment,
            chat,
            sendingView,
            failureBtnView
        )
    }

    fun textChatSendingChangeToFailureHandle(
        fragment: BaseFragment?, chat: Chat,
        sendingView: View?, failureBtnView: View?, timeView: TextView?, readLabelHeight: Int
    ) {
        sendStatusDelegate.textChatSendingChangeToFailureHandle(
            fragment,
            chat,
            sendingView,
            failureBtnView,
            timeView,
            readLabelHeight
        )
    }

    fun voiceChatSendingChangeToFailureHandle(
        fragment: BaseFragment?, chat: Chat,
        sendingView: View?, failureBtnView: View?, uploadingView: ImageView?
    ) {
        sendStatusDelegate.voiceChatSendingChangeToFailureHandle(
            fragment,
            chat,
            sendingView,
            failureBtnView,
            uploadingView
        )
    }

    fun snapChatSendingChangeToFailureHandle(
        fragment: BaseFragment?, chat: Chat,
        sendingView: View?, failureBtnView: View?, statusRootView: View?
    ) {
        sendStatusDelegate.snapChatSendingChangeToFailureHandle(
            fragment,
            chat,
            sendingView,
            failureBtnView,
            statusRootView
        )
    }

    /**
     * This wrapper and the ones below forward to msgHandleDelegate; deleteChatText calls its
     * handleChat.
     */
    fun copyChatText(str: String?) {
        msgHandleDelegate.copyToClipboard(str)
    }

    fun saveVideo(activity: BaseActivity, url: String) {
        msgHandleDelegate.saveVideo(activity, url)
    }

    fun saveImage(activity: BaseActivity, url: String) {
        msgHandleDelegate.saveImage(activity, url)
    }

    fun forwardChat(activity: BaseActivity, chat: Chat) {
        msgHandleDelegate.forwardChat(activity, chat)
    }

    fun deleteChatText(chat: Chat) {
        msgHandleDelegate.handleChat(chat)
    }
}
