/*
 * Runs the in-room chat screen: onViewCreated wires the input bar, chat list, buttons and event
 * subscriptions, and trySendMessage turns typed text into a room chat task for MsgTaskManager
 * after a local spam check. The spam check reads and appends to
 * GameRoomChatSpamManager.chatSentList, state kept in a shared manager object rather than in this
 * fragment, and onDestroy clears that manager, stops the spam timer and releases the keyboard
 * helper. Keyboard height and inset callbacks are passed on to a ChildViewDelegate. Kick,
 * message-received and message-deleted events arrive over RxBus and are handled by consumer
 * objects that hold this fragment until it is destroyed.
 */
package com.maverick.room_ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import app.ui.insets.ChildViewDelegate
import app.ui.insets.ListActionHandler
import app.gameroom.chat.GameRoomChatSpamManager
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.entity.ChatSentInfo
import com.maverick.base.event.RoomChatMsgDeleteEvent
import com.maverick.base.event.RoomChatMsgReceivedEvent
import com.maverick.base.kotlin_ext.isVisible
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.Sticker
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.ChatMessageState
import com.maverick.base.util.LogUtil
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.CompositeOnTouchListener
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.common.room.viewmodel.RoomChatViewModel
import com.maverick.common.sticker.manager.GifListManager
import com.maverick.lobby.R
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.TextChatParam
import com.maverick.room.delegate.RoomManagerDelegate
import com.maverick.room.manager.RoomManagerImpl
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_room_chat.*
import app.event.KickedEvent
import toast.ToastUtils

/**
 * Meets ListActionHandler by handing both keyboard callbacks to the ChildViewDelegate field.
 */
class RoomChatFragment : BaseFragment(), ListActionHandler {

    private val delegate = ChildViewDelegate()
    /**
     * Created on first access from the store the closure produces; with factoryProducer null the
     * default factory builds RoomChatViewModel.
     */
    private val viewModel: RoomChatViewModel by createViewModelLazy(
        RoomChatViewModel::class,
        RoomChatFragmentSpecialInlinedViewModelsDefaultClosure2 { this },
        factoryProducer = null
    )
    private val roomManagerDelegate = RoomManagerDelegate()
    /**
     * Read through the property delegate on each access, so roomId, gameName and room come from
     * whatever that delegate returns at call time.
     */
    val roomManager: RoomManagerImpl by roomManagerDelegate

    /**
     * Not cached: each read asks roomManager again.
     */
    val roomId get() = roomManager.roomId
    /**
     * Null until onViewCreated builds it on viewRoot; onDestroy detaches keyboardListener and then
     * releases it.
     */
    private var rootLayoutHelper: ChatMessageState? = null
    /**
     * Non-null only while the spam lock countdown runs; cancelSpamTimer resets it to null.
     */
    private var spamTimer: CountDownTimer? = null
    /**
     * Added to the helper's keyboard listeners in onViewCreated and removed in onDestroy before
     * the helper is released.
     */
    private val keyboardListener = object : ChatMessageState.KeyboardVisibilityListener {
        override fun onKeyboardShown(keyboardHeight: Int) {

        }

        override fun onKeyboardHidden() {

        }
    }
    private val editorActionListener = RoomChatEditorActionListener(this)
    /**
     * Lets the chat list's single OnTouchListener slot serve several listeners; onViewCreated adds
     * touchListener to it.
     */
    private val touchListeners = CompositeOnTouchListener()

    private val touchListener = RoomChatFocusResetTouchListener(this)

    /**
     * Trims the input, drops empty text, refuses while the spam lock view shows, runs the spam
     * check, then records the message in the shared history and sends it as a TextChatParam.
     */
    fun trySendMessage() {
        val text = viewMessageInput.text.toString().trim()
        if (TextUtils.isEmpty(text)) {
            return
        }
        // While the lock is showing, the typed text is thrown away rather than kept for later.
        if (viewLockedForSpam != null && viewLockedForSpam.isVisible) {
            viewMessageInput.setText("")
            hideSoftInput()
            ToastUtils.showToast(context, context!!.getString(R.string.chat_dont_spam))
            return
        }
        // Only history entries whose groupId equals this room count toward the spam limits.
        val spamRoomId = roomId
        val canSend = run {
            // The current room host skips every limit, but the message is still added to the
            // shared history below.
            if (RoomModule.getService().getCurrentRoomHost() != null) {
                val currentRoomHost = RoomModule.getService().getCurrentRoomHost()!!
                if (currentRoomHost.uid == UserManager.getUserId()) {
                    LogUtil.info(
                        "GameRoomChatSpamManager",
                        "canSendMsg()---   我是房主，我可以发， 不受限制"
                    )
                    return@run true
                }
            }
            var result = true
            if (GameRoomChatSpamManager.chatSentList.size > 0) {
                val currentTimeMillis = System.currentTimeMillis()
                var recentCount = 0
                for (info in GameRoomChatSpamManager.chatSentList) {
                    if (spamRoomId == info.groupId) {
                        // interval > 0 ignores entries stamped in the same millisecond as now.
                        // Example: "hi" sent 800 ms after an earlier "hi" here is blocked; a
                        // 120-character text is blocked if any entry here is under 10 s old;
                        // otherwise the seventh entry here under 3 s old raises recentCount to 7
                        // and blocks.
                        val interval = currentTimeMillis - info.sentTime
                        // same text within 1s, a long text within 10s, or more than 6 messages within 3s
                        if (text == info.msgContent && interval > 0L && interval <= 1000L
                            || text.length >= 100 && interval > 0L && interval <= 10000L
                            || interval > 0L && interval <= 3000L && ++recentCount > 6
                        ) {
                            // One matching entry is enough, so the scan stops.
                            result = false
                            break
                        }
                    }
                }
            }
            LogUtil.info("GameRoomChatSpamManager", "canSendMsg()---   canSend = $result")
            result
        }
        // Blocking shows the lock view, clears the input and restarts the countdown; nothing is
        // recorded or sent.
        if (!canSend) {
            ToastUtils.showToast(context, context!!.getString(R.string.chat_dont_spam))
            hideSoftInput()
            viewLockedForSpam.setVisible(true)
            // Any running countdown is cancelled first, so a new block restarts the countdown.
            cancelSpamTimer()
            if (spamTimer == null) {
                spamTimer = RoomChatSpamTimer(this).apply { start() }
            }
            viewMessageInput.setText("")
            return
        }
        val chatSent = ChatSentInfo(roomId, text, System.currentTimeMillis())
        // Keeps the history at ten entries here: with ten already stored, the oldest (index 0) is
        // dropped before the new one is added.
        if (GameRoomChatSpamManager.chatSentList.size >= 10) {
            GameRoomChatSpamManager.chatSentList.removeAt(0)
        }
        GameRoomChatSpamManager.chatSentList.add(chatSent)

        viewMessageInput.setText("")
        LogUtil.info(tagName, "sendMessage()---   come in")
        val param = TextChatParam()
        // The chat type ordinal plus roomId marks this as a room chat for this room.
        param.setChatId(ChatType.ROOM_CHAT.ordinal, roomId)
        param.text = text
        // The task is tagged with the game name, and the analytics report follows with the "Text"
        // kind.
        MsgTaskManager.sendTask(param, roomManager.gameName)
        RoomAmp.reportSendInRoomChat(roomManager.roomId, roomManager.gameName, "Text")
    }

    /**
     * The null check covers calls made after the view is gone, when the synthetic view reference
     * is null.
     */
    fun hideSoftInput() {
        if (viewMessageInput != null) {
            val manager = viewMessageInput.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(viewMessageInput.windowToken, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_room_chat, container, false)
    }

    override fun onDestroy() {
        // Clears the shared spam history manager, so later spam checks start from its cleared
        // state.
        GameRoomChatSpamManager.clearAll()
        cancelSpamTimer()

        // Listener is removed before release so the helper is not left holding this fragment's
        // listener.
        rootLayoutHelper?.keyboardListeners?.removeListener(keyboardListener)
        rootLayoutHelper?.release()

        // Cancels any running animation on the send button and the media button bar.
        view?.findViewById<View>(R.id.viewSendText)?.animate()?.cancel()
        view?.findViewById<LinearLayout>(R.id.viewRoomChatBottomMediaBtn)?.animate()?.cancel()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootLayoutHelper = ChatMessageState(
            view.findViewById(R.id.viewRoot)
        )
        rootLayoutHelper?.keyboardListeners?.addListener(keyboardListener)

        val progressDialog = LobbyProgressDialog(context)

        viewBack.setOnClickListener(
            RoomChatFinishClickListener(false, viewBack, 500L, false, this)
        )
        viewBlockBtn.setOnClickListener(
            ChatShareClickListener(false, viewBlockBtn, 500L, false, this)
        )

        viewLockedForSpam.setOnClickListener(
            TextClickListener(false, viewLockedForSpam, 500L, false)
        )

        viewMood.setOnClickListener(
            ChatToolClickListener(false, viewMood, 500L, false, this)
        )

        viewMedia.setOnClickListener(
            ChatMediaClickListener(false, viewMedia, 500L, false, this)
        )
        viewSendText.setOnClickListener(
            ChatActionClickListener(false, viewSendText, 500L, false, this)
        )



        // Up to three visible lines, while the keyboard action stays Send for the editor action
        // listener.
        viewMessageInput.isSingleLine = false
        viewMessageInput.maxLines = 3
        // Two space_char strings are put before the placeholder text in the hint.
        viewMessageInput.hint =
            getString(R.string.space_char) + getString(R.string.space_char) + getString(R.string.room_common_type_placeholder)
        viewMessageInput.imeOptions = EditorInfo.IME_ACTION_SEND
        viewMessageInput.addTextChangedListener(ChatInputTextWatcher(this))
        viewMessageInput.setOnEditorActionListener(editorActionListener)

        // The list is set up with the view model and this handler before it is bound to the room.
        roomChatList.setupView(viewModel, this)
        roomChatList.bindTo(roomManager.room)
        val recycler = roomChatList.getChatListRecyclerView()
        touchListeners.addListener(touchListener)
        recycler.setOnTouchListener(touchListeners)

        // The input bar follows the keyboard: it gets the window insets listener for the footer.
        onKeyboardHeightChanged(footer = viewBottom)

        // Opens the room menu for the message's seat, but only for a non-blank uid and while the
        // fragment is attached to an activity.
        observe(viewModel.messageLiveData) {
            if (it.user.uid.isNotBlank()) {
                if (activity != null) {
                    RoomMenuDialogFragment.newInstance(it.seat)
                        .show(childFragmentManager, RoomMenuDialogFragment.tag.value)
                }
            }

        }
        // Toggles the sticker: a favourite is removed, any other one is saved.
        observe(viewModel.stickerLiveData) { sticker: Sticker ->
            if (GifListManager.isFavoriteSticker(sticker.id)) {
                GifListManager.unFavSticker(sticker)
            } else {
                GifListManager.saveSticker2(sticker)
            }
        }

        // Each subscription ends at DESTROY; the kick consumer runs on the thread the event is
        // posted on, while the other two switch to the main thread.
        RxBus.instance.toObservable(KickedEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(
                RoomChatFinishConsumer(this)
            )

        // 接收消息
        RxBus.instance.toObservable(RoomChatMsgReceivedEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomChatMsgReceivedConsumer(this))

        // 删除消息
        RxBus.instance.toObservable(RoomChatMsgDeleteEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomChatMsgDeleteConsumer(this))
    }


    /**
     * With no timer running it does nothing, so it can be called repeatedly.
     */
    fun cancelSpamTimer() {
        spamTimer?.cancel()
        spamTimer = null
    }

    override fun onKeyboardHeightChanged(
        list: RecyclerView?,
        footer: View?,
        topBar: View?,
        typeMask: Int
    ) {
        delegate.onKeyboardHeightChanged(list, footer, topBar, typeMask)
    }

    override fun onKeyboardInsetsChanged(
        activity: BaseActivity,
        rootView: View,
        list: RecyclerView?,
        footer: View?,
        topBar: View?,
        typeMask: Int
    ) {
        delegate.onKeyboardInsetsChanged(activity, rootView, list, footer, topBar, typeMask)
    }

    companion object {
        /**
         * Computed once, on the first getTag() call.
         */
        internal val TAG = lazy { javaClass.canonicalName }
        fun getTag() = TAG.value
    }

}
