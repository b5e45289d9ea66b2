/*
 * Shows one chat thread, private or group, and wires its parts together when the view is first
 * created. onFirstViewCreated2 parses the chat id from the arguments, builds ChatRoomViewModel and
 * MessagesViewModel, then hands the view and view model to six controllers that own the screen
 * regions. A ChatMessageState detector fans keyboard open and close out to five of those
 * controllers and to the sending flag. RxBus subscriptions, some chosen by chat type, route events
 * on the main thread to consumer classes that receive this fragment. The lateinit fields are set
 * only when setup succeeds, so later lifecycle methods check viewModel before touching anything;
 * the chat id is published to ChatThreadAction while the room lives and reset in onDestroy.
 */
package com.maverick.chat.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.AppEnvConfig
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.event.ChatRoomActionEvent
import com.maverick.base.event.ChatThreadOnlineDataUpdated
import com.maverick.base.event.CheckNeedPlayPokeAnimEvent
import com.maverick.base.event.CloseChatRoomOnTopEvent
import com.maverick.base.event.GroupDeletedEvent
import com.maverick.base.event.InviteCoolDownUpdatedEvent
import com.maverick.base.event.JoinGroupEvent
import com.maverick.base.event.LeaveGroupEvent
import com.maverick.base.event.RoomCreateToInvitedEvent
import com.maverick.base.event.group.GroupMeNotJoinUpdateEvent
import com.maverick.base.kotlin_ext.findOrInflate
import com.maverick.base.kotlin_ext.mainOrPost
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.manager.user.UserLogUtil
import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.modules.chatthread.ChatThreadAction
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.ChatMessageState
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.tools.ShowJoinPopupEvent
import com.maverick.chat.controller.ChatRoomBlockController
import com.maverick.chat.controller.ChatRoomBottomController
import com.maverick.chat.controller.ChatRoomHeaderController
import com.maverick.chat.controller.ChatRoomListController
import com.maverick.chat.controller.ChatRoomMentionController
import com.maverick.chat.controller.ChatRoomOverlayController
import com.maverick.chat.ext.chatRoomArgs
import com.maverick.chat.ext.setActive
import com.maverick.chat.widget.BottomScrollDetachRecyclerView
import com.maverick.chat.widget.ChatPokeMissedAnimationView
import com.maverick.chat.widget.SoundLinearLayout
import com.maverick.chat.widget.ViewChatRoomGuestUserBottom
import com.maverick.chatd.manager.AudioPlayModeChanged
import com.maverick.chatd.manager.VoiceChatPlayManager
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.chatd.viewmodel.MessagesViewModel
import com.maverick.common.group.widget.ViewGroupJoinApply
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.FragmentEvent
import app.event.ShowChatBanEvent
import recordevents.StopAudioRecordEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import app.ui.insets.ChildViewDelegate
import app.ui.insets.ListActionHandler
import community.banner.HomeNavigator
import app.chat.ChatHolder
import app.chat.ChatMessageHolder
import app.chat.Placeholder
import app.chat.isSpecialUserType
import app.chat.format.ChatUtil
import app.gameroom.chat.ChatHistoryHolder

class ChatRoomFragment : BaseSwipeBackFragment(), ListActionHandler {

    /**
     * Assigned inside the runCatching block of onFirstViewCreated2. If that block throws, it stays
     * uninitialized and the fragment navigates up, which is why onViewCreated, onResume and
     * onDestroyView test ::viewModel.isInitialized first.
     */
    lateinit var viewModel: ChatRoomViewModel
    lateinit var messagesViewModel: MessagesViewModel
    /**
     * Each controller is built with (this, view, viewModel), so none can exist before viewModel.
     * keyboardCallback and voicePlayManager assume the controllers are already set.
     */
    lateinit var headerViewController: ChatRoomHeaderController
    lateinit var bottomViewController: ChatRoomBottomController
    lateinit var listViewController: ChatRoomListController
    lateinit var blockLayerController: ChatRoomBlockController
    lateinit var overlayController: ChatRoomOverlayController
    lateinit var mentionController: ChatRoomMentionController

    /**
     * Read in onViewCreated: on a re-created view whose chat id is still current, true makes the
     * fragment navigate up.
     */
    internal var roomLoaded = false

    /** How many times this fragment's view was created; above 1 it was re-created. */
    private var createdViews = 0

    /** Set when this fragment's view was created again; the input restores its state once. */
    var reCreated = false
    /**
     * Keyboard helper for the list, bottom bar and input views. Both keyboard overrides forward to
     * it, and onFirstViewCreated2 calls it directly once.
     */
    private val chatRoomHelper: ChildViewDelegate = ChildViewDelegate()

    /**
     * Ignores the event's contents and acts only when HomeNavigator reports this fragment as the
     * current main route. runCatching swallows any failure from navigation.
     */
    private fun handleCloseChatRoomOnTop(event: CloseChatRoomOnTopEvent) {
        kotlin.runCatching {
            if (HomeNavigator.currentMainRoute == "ChatRoomFragment") {
                super.navigateUp()
            }
        }
    }

    /**
     * Opening the keyboard sets sendingFlagLiveData to true and closing sets it to false, then
     * notifies header, bottom, list, overlay and block controllers in that order;
     * mentionController is not told. It is registered only after all controllers are constructed.
     */
    private val keyboardCallback = object : ChatMessageState.KeyboardVisibilityListener {
        override fun onKeyboardClosed() {
            viewModel.sendingFlagLiveData.mainOrPost(false)
            headerViewController.onSoftKeyboardClosed()
            bottomViewController.onSoftKeyboardClosed()
            listViewController.onSoftKeyboardClosed()
            overlayController.onSoftKeyboardClosed()
            blockLayerController.onSoftKeyboardClosed()
        }

        override fun onKeyboardOpened(softKeyboardHeightPx: Int) {
            viewModel.sendingFlagLiveData.mainOrPost(true)
            headerViewController.onSoftKeyboardOpened(softKeyboardHeightPx)
            bottomViewController.onSoftKeyboardOpened(softKeyboardHeightPx)
            listViewController.onSoftKeyboardOpened(softKeyboardHeightPx)
            overlayController.onSoftKeyboardOpened(softKeyboardHeightPx)
            blockLayerController.onSoftKeyboardOpened(softKeyboardHeightPx)
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Null until onFirstViewCreated2 builds it on rootChatRoom. onDestroy detaches
     * keyboardCallback and then releases it.
     */
    var keyboardDetector: ChatMessageState? = null

    override fun navigateUp() {
        super.navigateUp()
    }

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        //init chat view model
        kotlin.runCatching {
            // The parsed ChatIdInfo is shared by both view models and later read for chatId and
            // roomId. Any throw from parsing, view model creation or observeGroup lands in
            // onFailure.
            val chatIdInfo = ChatUtil.parseChatId(chatRoomArgs.chatId)
            viewModel = ChatRoomViewModel.create(this, chatIdInfo, chatRoomArgs)
            // Registered as lifecycle observers so they receive the fragment's lifecycle callbacks
            // from here on.
            lifecycle.addObserver(viewModel)
            messagesViewModel = MessagesViewModel.obtainViewModel(this, chatIdInfo)
            lifecycle.addObserver(messagesViewModel)

            //load and monitor group info
            viewModel.observeGroup(this, chatRoomArgs.group)
        }.onFailure {
            LogUtil.error(getTagName(), it)
            // runCatching and onFailure are inline, so this return leaves onFirstViewCreated2
            // itself: no controller, detector or subscription is set up.
            super.navigateUp()
            return
        }

        // Overlay and bottom controllers must exist before the next lines, which read
        // voiceRecordView and the bottom root.
        headerViewController = ChatRoomHeaderController(this, view, viewModel)
        mentionController = ChatRoomMentionController(this, view, viewModel)
        bottomViewController = ChatRoomBottomController(this, view, viewModel)
        overlayController = ChatRoomOverlayController(this, view, viewModel)
        listViewController = ChatRoomListController(this, view, viewModel)
        blockLayerController = ChatRoomBlockController(this, view, viewModel)

        //bind audio voice player view button
        val currentRecordView = overlayController.voiceRecordView
        // micRoot must be a SoundLinearLayout inside the bottom controller's root; the cast throws
        // otherwise, including when rootView is null.
        val soundLinearLayout: SoundLinearLayout =
            bottomViewController.rootView?.findViewById(R.id.micRoot) as SoundLinearLayout
        currentRecordView.bindToSoundLayout(soundLinearLayout)

        // Built on rootChatRoom; if that view is absent, the detector receives null.
        keyboardDetector = ChatMessageState(this.view?.findViewById<View>(R.id.rootChatRoom))
        keyboardDetector?.let {
            it.listeners.addListener(keyboardCallback)
        }

        setActive(this, true)

        // Private-chat only: online status, invite cool-down, poke animation and
        // room-created-to-invited events. Each is bound both with bindToLifecycle and until
        // DESTROY, and is delivered on the main thread.
        if (viewModel.isPrivateChat()) {
            //set listener for online status
            RxBus.getInstance().toObservable(ChatThreadOnlineDataUpdated::class.java)
                .bindToLifecycle(this)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ChatThreadOnlineConsumer(this))

            RxBus.getInstance().toObservable(InviteCoolDownUpdatedEvent::class.java)
                .bindToLifecycle(this)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InviteCoolDownConsumer(this))

            RxBus.getInstance().toObservable(CheckNeedPlayPokeAnimEvent::class.java)
                .bindToLifecycle(this)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CheckPokeAnimConsumer(this))

            RxBus.getInstance().toObservable(RoomCreateToInvitedEvent::class.java)
                .bindToLifecycle(this)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RoomCreateToInvitedConsumer(this))
        }

        // Group-chat only: deleted, left, joined and not-joined updates, each bound until DESTROY.
        if (viewModel.isGroupChat()) {
            RxBus.getInstance().toObservable(GroupDeletedEvent::class.java)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GroupDeletedEventHandler(this))

            RxBus.getInstance().toObservable(LeaveGroupEvent::class.java)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LeaveGroupEventHandler(this))

            RxBus.getInstance().toObservable(JoinGroupEvent::class.java)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(JoinGroupEventHandler(this))

            RxBus.getInstance().toObservable(GroupMeNotJoinUpdateEvent::class.java)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GroupNotJoinUpdateConsumer(this))
        }

        // Registered for every chat type.
        RxBus.getInstance().toObservable(CloseChatRoomOnTopEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleCloseChatRoomOnTop)

        RxBus.getInstance().toObservable(StopAudioRecordEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(StopAudioRecordConsumer(this))

        RxBus.getInstance().toObservable(ShowJoinPopupEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ShowJoinPopupConsumer(this))

        // This and the Placeholder and ChatMessageHolder streams use only bindToLifecycle, with no
        // DESTROY bound.
        RxBus.getInstance().toObservable(AudioPlayModeChanged::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VoiceChatEventConsumer(this))

        RxBus.getInstance().toObservable(ChatHolder::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VoiceChatChatIdConsumer(this))

        RxBus.getInstance().toObservable(Placeholder::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VoiceChatStopConsumer(this))

        RxBus.getInstance().toObservable(ChatMessageHolder::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VoiceChatPlayConsumer(this))

        // throttleFirst lets through only the first ban event in each 500 ms window. For example,
        // events at 0, 200 and 600 ms deliver the ones at 0 and 600.
        RxBus.getInstance().toObservable(ShowChatBanEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(ShowChatBanConsumer(this))

        // Overwrites the per-account GIF/sticker last-input entry on entry. onDestroy does the
        // same, so no stored input carries over between rooms.
        AppPrefs.putString("GIF_STICKER_LAST_INPUT" + UserManager.currentAccount().uid, "")

        viewModel.updateAllChatAsRead(true)

        if (viewModel.isPrivateChat()) {
            viewModel.getUserInfo()

            // isPrivateChat is already true here. Guest-or-following peers, or a roomId user of a
            // special type, get the guest bottom bar in place of the normal input.
            if (viewModel.isPrivateChat() && (viewModel.isGuestOrFollowing()
                        || AppUserManager.getUserById(viewModel.chatIdInfo.roomId, false).isSpecialUserType())
            ) {
                val root = this.view?.findViewById<ConstraintLayout>(R.id.rootChatRoom)
                root?.let {
                    val rv: BottomScrollDetachRecyclerView =
                        requireView().findViewById(R.id.rvUserChats)
                    val ll: FrameLayout = requireView().findViewById(R.id.viewChatListRoot)
                    val layoutParams: ConstraintLayout.LayoutParams =
                        ll.layoutParams as ConstraintLayout.LayoutParams
                    val rfl = root.findViewById<View>(R.id.viewGuestUserRoot)
                    // List padding is cleared, and the normal rootBottom is hidden before the
                    // guest bar appears.
                    rv.setPadding(0, 0, 0, 0)
                    val rootBottom: View = requireView().findViewById(R.id.rootBottom)
                    rootBottom.setVisible(false)
                    val stub: ViewStub =
                        requireView().findViewById(R.id.viewStubGuestUserBottom)
                    // Reuses viewGuestUserRoot if it is already inflated, otherwise inflates the
                    // stub, so a second pass does not inflate twice.
                    val inflatedView = root.findOrInflate<View>(stub, R.id.viewGuestUserRoot)
                    inflatedView?.setVisible(true)
                    (inflatedView as ViewChatRoomGuestUserBottom?)?.initView(
                        viewModel,
                        this@ChatRoomFragment
                    )
                    // Re-anchors the chat list container's bottom to the guest bar instead of the
                    // hidden input.
                    layoutParams.bottomToTop = R.id.viewGuestUserRoot
                }
            }

            UserLogUtil.appendAndLog(
                StringBuilder("chatId = ").append(viewModel.chatIdInfo.chatId)
                    .append(" && roomId = "),
                viewModel.chatIdInfo.roomId,
                getTagName()
            )
        }

        if (viewModel.isGroupChat()) {
            viewModel.getGroupInfo()
        }

        // The final argument, 10, is passed to onKeyboardHeightChanged as the type mask.
        chatRoomHelper.onKeyboardHeightChanged(
            this.view?.findViewById<RecyclerView>(R.id.rvUserChats),
            this.view?.findViewById<View>(R.id.rootBottom),
            this.view?.findViewById<View>(R.id.viewChatMessageInput),
            10
        )
        // Set last, so the current chat id is published only after setup got this far;
        // onViewCreated compares against it.
        chatThreadAction.setCurrentChatId(viewModel.chatIdInfo.chatId)
    }

    /**
     * Fetched from ChatThreadModule on every access rather than cached.
     */
    val chatThreadAction: ChatThreadAction
        get() = ChatThreadModule.getService().getChatThreadAction()

    /**
     * Reads through overlayController, so it needs that lateinit field to be set; onStop checks
     * this first.
     */
    val voicePlayManager: VoiceChatPlayManager?
        get() = overlayController.voiceRecordView.voiceChatPlayManager

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The preference is cleared before super. The remaining steps run inside runCatching, so a
     * failure there, such as an unset lateinit, is swallowed. By now the view may be null, and
     * then the poke-animation lookup does nothing.
     */
    override fun onDestroy() {
        AppPrefs.putString(
            "GIF_STICKER_LAST_INPUT" + UserManager.currentAccount().uid,
            ""
        )
        super.onDestroy()
        kotlin.runCatching {
            view?.findViewById<ConstraintLayout>(R.id.rootChatRoom)
                ?.findViewById<ChatPokeMissedAnimationView>(R.id.viewPokeMissedAnimationRoot)
                ?.removeViewAnimation()

            keyboardDetector?.let {
                it.listeners.removeListener(keyboardCallback)
                it.release()
            }
            // Clears the shared ChatHistoryHolder.chatInfos, then resets the published current
            // chat id.
            ChatHistoryHolder.chatInfos.clear()
            chatThreadAction.setCurrentChatId("")
        }
    }

    /**
     * Hides the keyboard before the view is torn down, then posts action 3 for this chat id, the
     * counterpart of action 2 posted in onViewCreated. If setup failed, nothing is posted.
     */
    override fun onDestroyView() {
        hideKeyboard()
        super.onDestroyView()
        if (!::viewModel.isInitialized) return

        RxBus.getInstance()
            .post(
                ChatRoomActionEvent(
                    viewModel.chatIdInfo.chatId,
                    3
                )
            )
    }

    override fun onResume() {
        super.onResume()
        if (!::viewModel.isInitialized) return
        // A group dismissed while this page was in the background closes the chat on return.
        if (viewModel.pendingClose) {
            // Cleared before leaving so a later resume does not close the room again.
            viewModel.pendingClose = false
            leaveRoom()
            return
        }

        // An existing ChatRoomFragment page marker is kept. Otherwise the marker is set to
        // "ChatRoomFragment_" followed by the current millis.
        val currentPage = AppEnvConfig.currentPage
        if (!currentPage.contains("ChatRoomFragment")) {
            AppEnvConfig.setCurrentPage("ChatRoomFragment_" + System.currentTimeMillis())
        }

        // Refreshes the group join-apply view for this roomId on each resume.
        if (viewModel.isGroupChat()) {
            view?.findViewById<ConstraintLayout>(R.id.rootChatRoom)?.findViewById<ViewGroupJoinApply>(
                R.id.viewGroupApplyRoot
            )?.update(viewModel.chatIdInfo.roomId)
        }
        // Posts true to followState on every resume.
        viewModel.followState.mainOrPost(true)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Stops voice playback when the fragment stops. The guard skips this if setup failed and
        // overlayController was never assigned.
        if (::overlayController.isInitialized) voicePlayManager?.stopPlayback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing more to do when onFirstViewCreated2 failed and left the chat.
        if (!::viewModel.isInitialized) return
        // The first creation gives 1 and no branch; a second creation gives 2, so reCreated
        // becomes true and the branch below runs.
        createdViews++
        reCreated = createdViews > 1
        if (createdViews > 1) {
            // If this chat is still the current one, the id is re-set and the fragment leaves only
            // when roomLoaded is true. Otherwise another chat took over, so the view is hidden and
            // the fragment leaves.
            if (chatThreadAction.getCurrentChatId() == viewModel.chatIdInfo.chatId) {
                chatThreadAction.setCurrentChatId(viewModel.chatIdInfo.chatId)
                if (roomLoaded) {
                    super.navigateUp()
                }
            } else {
                requireView().setVisible(false)
                super.navigateUp()
            }
        }

        //notify that the chat room view was created
        RxBus.getInstance()
            .post(
                ChatRoomActionEvent(
                    viewModel.chatIdInfo.chatId,
                    2
                )
            )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_chat_room
    }

    /**
     * Forwards unchanged to chatRoomHelper.
     */
    override fun onKeyboardHeightChanged(
        list: RecyclerView?,
        footer: View?,
        topBar: View?,
        typeMask: Int
    ) {
        chatRoomHelper.onKeyboardHeightChanged(list, footer, topBar, typeMask)
    }

    /**
     * Forwards activity, root view and the three views with typeMask to chatRoomHelper.
     */
    override fun onKeyboardInsetsChanged(
        activity: BaseActivity,
        rootView: View,
        list: RecyclerView?,
        footer: View?,
        topBar: View?,
        typeMask: Int
    ) {
        chatRoomHelper.onKeyboardInsetsChanged(
            activity, rootView, list,
            footer, topBar, typeMask
        )
    }

    /** Leaves the chat room, back to the screen below. */
    fun leaveRoom() {
        // Goes through the overridden navigateUp. onResume calls this when pendingClose is set.
        navigateUp()
    }
}
