/*
 * Renders one peek message row in a chat list and switches it between seven status layouts:
 * sending, send failure and sent for your own messages, and downloading, not played and played for
 * received ones. onCreateView inflates the row once and caches its views, and onBindView must run
 * after it on every bind. onBindView loads the avatars, picks a state from message flags and
 * SnapUIModule, and re-wires the click and long-click listeners. playPeekAction marks the peek
 * read, opens the preview and switches the row to played 800 ms later. The remaining public
 * methods hand their work to the two shared delegates.
 */
package com.maverick.chat.viewholder

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.entity.peek.PeekPreviewBean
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
import com.maverick.base.modules.peek_ui.FromSourceEnum
import com.maverick.base.thirdparty.amplitude.ChatAmp
import com.maverick.base.util.AccountManager
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.chat.ChatType
import com.maverick.common.chat.data.ChatData
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.chat.delegate.ChatSendStatusDelegate
import com.maverick.common.widget.ChatMenuPopup
import com.maverick.lobby.R
import app.chat.format.ChatUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listener.ChatItemClickListener

/**
 * The constructor parameters override MessageHolder members, so the holder's fragment, spec and
 * click listener are the same objects the base class receives.
 */
class ChatPeekMessageHolder(
    override val fragment: BaseFragment,
    parent: ViewGroup,
    override val spec: IChatHolderSpec,
    override val chatItemClickListener: ChatItemClickListener
) : MessageHolder(fragment, parent, spec, chatItemClickListener) {

    /**
     * These three are the views the send-failure handling toggles. They are internal rather than
     * private, so they are readable within the module.
     */
    internal lateinit var viewSendFailure: View
    internal lateinit var viewSnapSendingRoot: View
    internal lateinit var viewSnapSendFailureRoot: View

    private lateinit var imageFailureSenderHead: ImageView
    private lateinit var imageSenderHead: ImageView
    private lateinit var imageSnapLoadingSenderHead: ImageView

    private lateinit var viewItemRoot: LinearLayout
    private lateinit var viewSnapSentRoot: View
    private lateinit var viewSnapPlayedRoot: View
    private lateinit var viewSnapNotPlayedRoot: View
    private lateinit var viewReceiveSnapLoadingRoot: View
    /**
     * Each holder owns its own delegate instances, and the forwarding methods at the end of the
     * class pass calls through to them unchanged.
     */
    private val chatSendStatusDelegate = ChatSendStatusDelegate()
    private val chatMsgHandleDelegate = ChatMsgHandleDelegate()
    val TAG: String = "ChatPeekMessageHolder"

    override fun onCreateView(parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        val type = spec.getChatIdInfo().dayNumber
        when (type) {
            ChatType.PRIVATE_CHAT.ordinal -> {
            }
        }

        // The row is inflated with attachToRoot false, so the list's parent adds it, and the chat
        // type read just above has no effect on it.
        val itemView =
            inflater.inflate(R.layout.item_private_chat_snap_image_msg, parent, false)

        // Every lateinit view is assigned here. If onBindView or a state helper runs before
        // onCreateView, reading one of them throws UninitializedPropertyAccessException.
        viewItemRoot = itemView.findViewById(R.id.viewItemRoot)

        viewSendFailure = itemView.findViewById(R.id.viewSendFailure)
        viewSnapNotPlayedRoot = itemView.findViewById(R.id.viewSnapNotPlayedRoot)
        imageSenderHead = itemView.findViewById(R.id.imageSenderHead)


        viewSnapPlayedRoot = itemView.findViewById(R.id.viewSnapPlayedRoot)
        viewSnapSentRoot = itemView.findViewById(R.id.viewSnapSentRoot)

        viewSnapSendingRoot = itemView.findViewById(R.id.viewSnapSendingRoot)

        viewSnapSendFailureRoot = itemView.findViewById(R.id.viewSnapSendFailureRoot)
        imageFailureSenderHead = itemView.findViewById(R.id.imageFailureSenderHead)

        viewReceiveSnapLoadingRoot = itemView.findViewById(R.id.viewReceiveSnapLoadingRoot)
        imageSnapLoadingSenderHead = itemView.findViewById(R.id.imageSnapLoadingSenderHead)


        return itemView
    }

    override fun onBindView(
        msgList: List<ChatData>,
        message: Chat,
        position: Int,
        isReceived: Boolean
    ) {

        // url is only written to the log. Null media info becomes an empty string rather than
        // failing the bind.
        val url = message.mediaInfo?.image ?: ""
        val header = message.fromUser?.profilePhoto ?: ""
        LogUtil.info(TAG, "onBindView()---   imageUrl = $url")

        // The failure avatar always shows the signed-in user, because failure applies only to
        // outgoing messages. The other two avatars show the message sender, falling back to an
        // empty string.
        Glide.with(imageFailureSenderHead.getContext())
            .load(AccountManager.currentUser?.profilePhoto ?: "")
            .into(imageFailureSenderHead)

        Glide.with(imageSenderHead.getContext())
            .load(header)
            .into(imageSenderHead)

        Glide.with(imageSnapLoadingSenderHead.context)
            .load(header)
            .into(imageSnapLoadingSenderHead)

        // The received-message checks run in order: server read flag, then the locally stored read
        // record, then the download state. For example, unread on both and not yet downloaded
        // gives the downloading layout and starts a download.
        if (isReceived) {
            viewItemRoot.gravity = Gravity.START or Gravity.BOTTOM

            if (message.isReadInServer) {
                showPeekPlayedStatus()
            } else {
                val read = SnapUIModule.getService().isPeekRead(message.messageIdServer)
                if (read) {
                    showPeekPlayedStatus()
                } else {
                    val isDownloaded = SnapUIModule.getService().isPeekFileDownloaded(message)
                    if (isDownloaded) {
                        showPeekDownloadNotPlayStatus()
                    } else {
                        showPeekDownloadingStatus()
                        SnapUIModule.getService().downloadNewPeekFile(message)
                    }
                }
            }


        } else {
            // Outgoing rows align to the end. A message with hasSent false goes to the sending or
            // failure handling below.
            viewItemRoot.gravity = Gravity.END or Gravity.BOTTOM
            val successSent = message.hasSent
            if (successSent) {
                showPeekMySuccessSentStatus()
            } else {
                showPeekMyNotSuccessSentStatus(message)
            }
        }

        // The listeners are reattached on every bind, replacing the previous ones. This keeps the
        // captured message and position current when a recycled holder is rebound.
        viewSendFailure.setOnClickListener(
            ChatPeekMessageHolderOnBindViewInlinedSingleClickDefaultClosure(
                false, viewSendFailure, 2000L, false, this, position, message
            )
        )

        viewSnapNotPlayedRoot.setOnClickListener(
            ChatPeekMessageHolderOnBindViewInlinedSingleClickDefaultClosure2(
                false, viewSnapNotPlayedRoot, 1200L, false, this, message
            )
        )

        viewSnapPlayedRoot.setOnClickListener(
            ChatPeekMessageHolderOnBindViewInlinedSingleClickDefaultClosure3(
                false, viewSnapPlayedRoot, 1200L, false, this, message
            )
        )

        // Long press opens the menu only on these four layouts. The sending and failure layouts
        // get no long-press menu of their own.
        showChatPopView(message, viewSnapNotPlayedRoot)
        showChatPopView(message, viewSnapPlayedRoot)
        showChatPopView(message, viewSnapSentRoot)
        showChatPopView(message, viewReceiveSnapLoadingRoot)

    }

    /**
     * The listener always returns true, so a long press is consumed and never also delivered as a
     * normal click, even when no menu appears.
     */
    private fun showChatPopView(msg: Chat, view: View) {
        view.setOnLongClickListener(View.OnLongClickListener {
            // Messages still sending or already failed get no menu at all.
            if (msg.mySending) {
                return@OnLongClickListener true
            }

            if (msg.myFailedToSend) {
                return@OnLongClickListener true
            }

            // Forward is offered only for sent messages, and null is passed otherwise.
            val forwardChat =
                if (msg.hasSent) {
                    ChatPeekMessageHolderShowChatPopViewClosure1x1(this@ChatPeekMessageHolder, msg)
                } else null


            // The keyboard is hidden before the disabled check, so a long press hides it even when
            // the menu is then suppressed.
            this.fragment.activity?.let {
                KeyboardUtils.hideKeyboard(it)
            }

            // Comparing with true treats a null LiveData value as enabled.
            if (spec.viewModel.isPopMenuDisabled.value == true) {
                return@OnLongClickListener true
            }

            val snapChatMenuPopup = ChatMenuPopup(this@ChatPeekMessageHolder.context, msg)
            snapChatMenuPopup.bindMenuActions(
                onForward = forwardChat,
                onDelete = ChatPeekMessageHolderShowChatPopViewClosure1x3(this@ChatPeekMessageHolder)

            )

            // The popup is kept in the inherited chatPopView, so the base holder can reach the
            // menu currently showing.
            chatPopView = snapChatMenuPopup

            snapChatMenuPopup.showNearAnchor(view)
            return@OnLongClickListener true
        })
    }

    /**
     * Marks the peek read in both the snap service and the chat thread before opening it. The row
     * therefore stays read even if the preview is closed at once.
     */
    internal fun playPeekAction(msg: Chat) {
        SnapUIModule.getService().updateSnapIsReadStatus(msg)
        ChatThreadModule.getService().getChatThreadAction().updateSnapIsReadStatus(msg)
        // The default media comes from the message itself. If the files are already downloaded, it
        // is rebuilt from the local files for the rear and front videos, keeping the same roll
        // call type.
        var peekPb = msg.peekToRollCallPb()
        val isDownloaded = SnapUIModule.getService().isPeekFileDownloaded(msg)
        if (isDownloaded) {
            peekPb = msg.downloadPeekToRollCallPb(
                SnapUIModule.getService().getDownloadFileByUrl(msg.rearVideo),
                SnapUIModule.getService().getDownloadFileByUrl(msg.frontVideo),
                msg.rollCallType
            )
        }
        val fromSourceEnum = FromSourceEnum.FROM_SOURCE_PEEK
        val list: ArrayList<PeekPreviewBean> = arrayListOf()
        // The preview receives a single-item list holding the rear and front image and video, the
        // type and the caption.
        list.add(
            PeekPreviewBean(
                fromSourceEnum,
                peekPb.rearMedia.image,
                peekPb.rearMedia.video,
                peekPb.frontMedia.image,
                peekPb.frontMedia.video,
                rollCallType = peekPb.type,
                caption = msg.rollCallCaption,
            )
        )
        PeekUIModule.getService().launchPeekPreview(
            fromSourceEnum,
            list
        )

        // The analytics label depends only on whether the chat is a group, and a missing sender id
        // is reported as an empty string.
        val isGroupChat = if (msg.isGroupChat()) {
            "fromgroup"
        } else {
            "fromfriends"
        }
        val userId = msg.fromUser?.uid ?: ""
        ChatAmp.chatOpenSnapReport2(userId, isGroupChat)

        // The switch to played runs in the fragment's lifecycleScope, so it is cancelled if the
        // fragment is destroyed within the 800 ms.
        fragment.lifecycleScope.launch {
            delay(800L)
            showPeekPlayedStatus()
        }
    }


    /**
     * Opens the peek camera to reply to the chat this message belongs to. The roomId parsed from
     * chatId is read as a group id for group chats and as a user id otherwise.
     */
    internal fun replayAction(msg: Chat) {
        val sendToUserGroupDataList = ArrayList<SendToUserGroupData>()
        val ampUserGroup: String
        if (msg.isGroupChat()) {
            val groupId = ChatUtil.parseChatId(msg.chatId).roomId
            // Group targets pass null for the user slot, while direct targets pass only the user.
            sendToUserGroupDataList.add(
                SendToUserGroupData(
                    null,
                    GroupModule.getService().getGroupById(groupId)
                )
            )
            ampUserGroup = "replytopeek_groupchat"
        } else {
            val userId =
                ChatUtil.parseChatId(msg.chatId).roomId
            sendToUserGroupDataList.add(
                SendToUserGroupData(
                    AppUserManager.getUserById(userId, false)
                )
            )
            ampUserGroup = "replytopeek_dm"
        }
        // The camera page receives exactly one target, slides in from right to left and reports
        // the chat window as its source.
        PeekUIModule.getService().launchPeekCameraPage(
            SendToDataEntity(
                fromSource = SendToSource.CHAT_WIN_PEEK,
                userGroupList = sendToUserGroupDataList,
                enterCameraAmin = EnterPeekCameraAmin.SHOW_ANIM_FROM_RIGHT_TO_LEFT
            )
        )
        // The analytics label is set on both branches above before this report is sent.
        ChatAmp.chatStartSnapReport2(ampUserGroup)
    }


    /**
     * Like the other state helpers, this one sets the visibility of all seven views, so the result
     * does not depend on what the previous bind left visible.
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
     * Throwables raised while setting visibility are swallowed. This helper is also run from the
     * delayed coroutine in playPeekAction.
     */
    private fun showPeekPlayedStatus() {
        try {
            viewSnapPlayedRoot.setVisible(true)
            viewSnapNotPlayedRoot.setVisible(false)
            viewSendFailure.setVisible(false)
            viewSnapSendFailureRoot.setVisible(false)
            viewSnapSendingRoot.setVisible(false)
            viewSnapSentRoot.setVisible(false)
            viewReceiveSnapLoadingRoot.setVisible(false)
        } catch (throwable: Throwable) {
            // failures are ignored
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
     * The sending layout is shown first. needAutoResend then decides whether the snap failure
     * delegate handles the sending-to-failure transition or the failure layout is shown at once.
     */
    private fun showPeekMyNotSuccessSentStatus(msg: Chat) {
        viewSnapPlayedRoot.setVisible(false)
        viewSnapNotPlayedRoot.setVisible(false)
        viewSnapSentRoot.setVisible(false)
        viewSnapSendFailureRoot.setVisible(false)
        viewSnapSendingRoot.setVisible(true)
        viewReceiveSnapLoadingRoot.setVisible(false)
        if (msg.needAutoResend()) {
            viewSendFailure.setVisible(false)
            snapChatSendingChangeToFailureHandle(
                fragment, msg,
                viewSnapSendingRoot, viewSendFailure, viewSnapSendFailureRoot
            )
        } else {
            // Without auto resend, both failure views are shown and the sending layout is hidden
            // again.
            viewSendFailure.setVisible(true)
            viewSnapSendFailureRoot.setVisible(true)
            viewSnapSendingRoot.setVisible(false)
        }

    }

    /**
     * Passes through to ChatSendStatusDelegate with the same arguments. Only the snap variant is
     * called within this holder.
     */
    fun chatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        sendingView: View?,
        failureView: View?
    ) {
        chatSendStatusDelegate.chatSendingChangeToFailureHandle(fragment, chat, sendingView, failureView)
    }

    /**
     * The copy, delete, forward and save methods all pass their arguments straight to
     * ChatMsgHandleDelegate.
     */
    fun copyChatText(text: String?) {
        chatMsgHandleDelegate.copyChatText(text)
    }

    fun deleteChatText(chat: Chat) {
        chatMsgHandleDelegate.deleteChatText(chat)
    }

    fun forwardChat(activity: BaseActivity, chat: Chat) {
        chatMsgHandleDelegate.forwardChat(activity, chat)
    }

    fun saveImage(activity: BaseActivity, url: String) {
        chatMsgHandleDelegate.saveImage(activity, url)
    }

    fun saveVideo(activity: BaseActivity, url: String) {
        chatMsgHandleDelegate.saveVideo(activity, url)
    }

    /**
     * This is the variant called from showPeekMyNotSuccessSentStatus. It receives the sending
     * root, the retry view and the failure root, so the delegate can switch between them.
     */
    fun snapChatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        sendingView: View?,
        failureView: View?,
        failureRootView: View?
    ) {
        chatSendStatusDelegate.snapChatSendingChangeToFailureHandle(
            fragment, chat, sendingView, failureView, failureRootView
        )
    }

    /**
     * The text and voice variants take an extra view, plus an Int for text, that are passed
     * through to the delegate unchanged.
     */
    fun textChatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        sendingView: View?,
        failureView: View?,
        textView: TextView?,
        i: Int
    ) {
        chatSendStatusDelegate.textChatSendingChangeToFailureHandle(
            fragment, chat, sendingView, failureView, textView, i
        )
    }

    fun voiceChatSendingChangeToFailureHandle(
        fragment: BaseFragment?,
        chat: Chat,
        sendingView: View?,
        failureView: View?,
        imageView: ImageView?
    ) {
        chatSendStatusDelegate.voiceChatSendingChangeToFailureHandle(
            fragment, chat, sendingView, failureView, imageView
        )
    }

}
