package com.maverick.chatthread.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.base.holder.ChatThreadListAdapter
import app.event.HeadRefreshEvent
import app.event.UpdateProfileEvent
import app.friends.ChatThreadGroupIMItem
import app.friends.ChatThreadUserIMItem
import app.friends.IgnoreItem
import app.lobby.event.JoinRoomSuccessEvent
import chat.event.ChatThreadChangedEvent
import chatitem.ChatThreadAddPartyGroupItem
import chatitem.ChatThreadEmptyTipsItem
import chatitem.ChatThreadNotificationSItem
import com.facebook.login.widget.LoginButton
import com.maverick.base.component.BaseFragment
import com.maverick.base.event.ChatThreadOnlineDataUpdated
import com.maverick.base.event.FollowAllEvent
import com.maverick.base.event.IgnoreEvent
import com.maverick.base.event.UpdateExploreMayKnowListEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.chat.ChatThread
import com.maverick.base.manager.chat.ChatThreadSet
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import com.maverick.base.util.chat.ChatType
import com.maverick.chatthread.delegate.ChatThreadListDelegate
import com.maverick.chatthread.manager.ChatThreadManager
import com.maverick.chatthread.viewmodel.ChatThreadViewModel
import com.maverick.common.explore.data.FacebookLoginActions
import com.maverick.common.explore.viewmodel.SuggestFriendsViewModel
import com.maverick.common.main.viewmodel.MainViewModel
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch

/**
 * The Chat tab: private and group chat threads (pinned first, then newest), with the rows that
 * ask to turn on notifications and to create a party group. The threads come from
 * ChatThreadManager, which posts ChatThreadChangedEvent whenever they change.
 */
class ChatThreadListFragment : BaseFragment() {

    private val threadViewModel by viewModels<ChatThreadViewModel>()
    private val mainViewModel by activityViewModels<MainViewModel>()
    private val suggestFriendsViewModel by viewModels<SuggestFriendsViewModel>()

    var chatThreadViewModel: ChatThreadViewModel? = null
    lateinit var chatThreadListAdapter: ChatThreadListAdapter
    private val listDelegate = ChatThreadListDelegate()

    /** Chat id of the row the last double tap on the tab scrolled to. */
    var chatId = ""

    /** Notification permission as last seen; the list is rebuilt when it changes. */
    var hasNotificationPermission = true

    var notificationTipDialog: Dialog? = null

    /** The dialog this screen has open, closed when the user joins a room. */
    val dialog: Dialog?
        get() = notificationTipDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_chat_thread_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chatThreadViewModel = threadViewModel
        hasNotificationPermission = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()

        listDelegate.viewModel = threadViewModel
        listDelegate.fragment = this
        listDelegate.connectFriendAction =
            FacebookLoginActions(this, view.findViewById<LoginButton>(R.id.loginBtn), suggestFriendsViewModel)
        view.findViewById<LoginButton>(R.id.loginBtn).setFragment(this)

        chatThreadListAdapter = ChatThreadListAdapter(requireContext(), listDelegate)
        view.findViewById<RecyclerView>(R.id.chatListRv).apply {
            layoutManager = TopSmoothLinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = chatThreadListAdapter
        }
        val refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.chatListSRL)
        refreshLayout.setOnRefreshListener(ChatThreadRefreshListener(refreshLayout))

        initClicks(view)
        initObservers()
        refreshMyHead()

        val chatList = ChatThreadManager.getChatThreadList()
        if (chatList != null) {
            updateChatThreadList(chatList)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            initGroupData()
            ChatThreadManager.updateChatThreadData()
        }
    }

    private fun initClicks(view: View) {
        view.findViewById<View>(R.id.viewSearch).let {
            it.setOnClickListener(SearchClickListener(false, it, 500L, false, this))
        }
        view.findViewById<View>(R.id.viewAddFriend).let {
            it.setOnClickListener(AddFriendsClickListener(false, it, 500L, false))
        }
        view.findViewById<View>(R.id.viewCreateGroup).let {
            it.setOnClickListener(CreateGroupClickListener(false, it, 500L, false))
        }
        view.findViewById<View>(R.id.imageMyHead).let {
            it.setOnClickListener(ProfileClickListener(false, it, 500L, false, this))
        }
    }

    private fun initObservers() {
        observe(mainViewModel.addFriendsRedPoint, AddFriendsRedPointObserver(this))
        observe(mainViewModel.currentTab, ChatTabRefreshObserver(this))

        val bus = RxBus.getInstance()
        bus.toObservable(ChatThreadChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChatThreadPinEventListener(this))
            .bindToLifecycle(viewLifecycleOwner)
        bus.toObservable(ChatThreadOnlineDataUpdated::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(OnlineDataUpdatedListener(this))
            .bindToLifecycle(viewLifecycleOwner)
        bus.toObservable(UpdateProfileEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoadListEventListener(this))
            .bindToLifecycle(viewLifecycleOwner)
        bus.toObservable(HeadRefreshEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ReloadListEventListener(this))
            .bindToLifecycle(viewLifecycleOwner)
        bus.toObservable(IgnoreEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(IgnoreEventListener(this))
            .bindToLifecycle(viewLifecycleOwner)
        bus.toObservable(UpdateExploreMayKnowListEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ExploreMayKnowListener(this))
            .bindToLifecycle(viewLifecycleOwner)
        bus.toObservable(JoinRoomSuccessEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DismissDialogListener(this))
            .bindToLifecycle(viewLifecycleOwner)
        bus.toObservable(FollowAllEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FollowAllUsersHandler(this))
            .bindToLifecycle(viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
        if (view != null) resumeAction()
    }

    override fun onDestroyView() {
        notificationTipDialog?.dismiss()
        notificationTipDialog = null
        super.onDestroyView()
    }

    /**
     * Rebuilds the rows from [chatThreadSet]: the notification row while notifications are off,
     * the chat threads, the row that creates a party group, and a tip when there is no chat yet.
     */
    fun updateChatThreadList(chatThreadSet: ChatThreadSet) {
        if (!this::chatThreadListAdapter.isInitialized) return
        val rows = ArrayList<IgnoreItem>()
        if (!hasNotificationPermission) {
            rows.add(ChatThreadNotificationSItem())
        }
        var threadCount = 0
        for (chatThread in chatThreadSet.mainChats) {
            when (chatThread.chatType) {
                ChatType.PRIVATE_CHAT.ordinal -> rows.add(ChatThreadUserIMItem(chatThread))
                ChatType.GROUP_CHAT.ordinal -> rows.add(ChatThreadGroupIMItem(chatThread))
                else -> continue
            }
            threadCount++
        }
        rows.add(ChatThreadAddPartyGroupItem())
        if (threadCount == 0) {
            rows.add(ChatThreadEmptyTipsItem())
        }
        chatThreadListAdapter.items.clear()
        chatThreadListAdapter.items.addAll(rows)
        chatThreadListAdapter.notifyDataSetChanged()
    }

    /** The chat thread shown at [position], or null when that row is no chat. */
    fun getChatItemAt(position: Int): ChatThread? {
        return when (val item = chatThreadListAdapter.items.getOrNull(position)) {
            is ChatThreadUserIMItem -> item.chatThread
            is ChatThreadGroupIMItem -> item.chatThread
            else -> null
        }
    }

    /** Shows the add-friends badge while there are unseen add-friend activities. */
    fun updateAddFriendsActivityTipView(count: Int) {
        view?.findViewById<View>(R.id.viewAddFriendsBadge)?.setVisible(count > 0)
    }

    /** Shows the current user's photo in the header. */
    fun refreshMyHead() {
        val head = view?.findViewById<ImageView>(R.id.imageMyHead) ?: return
        GlideUtils.with(head)
            .load(UserManager.getCurrentUser().profilePhoto)
            .placeholder(R.drawable.default_user_avatar)
            .circleCrop()
            .into(head)
    }

    /** The full-screen waiting view shown while a party group is being created. */
    fun setWaitingViewVisible(visible: Boolean) {
        view?.findViewById<View>(R.id.viewDeleteWaiting)?.setVisible(visible)
    }
}
