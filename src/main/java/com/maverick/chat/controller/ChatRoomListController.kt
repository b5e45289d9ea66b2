/*
 * Drives the message list of a chat room screen: it builds the RecyclerView with its adapter,
 * scroll listener and touch listeners, subscribes to bus events and view-model LiveData, and sends
 * every list load through one Handler. Loads are queued as Handler messages by id, and the handler
 * passes them to the private or group delegates with callback objects that report back into this
 * controller, for example through refreshLoadFinishUi. startLoadMoreUi moves a progress bar in.
 * finishLoadMoreUi either animates that bar away, passing the remaining work to an end action, or
 * runs the block and clears the scroll listener's loading flag at once. For group chats a
 * self-rescheduling message checks for typing users every second. onDestroy sets isViewDetached,
 * which later callbacks check, and removes each queued message id.
 */
package com.maverick.chat.controller

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.PartyStateCache
import com.maverick.base.event.DeleteRollCallLocalDataEvent
import com.maverick.base.event.GroupDismissEvent
import com.maverick.base.event.LatestReadMsgIdOfFellowEvent
import com.maverick.base.event.LeaveRoomEvent
import com.maverick.base.event.MqttDeleteChatThreadEvent
import com.maverick.base.event.PeekDownloadEvent
import com.maverick.base.event.PeekDownloadServerEvent
import com.maverick.base.event.PopupPartyEndEvent
import com.maverick.base.event.PopupPartyIsJoinedEvent
import com.maverick.base.event.PopupPartyIsPostedEvent
import com.maverick.base.event.PopupPartyStartEvent
import com.maverick.base.event.RelationshipUpdatedEvent
import com.maverick.base.event.UpdateGroupMembersEvent
import com.maverick.base.event.group.GroupAdminInfoUpdateEvent
import com.maverick.base.event.group.GroupInfoUpdateEvent
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.repository.RepositoryLog
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.chat.ChatType
import com.maverick.base.widget.CatchExceptionLinearLayoutManager
import com.maverick.base.widget.CompositeOnTouchListener
import com.maverick.chat.adapter.ChatListAdapter
import com.maverick.chat.delegate.GroupChatListDelegate
import com.maverick.chat.delegate.PrivateChatListDelegate
import com.maverick.chat.delegate.ResendChatDialogDelegate
import com.maverick.chat.ext.typingUsersMap
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chat.widget.BottomScrollDetachRecyclerView
import com.maverick.chat.widget.ChatScrollListener
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.FragmentEvent
import app.chat.format.ChatUtil
import app.event.PrivateTypingEvent
import app.event.TypingEvent
import app.event.AtMessageEvent
import app.event.UpdateProfilePerfectEvent
import app.event.MqttEstablishEvent
import com.maverick.common.home.CatchUpCallUpdateEvent
import community.banner.HomeNavigator
import typing.CachedNickname
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import com.maverick.chat.controller.PrivateTypingConsumer

/**
 * Holds the list state for one ChatRoomFragment. The private or group path is picked by
 * viewModel.isPrivateChat() and isGroupChat() in init and setupRecyclerView; when neither is true,
 * no initial load is queued and the scroll listener gets no load-more listener.
 */
class ChatRoomListController(
    fragment: ChatRoomFragment,
    containerView: View,
    viewModel: ChatRoomViewModel,
) : BaseChatRoomController(fragment, containerView, viewModel) {

    /**
     * Loads private-chat pages. It is only reached through the private message ids in mainHandler.
     */
    internal val privateChatDelegate = PrivateChatListDelegate()

    /**
     * Loads group-chat pages. It is reached through the group message ids and
     * loadMoreGroupChatMsg.
     */
    internal val groupChatDelegate = GroupChatListDelegate()

    internal val resendChatDialogDelegate = ResendChatDialogDelegate()

    /**
     * Read back through hasMorePrivateChatData. Nothing in this class writes it after
     * construction, so it stays true unless it is changed from outside.
     */
    internal var initialLoadEnabled = true

    /**
     * Minimum gap in ms between two accepted private fetches, checked in canFetchPrivateChats.
     */
    private var fetchIntervalMs = 1000L

    /**
     * Set by the first callback that loadMoreGroupChatMsg hands to fetchMoreGroupChatsOnline.
     */
    internal var hasMoreGroupChats = true

    /**
     * Handler() binds to the Looper of the thread that builds the controller, so every message
     * below runs there in order. Posting a message id twice after removeMessages keeps only one
     * pending copy.
     */
    internal val mainHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_ID_CLEAR_PRIVATE_TYPING -> {
                    // msg.obj is the chatId put in by sendTypingMessageDelayed. The empty user
                    // name makes onTypingEvent take its removal branch and drop the typing row.
                    onTypingEvent(PrivateTypingEvent(msg.obj.toString(), ""))
                }
                // The offline initial load is not passed through canFetchPrivateChats, unlike the
                // two online private ids below.
                MSG_ID_GET_INIT_PRIVATE_DATA -> {
                    privateChatDelegate.initDataPrivateChats(
                        fragment.viewLifecycleOwner.lifecycleScope,
                        viewModel, chatAdapter, containerView.findViewById<RecyclerView>(R.id.rvUserChats),
                        ChatRoomListControllerInitPrivateChatsDataClosure(this@ChatRoomListController),
                        ChatRoomListControllerInitPrivateChatsDataClosure2(this@ChatRoomListController)
                    )
                }
                MSG_ID_GET_INIT_PRIVATE_DATA_ONLINE -> {
                    // A rejected call is dropped, not re-queued, so a throttled request is lost
                    // until something posts the id again.
                    if (canFetchPrivateChats()) {
                        privateChatDelegate.fetchPrivateChatsOnlineInit(
                            fragment.viewLifecycleOwner.lifecycleScope,
                            viewModel, chatAdapter, containerView.findViewById<RecyclerView>(R.id.rvUserChats),
                            ChatRoomListControllerFetchPrivateChatsInitOnlineClosure(this@ChatRoomListController),
                            ChatRoomListControllerFetchPrivateChatsInitOnlineClosure2(this@ChatRoomListController),
                            ChatRoomListControllerFetchPrivateChatsInitOnlineClosure3(this@ChatRoomListController)
                        )
                    }
                }
                MSG_ID_GET_MORE_PRIVATE_DATA_ON_LINE -> {
                    if (canFetchPrivateChats()) {
                        // The bar is shown before the fetch starts, and one of the closures is
                        // expected to end it through finishLoadMoreUi.
                        startLoadMoreUi()
                        privateChatDelegate.fetchMorePrivateChatsOnline(
                            fragment.viewLifecycleOwner.lifecycleScope,
                            viewModel, chatAdapter, containerView.findViewById<RecyclerView>(R.id.rvUserChats),
                            ChatRoomListControllerFetchPrivateChatsMoreOnlineClosure(this@ChatRoomListController),
                            ChatRoomListControllerFetchPrivateChatsMoreOnlineClosure2(this@ChatRoomListController),
                            ChatRoomListControllerFetchPrivateChatsMoreOnlineClosure3(this@ChatRoomListController)
                        )
                    }
                }
                MSG_ID_GET_INIT_GROUP_CHAT_DATA -> {
                    groupChatDelegate.initDataGroupChats(
                        fragment.viewLifecycleOwner.lifecycleScope,
                        viewModel, chatAdapter, containerView.findViewById<BottomScrollDetachRecyclerView>(R.id.rvUserChats),
                        ChatRoomListControllerInitGroupChatsDataClosure(this@ChatRoomListController)
                    )
                }
                MSG_ID_LOAD_MORE_GROUP_CHAT_MSG -> {
                    // true means an initial-style load: a full notify and a scroll to the bottom,
                    // with no loading bar.
                    loadMoreGroupChatMsg(true)
                }
                MSG_ID_LOAD_MORE_GROUP_CHAT_MSG_ON_LINE -> {
                    // false means a pull-to-load-more: the first visible row is kept and the
                    // loading bar is shown.
                    loadMoreGroupChatMsg(false)
                }
                MSG_ID_GET_TYPING_DATA -> {
                    // Builds the typing label from the shared typingUsersMap, keeping only entries
                    // whose expireTime is still in the future. Expired entries are skipped here
                    // but not removed from the map.
                    try {
                        val currentTime = System.currentTimeMillis()
                        val cachedNicknames = ArrayList<CachedNickname>().apply {
                            typingUsersMap.values.forEach {
                                if (it.expireTime > currentTime) {
                                    add(it)
                                }
                            }
                        }
                        when {
                            cachedNicknames.isEmpty() -> fragment.view!!.findViewById<View>(R.id.viewGroupTyping).setVisible(false)

                            cachedNicknames.size == 1 -> {
                                fragment.view!!.findViewById<View>(R.id.viewGroupTyping).setVisible(true)
                                fragment.view!!.findViewById<TextView>(R.id.viewGroupTyping).text = fragment.getFormattedString(R.string.groups_x_typing, cachedNicknames[0].nickname)
                            }

                            else -> {
                                fragment.view!!.findViewById<View>(R.id.viewGroupTyping).setVisible(true)
                                fragment.view!!.findViewById<TextView>(R.id.viewGroupTyping).text = fragment.getFormattedString(R.string.groups_x_people_typing, cachedNicknames.size.toString())
                            }
                        }
                    } catch (ignore: Throwable) {
                    }
                    // Removing before re-posting keeps a single pending poll. The loop only stops
                    // when onDestroy removes this id.
                    this.removeMessages(MSG_ID_GET_TYPING_DATA)
                    this.sendEmptyMessageDelayed(MSG_ID_GET_TYPING_DATA, 1000L)
                }
            }
        }
    }

    /**
     * Lets several touch listeners share the RecyclerView's single OnTouchListener slot.
     * touchListener is added in setupRecyclerView.
     */
    private val touchListeners: CompositeOnTouchListener = CompositeOnTouchListener()

    private val touchListener: View.OnTouchListener = ChatRoomTouchListener(fragment, this)

    /** The chat room view holding the message list. */
    val rootView: View?
        get() = containerView

    /** Runs the list's loads and the typing poll. */
    val handler: Handler
        get() = mainHandler

    /** Whether older private messages are left on the server, as the last fetch told. */
    val hasMorePrivateChatData: Boolean
        get() = initialLoadEnabled

    /**
     * chatAdapter's generated getter already has the JVM name getChatAdapter, so this function
     * needs a different JVM name to compile.
     */
    @JvmName("chatAdapterOf")
    fun getChatAdapter(): ChatListAdapter = chatAdapter

    /** Shows the progress bar above the list while older messages load. */
    fun showLoadMoreLoading() {
        startLoadMoreUi()
    }

    /** A load failed: the loading state ends without new rows. */
    fun onLoadMoreFailed() {
        finishLoadMoreUi()
    }

    /**
     * The lateinit fields are assigned in setupRecyclerView, which init calls before any
     * subscription or observer can read them.
     */
    internal lateinit var chatLayoutManager: LinearLayoutManager
    lateinit var chatScrollDetach: ChatScrollListener
        private set
    lateinit var chatAdapter: ChatListAdapter
        private set

    /**
     * This initializer runs before the init block below because of declaration order. Moving init
     * above it would reset the true written there back to false. Both startLoadMoreUi and
     * finishLoadMoreUi only move the bar while this is true.
     */
    private var isInitialLoading: Boolean = false
    var hasPendingRefresh = false
    /**
     * Starts at 0, so the first canFetchPrivateChats call sees a huge passTime and passes.
     */
    var lastFetchTime = 0L
    /**
     * Set once in onDestroy. Delegate callbacks and UI helpers check it, because coroutines
     * started earlier can still finish after destruction.
     */
    var isViewDetached = false
        private set

    init {

        containerView.findViewById<View>(R.id.viewChatListRoot).apply {
            setOnClickListener(ChatListRootClickListener(false, this, 500L, false, this@ChatRoomListController))
        }

        // Must come before the subscriptions and observers, since their consumers use chatAdapter,
        // chatLayoutManager and chatScrollDetach.
        setupRecyclerView()

        // Subscriptions only for private chats. Each one is tied to the fragment lifecycle and
        // also cut at DESTROY, and delivers on the main thread so consumers can touch views.
        if (viewModel.isPrivateChat()) {
            RxBus.getDefault().toObservable(CatchUpCallUpdateEvent::class.java)
                .bindToLifecycle(fragment)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ChatRoomListTopMarginListener(this))

            RxBus.getDefault().toObservable(GroupInfoUpdateEvent::class.java)
                .bindToLifecycle(fragment)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GroupInfoUpdateListener(this))

            RxBus.getDefault().toObservable(PrivateTypingEvent::class.java)
                .bindToLifecycle(fragment)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PrivateTypingConsumer(this))

            // throttleLast(2s) reduces a burst of reconnect events in one window to its last
            // event, so the reload runs at most once per window. This stream, like the roll-call
            // one, relies only on DESTROY to end.
            RxBus.getDefault().toObservable(MqttEstablishEvent::class.java)
                .throttleLast(2L, TimeUnit.SECONDS)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PrivateMessageReloadConsumer(this))

            RxBus.getDefault().toObservable(DeleteRollCallLocalDataEvent::class.java)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RollCallDeleteListener(this))

            RxBus.getDefault().toObservable(PopupPartyIsPostedEvent::class.java)
                .bindToLifecycle(fragment)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PopupPartyIsPostedListener(this))

            RxBus.getDefault().toObservable(PopupPartyStartEvent::class.java)
                .bindToLifecycle(fragment)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PopupPartyStartListener(this))

            RxBus.getDefault().toObservable(PopupPartyEndEvent::class.java)
                .bindToLifecycle(fragment)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PopupPartyEndListener(this))

            RxBus.getDefault().toObservable(PopupPartyIsJoinedEvent::class.java)
                .bindToLifecycle(fragment)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PopupPartyJoinedListener(this))

            RxBus.getDefault().toObservable(RelationshipUpdatedEvent::class.java)
                .bindToLifecycle(fragment)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RelationshipUpdatedConsumer(this))
        }

        // Subscriptions only for group chats. The same reconnect throttling applies to the group
        // reload.
        if (viewModel.isGroupChat()) {
            RxBus.getDefault().toObservable(TypingEvent::class.java)
                .bindToLifecycle(fragment)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UserNicknameCacheConsumer(this))

            RxBus.getDefault().toObservable(MqttEstablishEvent::class.java)
                .throttleLast(2L, TimeUnit.SECONDS)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GroupMessageReloadConsumer(this))

            RxBus.getDefault().toObservable(GroupAdminInfoUpdateEvent::class.java)
                .bindToLifecycle(fragment)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GroupAdminInfoConsumer(this))

            RxBus.getDefault().toObservable(PeekDownloadServerEvent::class.java)
                .bindToLifecycle(fragment)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PeekDownloadServerListener(this))

            RxBus.getDefault().toObservable(GroupDismissEvent::class.java)
                .bindToLifecycle(fragment)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GroupDismissConsumer(this))
        }

        // The subscriptions from here on apply to every chat type.
        RxBus.getDefault().toObservable(AtMessageEvent::class.java)
            .bindToLifecycle(fragment)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChatReceivedConsumer(this))

        RxBus.getDefault().toObservable(UpdateProfilePerfectEvent::class.java)
            .bindToLifecycle(fragment)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChatRoomListNotifyListener(this))

        RxBus.getDefault().toObservable(LatestReadMsgIdOfFellowEvent::class.java)
            .bindToLifecycle(fragment)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FellowReadMessageListener(this))

        RxBus.getDefault().toObservable(PeekDownloadEvent::class.java)
            .bindToLifecycle(fragment)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PeekDownloadListener(this))

        RxBus.getDefault().toObservable(UpdateGroupMembersEvent::class.java)
            .bindToLifecycle(fragment)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateGroupMembersConsumer(this))

        RxBus.getDefault().toObservable(MqttDeleteChatThreadEvent::class.java)
            .bindToLifecycle(fragment)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DeleteChatThreadConsumer(this))

        RxBus.getDefault().toObservable(LeaveRoomEvent::class.java)
            .bindToLifecycle(fragment)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LeaveRoomListener(this))

        with(viewModel) {

            userPbLiveData.observe(fragment, ChatListUserObserver(this@ChatRoomListController))

            chatListLiveData.observe(fragment, ChatListRefreshObserver(this@ChatRoomListController))

            fragment.observe(userLiveDataGuest, ChatRoomListControllerInitObserverClosure8x3(this@ChatRoomListController))

            // groupLiveData is nullable and is observed only when present.
            groupLiveData?.let {
                fragment.observe(it, ChatRoomListControllerInitObserverClosure8x4x1(this@ChatRoomListController))
            }

            loadingState.observe(fragment, LoadingStateObserver(this@ChatRoomListController))

            fragment.observe(messagesViewModel.stickers, ChatRoomListControllerInitObserverClosure9x1(this@ChatRoomListController))

            // The initial load goes through the handler, not a direct call, so it runs after the
            // constructor returns and the removeMessages call prevents a duplicate pending load.
            if (viewModel.isPrivateChat()) {
                isInitialLoading = true
                mainHandler.run {
                    removeMessages(MSG_ID_GET_INIT_PRIVATE_DATA)
                    sendEmptyMessage(MSG_ID_GET_INIT_PRIVATE_DATA)
                }
            } else if (viewModel.isGroupChat()) {
                // For groups, the first typing check is posted 1 s after the initial load. From
                // then on it reschedules itself.
                isInitialLoading = true
                mainHandler.run {
                    removeMessages(MSG_ID_GET_INIT_GROUP_CHAT_DATA)
                    sendEmptyMessage(MSG_ID_GET_INIT_GROUP_CHAT_DATA)
                    removeMessages(MSG_ID_GET_TYPING_DATA)
                    sendEmptyMessageDelayed(MSG_ID_GET_TYPING_DATA, 1000L)
                }
            }
            Unit
        }
    }

    private fun setupRecyclerView() {
        val rv = containerView.findViewById<BottomScrollDetachRecyclerView>(R.id.rvUserChats)
        // Vertical and not reversed, so higher positions are newer rows further down the list.
        chatLayoutManager = CatchExceptionLinearLayoutManager(rv.context, LinearLayoutManager.VERTICAL, false)
        rv.layoutManager = chatLayoutManager
        // Low-end devices get no item animator at all. Otherwise, a change duration of 0 stops the
        // cross-fade when a row is rebound in place.
        if (DensityUtil.isLowEndDevice()) {
            rv.itemAnimator = null
        } else {
            rv.itemAnimator?.changeDuration = 0
        }

        // The scroll listener is keyed by chatId, and its load-more listener is picked by chat
        // type.
        chatScrollDetach = ChatScrollListener(viewModel.chatIdInfo.chatId)
        if (viewModel.isPrivateChat()) {
            chatScrollDetach.listener = ChatListLoadMoreListener(this)
        } else if (viewModel.isGroupChat()) {
            chatScrollDetach.listener = LoadMoreGroupChatsListener(this)
        }
        rv.addOnScrollListener(chatScrollDetach)

        touchListeners.addListener(touchListener)
        rv.setOnTouchListener(touchListeners)

        val itemsAction = ChatItemActionHandler(this)

        // The guest flag falls back to false when userLiveDataGuest has no value yet at
        // construction.
        chatAdapter = ChatListAdapter(
            fragment,
            viewModel.chatIdInfo,
            viewModel.userLiveDataGuest.value ?: false,
            viewModel,
            messagesViewModel,
            viewModel.isPrivateNotice,
            itemsAction
        )
        fragment.voicePlayManager?.chatItemsAction = chatAdapter
        rv.adapter = chatAdapter
    }

    /**
     * Example: with lastFetchTime 10_000 and now 10_400, passTime 400 lies in 1..999, so the call
     * returns false and lastFetchTime stays put. At now 11_200, passTime is 1_200, so the call
     * passes and lastFetchTime becomes 11_200. A passTime of 0 or below also passes, because the
     * range starts at 1.
     */
    fun canFetchPrivateChats(): Boolean {
        if (isViewDetached) {
            LogUtil.d("ChatRoomListController", "canFetchPrivateChats()--   isViewDetached return")
            return false
        }

        // Throttle fetches that come within fetchIntervalMs of the previous one.
        val now = System.currentTimeMillis()
        val passTime = now - lastFetchTime
        if (passTime in 1 until fetchIntervalMs) {
            LogUtil.d("ChatRoomListController", "canFetchPrivateChats()--   short time many times return")
            return false
        }
        lastFetchTime = now
        return true
    }

    /**
     * Compares the home route against the literal fragment name. Any throwable from reading the
     * route counts as not in the room.
     */
    fun isInChatRoomFragment(): Boolean {
        return try {
            HomeNavigator.currentMainRoute == "ChatRoomFragment"
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Runs in the fragment's lifecycleScope, so it is cancelled with the fragment. The optional
     * block is the caller's follow-up work, and it runs after the bar is hidden.
     */
    internal fun finishLoadMoreUi(block: (() -> Unit)? = null) {
        fragment.lifecycleScope.launch {

            if (isInitialLoading) {
                val pb = containerView.findViewById<MaterialProgressBar>(R.id.viewLoadMorePB)
                if (pb != null) {
                    // Slide the ProgressBar up by its height plus vertical margins.
                    val offset = (pb.height + ((pb.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + ((pb.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)) * -1f

                    pb.animate()
                        .translationY(offset)
                        .setDuration(100)
                        .withEndAction(LoadMoreFinishRunnable(this@ChatRoomListController, block))
                    // This early return skips the lines below, so running block and clearing
                    // chatScrollDetach.isLoading are left to the end action after 100 ms.
                    return@launch
                }
            }

            block?.invoke()

            // Clearing the flag lets the scroll listener start the next load-more.
            chatScrollDetach.isLoading = false
        }
    }

    fun updateTopHeight() {
        if (isViewDetached) {
            return
        }
        chatAdapter.updateTopHeight(containerView.findViewById(R.id.rvUserChats), false)
    }

    /**
     * While the keyboard is shown, the list is not scrolled, but the top height is still
     * recalculated.
     */
    fun scrollToLatestChat(duration: Int) {
        if (isViewDetached) {
            return
        }
        if (!DensityUtil.isKeyboardVisible()) {
            chatAdapter.scrollToLastRealChatPosition(containerView.findViewById(R.id.rvUserChats))
        }
        chatAdapter.updateTopHeight(containerView.findViewById(R.id.rvUserChats), true)
    }

    // Schedules a cleared typing event for the current chat after the given delay.
    fun sendTypingMessageDelayed(delayMillis: Long) {
        // Only one clear can be pending, so each new typing event pushes the deadline out instead
        // of stacking clears.
        mainHandler.removeMessages(MSG_ID_CLEAR_PRIVATE_TYPING)
        val message = mainHandler.obtainMessage(MSG_ID_CLEAR_PRIVATE_TYPING, viewModel.chatIdInfo.chatId)
        mainHandler.sendMessageDelayed(message, delayMillis)
    }

    /**
     * A non-empty userName inserts or refreshes the typing row and re-arms a 10 s clear. An empty
     * one removes the row. Events for other chats, and for the chat id built from the logged-in
     * user's own id, are ignored.
     */
    fun onTypingEvent(event: PrivateTypingEvent) {
        if (event.chatId != viewModel.chatIdInfo.chatId) {
            return
        }

        if (event.chatId == ChatUtil.buildChatId(ChatType.PRIVATE_CHAT.ordinal, UserManager.loginUserId)) {
            return
        }

        // This is true only when the user is already at or past the last real message. Example:
        // last visible position 20 and lastRealChatPosition 20 give true, while 15 gives false, so
        // a reader scrolled up is not pulled down.
        val needScrollToLatestChat = chatLayoutManager.findLastVisibleItemPosition() >= chatAdapter.lastRealChatPosition

        if (!TextUtils.isEmpty(event.userName)) {
            chatAdapter.insertOrUpdateTypingMsg()
            if (needScrollToLatestChat) {
                chatAdapter.scrollToLastRealChatPosition(containerView.findViewById(R.id.rvUserChats), 125f)
            }
            sendTypingMessageDelayed(10000L)
        } else {
            val position = chatAdapter.removeTypingMsg()
            // The list only scrolls when removeTypingMsg returns a non-negative position.
            if (position >= 0 && needScrollToLatestChat) {
                chatAdapter.scrollToLastRealChatPosition(containerView.findViewById(R.id.rvUserChats), 125f)
            }
        }
    }

    /**
     * The flag is set first, then all eight message ids from the companion are removed, so no
     * queued load or typing poll runs after this point.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        isViewDetached = true
        mainHandler.run {
            removeMessages(MSG_ID_CLEAR_PRIVATE_TYPING)
            removeMessages(MSG_ID_GET_TYPING_DATA)
            removeMessages(MSG_ID_GET_INIT_GROUP_CHAT_DATA)
            removeMessages(MSG_ID_LOAD_MORE_GROUP_CHAT_MSG)
            removeMessages(MSG_ID_LOAD_MORE_GROUP_CHAT_MSG_ON_LINE)
            removeMessages(MSG_ID_GET_INIT_PRIVATE_DATA)
            removeMessages(MSG_ID_GET_MORE_PRIVATE_DATA_ON_LINE)
            removeMessages(MSG_ID_GET_INIT_PRIVATE_DATA_ONLINE)
        }
    }

    fun onPopupPartyStateUpdated(cache: PartyStateCache) {

        // For one-on-one parties, the raw groupId is compared with the chatId. For group parties,
        // a group chat id is built from it first. A full rebind happens only when the party
        // belongs to this room, and the result is logged either way.
        val canRefresh: Boolean = if (cache.isOneOnOne) {
            val gid = cache.groupId
            viewModel.isPrivateChat() && gid == viewModel.chatIdInfo.chatId
        } else {
            val cid = ChatUtil.buildChatId(ChatType.GROUP_CHAT.ordinal, cache.groupId)
            viewModel.isGroupChat() && cid == viewModel.chatIdInfo.chatId
        }
        if (canRefresh) {
            chatAdapter.notifyDataSetChanged()
        }
        RepositoryLog.logWithFlag(canRefresh, "onUpdatePopupPartySateEvent()---    canRefresh =", "ChatRoomListController")
    }

    /**
     * Both modes call the same delegate fetch. Only the flags passed on to refreshLoadFinishUi
     * differ, as set below.
     */
    private fun loadMoreGroupChatMsg(isInitLoad: Boolean) {

        if (isViewDetached) {
            return
        }
        var scrollToLastItem = false
        var notifyAll = false
        var isPullLoadMore = false
        var showLoadingMoreUi = false

        if (isInitLoad) {
            notifyAll = true
            scrollToLastItem = true
        } else {
            isPullLoadMore = true
            scrollToLastItem = false
            showLoadingMoreUi = true
        }

        if (showLoadingMoreUi) {
            startLoadMoreUi()
        }

        // The callbacks, in order: record whether more group history exists, hand the fetched rows
        // to refreshLoadFinishUi, and on the failure path just hide the loading UI.
        groupChatDelegate.fetchMoreGroupChatsOnline(
            fragment.viewLifecycleOwner.lifecycleScope,
            viewModel, chatAdapter, containerView.findViewById<RecyclerView>(R.id.rvUserChats),
            { hasMoreGroupChats = it },
            { chatHistory ->
                refreshLoadFinishUi(chatHistory, scrollToLastItem, notifyAll, isPullLoadMore)
            },
            { finishLoadMoreUi() }
        )

    }

    /**
     * Every non-detached call ends in finishLoadMoreUi, so the bar hides and isLoading is reset
     * even for an empty result. Emptiness is passed to the closure as isLoadMoreSuccess.
     */
    internal fun refreshLoadFinishUi(result: List<Chat>, scrollToLastPosition: Boolean, notifyDataSetChangedBefore: Boolean, staySameFirstPosition: Boolean) {

        if (isViewDetached) {
            return
        }

        // Returns early when the list view can no longer be found in containerView.
        if (containerView.findViewById<View>(R.id.rvUserChats) == null) {
            return
        }

        val isLoadMoreSuccess = result.isNotEmpty()
        finishLoadMoreUi(
            ChatRoomListControllerRefreshLoadFinishUiClosure(
                isLoadMoreSuccess,
                this,
                result,
                scrollToLastPosition,
                notifyDataSetChangedBefore,
                staySameFirstPosition
            )
        )
    }

    /**
     * Places the bar 40 dp down and makes it visible. Private and group chats both use 40 dp and
     * any other type uses 0. finishLoadMoreUi later slides it up by its own height plus margins.
     */
    internal fun startLoadMoreUi() {
        fragment.lifecycleScope.launch {
            if (isInitialLoading) {
                // Returns when the layout has no bar.
                containerView.findViewById<View>(R.id.viewLoadMorePB) ?: return@launch
                val offset = when {
                    viewModel.isPrivateChat() -> DensityUtil.dp(40f).toFloat()
                    viewModel.isGroupChat() -> DensityUtil.dp(40f).toFloat()
                    else -> 0f
                }
                containerView.findViewById<MaterialProgressBar>(R.id.viewLoadMorePB).translationY = offset
                containerView.findViewById<View>(R.id.viewLoadMorePB).setVisible(true)
            }
        }
    }

    /**
     * Each value is used as Message.what on mainHandler, so the ids must stay distinct. Any new id
     * also needs a removeMessages call in onDestroy.
     */
    companion object {
        private const val MSG_ID_CLEAR_PRIVATE_TYPING = 40001
        private const val MSG_ID_GET_TYPING_DATA = 40005
        private const val MSG_ID_GET_INIT_GROUP_CHAT_DATA = 40002
        private const val MSG_ID_LOAD_MORE_GROUP_CHAT_MSG = 40003
        private const val MSG_ID_LOAD_MORE_GROUP_CHAT_MSG_ON_LINE = 40004

        private const val MSG_ID_GET_INIT_PRIVATE_DATA = 40006
        private const val MSG_ID_GET_MORE_PRIVATE_DATA_ON_LINE = 40008
        private const val MSG_ID_GET_INIT_PRIVATE_DATA_ONLINE = 40007
    }
}
