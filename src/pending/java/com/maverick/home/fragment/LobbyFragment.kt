/*
 * Builds the lobby's home list and keeps it current: it inflates the layout, attaches a
 * RecyclerView whose HallAdapter reads HallViewModel's item list, and hands views, view models and
 * uiHandler to HallViewActionManager. onViewCreated runs initClick, initRecyclerView and
 * setupViews in that order, then seeds the list and starts its loads. Updates then arrive through
 * LiveData observers and many RxBus subscriptions, each passed to a consumer object built with
 * this fragment. uiHandler's messages trigger refreshes, exposure reporting and resetting the
 * join-room request flag. onDestroy empties collections held by several manager objects, which are
 * shared beyond this instance.
 */
package com.maverick.home.fragment

import adapter.HallAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsLogger
import click.NewsClickListener
import click.NotificationClickListener
import click.QuitNotificationClickListener
import click.SearchClickListener
import com.facebook.login.widget.LoginButton
import com.maverick.base.component.BaseFragment
import com.maverick.base.event.BackToFrontEvent
import com.maverick.base.event.BindPhoneNumberEvent
import com.maverick.base.event.CallEvent
import com.maverick.base.event.ConnectContactEvent
import com.maverick.base.event.ConnectFacebookEvent
import com.maverick.base.event.FollowedMayKnowLobbyFriendEvent
import com.maverick.base.event.IgnoreMayKnowEvent
import com.maverick.base.event.InviteCallCoolDownUpdatedEvent
import com.maverick.base.event.InviteCoolDownUpdatedEvent
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.MyselfKickedFromRoom
import com.maverick.base.event.OnPauseEvent
import com.maverick.base.event.OnResumeEvent
import com.maverick.base.event.PokeEvent
import com.maverick.base.event.RefreshNoticeEvent
import com.maverick.base.event.UserActivityNewMsgEvent
import com.maverick.base.event.group.ChatRoomJoinEvent
import com.maverick.base.event.group.PushRoomRequestEvent
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.main.MainTab
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.CatchExceptionLinearLayoutManager
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.common.explore.data.SuggestFriendsViewModel
import com.maverick.home.extentions.LobbyFragmentExtBindsClosure2
import com.maverick.home.extentions.LobbyFragmentExtBindsClosure3
import com.maverick.home.extentions.LobbyFragmentExtBindsClosure4
import com.maverick.home.extentions.LobbyFragmentExtBindsClosure5
import com.maverick.home.extentions.LobbyFragmentExtBindsClosure6
import com.maverick.home.extentions.LobbyFragmentExtBindsClosure7
import com.maverick.home.extentions.LobbyFragmentExtBindsClosure8
import com.maverick.home.extentions.LobbyFragmentExtBindsClosure9
import com.maverick.home.hall.manager.HallFriendsStateManager
import com.maverick.home.hall.manager.HallViewActionManager
import com.maverick.home.hall.manager.MayKnowFriendManager
import com.maverick.home.hall.rv.beans.impl.HallMayKnowFriendBean
import com.maverick.home.viewmodel.HallViewModel
import com.maverick.home.widget.MediaContinueView
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.FragmentEvent
import connect.ConnectFriendAction
import connect.ConnectFriendActionImpl
import event.CallCoolDownEvent
import event.ContactPhoneEvent
import event.HallRefreshEvent
import event.HallReloadEvent
import event.HallUpdateEvent
import event.InviteCallLockEvent
import event.ScrollToBottomEvent
import event.ScrollToLastEvent
import event.UnreadMessageEvent
import filter.HallEventFilters
import filter.OnPauseEventFilter
import filter.OnResumeEventFilter
import friend.ConnectViewModel
import com.maverick.base.event.JoinGroupEvent
import hall.ScrollToTopEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import clicklistener.ItemClickListener
import livedata.LiveDataUtil
import lobby.AccountEventConsumer
import lobby.FriendEventConsumer
import lobby.HallEventConsumer
import lobby.HallRefreshHelper
import lobby.LobbyEventConsumer
import lobby.LobbyRecordCache
import lobby.LobbyScrollListener
import lobby.NoticeEventConsumer
import lobby.RoomEventConsumer
import main.ActivityViewModel
import report.ExposureRecordManager
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import com.maverick.base.kotlin_ext.MainThreadDecide
import trace.PageTracker
import com.maverick.base.util.Logger
import com.maverick.base.util.TimeUtil

class LobbyFragment : BaseFragment() {
    /**
     * Shared with the host activity through activityViewModels, so its tab state, badge LiveData
     * and needUpdateFollowing flag belong to the activity, not to this fragment.
     */
    val activityViewModel by activityViewModels<ActivityViewModel>()

    //社交网络连接服务
    lateinit var connectFriendAction: ConnectFriendAction

    //首页列表数据刷新逻辑处理类
    val hallViewActionManager = HallViewActionManager()

    /**
     * Fragment-scoped; it is passed into ConnectFriendActionImpl in onViewCreated.
     */
    val suggestFriendsViewModel by viewModels<SuggestFriendsViewModel>()

    /**
     * Set at the end of initClick and read by initRecyclerView when building HallAdapter; as a
     * lateinit, reading it before initClick runs throws UninitializedPropertyAccessException,
     * which is why onViewCreated calls initClick first.
     */
    lateinit var clickListener: ItemClickListener

    //加入房间来源
    var joinViaSource = "OnlineFollowing_JoinVia_HomePage_JoinOnlineFriends"

    var hallReady = false

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * creates the fragment. It is handed to hallViewActionManager in initRecyclerView, and
     * onDestroy drops its queued messages. Each msg.what value selects one branch; other values
     * are ignored.
     */
    val uiHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Reports exposure events for may-know friend rows that are completely visible in
                // the lobby list.
                2 -> {
                    val linearLayoutManager =
                        view!!.findViewById<RecyclerView>(R.id.recyclerViewLobby).layoutManager as? LinearLayoutManager
                            ?: return
                    val first = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                    val last = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    // size is the index span, so the loop covers first..last inclusive: first 3
                    // and last 7 give size 4 and positions 3 to 7. With no completely visible item
                    // both calls return RecyclerView.NO_POSITION (-1), size is 0, and position -1
                    // is skipped by the bounds check.
                    val size = last - first

                    for (i in 0..size) {
                        // 不越界
                        val position = first + i
                        // Skips positions the layout manager reports but the view model's list
                        // does not hold, such as after the list has shrunk.
                        if (position < 0 || position >= hallViewModel.getListOfData().size) {
                            continue
                        }
                        val baseBean = hallViewModel.getListOfData()[position]
                        if (baseBean is HallMayKnowFriendBean) {
                            val hallMayKnowFriendBean = baseBean
                            // Only rows whose user id passes ExposureRecordManager.shouldReport
                            // produce an event; onDestroy clears that manager's reportedUserIds.
                            if (ExposureRecordManager.shouldReport(hallMayKnowFriendBean.getUserId())) {
                                //上报
                                val userPB = hallMayKnowFriendBean.getUserPB()
                                // This position shadows the loop's list index: the event carries
                                // the bean's own recommendation report position, not the adapter
                                // position.
                                val position = hallMayKnowFriendBean.getRecommendUserReportPos()
                                val traceInfo = hallMayKnowFriendBean.getTraceInfo()
                                val sceneId = hallMayKnowFriendBean.getSceneId()
                                val itemInfo = AnalyticsLogger.jsonOf(
                                    "uid" to userPB.uid,
                                    "nickname" to userPB.nickname,
                                    "recommend_reason" to userPB.recommendReason,
                                    "recommend_reason_type" to userPB.recommendReasonType
                                )
                                // item_info nests the itemInfo object built above; position is
                                // sent as a string, while network_type, report_src and
                                // behavior_value are fixed values.
                                val jsonObject = AnalyticsLogger.jsonOf(
                                    "item_type" to "user",
                                    "item_id" to userPB.uid,
                                    "item_info" to itemInfo,
                                    "trace_infos" to traceInfo,
                                    "scene_id" to sceneId,
                                    "position" to position.toString(),
                                    "network_type" to "unknown",
                                    "report_src" to "2",
                                    "timezone" to TimeUtil.getTimeZone(),
                                    "behavior_value" to "1"
                                )
                                AnalyticsLogger.track("exposure", jsonObject)
                                Logger.d("exposureUserReport: \u63a8\u8350\u7528\u6237\u66dd\u5149 jsonObject = $jsonObject")
                            }
                        }
                    }
                }
                // Refreshes the hall with the source tag "uiHandler" and resumes the media view;
                // the null-safe call skips play when the fragment has no view.
                1 -> {
                    HallRefreshHelper.refresh(this@LobbyFragment, "uiHandler")
                    view?.findViewById<MediaContinueView>(R.id.viewMediaContinue)?.play()
                }
                // Clears the room service's hall join-room request flag before asking
                // hallViewActionManager to refresh the hall.
                3 -> {
                    RoomModule.getService().setHallJoinRoomRequest(false)
                    hallViewActionManager.refreshHall()
                }
                else -> {
                }
            }

        }
    }

    /**
     * Both are scoped to this fragment, unlike activityViewModel, and are wired into
     * hallViewActionManager; hallViewModel also backs HallAdapter and the list read by the
     * exposure branch.
     */
    val hallViewModel by viewModels<HallViewModel>()
    val connectViewModel by viewModels<ConnectViewModel>()

    /**
     * Forwards every activity result to connectFriendAction, which is only assigned in
     * onViewCreated.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        connectFriendAction.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root view is given to hallViewActionManager as soon as it is inflated, before
        // onViewCreated wires the rest of the manager.
        val layout = inflater.inflate(R.layout.fragment_lobby, container, false)
        hallViewActionManager.rootView = layout
        return layout
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending uiHandler messages are dropped first. The collections below are reached through
        // their type names, not through this instance, so without these clears their contents
        // would carry over to the next LobbyFragment.
        uiHandler.removeCallbacksAndMessages(null)
        ExposureRecordManager.reportedUserIds.clear()
        HallFriendsStateManager.friendStates.clear()
        HallFriendsStateManager.mayKnowFiUserBeanRecord.clear()
        HallFriendsStateManager.followUserDiff.clear()
        HallFriendsStateManager.followFriendDiff.clear()
        LobbyRecordCache.records.clear()
    }

    override fun onPause() {
        commonLogUp("onPause()")
        super.onPause()
        // Marks the manager inactive and pauses media; hallViewModel.hasLoaded is reset to false
        // on every pause.
        hallViewActionManager.setActive(false)
        view!!.findViewById<MediaContinueView>(R.id.viewMediaContinue).pause()
        hallViewModel.hasLoaded = false
    }

    override fun onResume() {
        commonLogUp("onResume()---   come in")
        super.onResume()
        view!!.findViewById<MediaContinueView>(R.id.viewMediaContinue).play()
        // The home badge is cleared only when the activity is active and the Home tab is selected.
        // LiveData values may only be set on the main thread, so other threads use postValue,
        // which applies the value later on the main thread.
        if (activityViewModel.isActive() && activityViewModel.currentTab.value == MainTab.Home) {
            val homeBadgeVisible = activityViewModel.homeBadgeVisible
            if (MainThreadDecide.isMainThread()) {
                homeBadgeVisible.value = false
            } else {
                homeBadgeVisible.postValue(false)
            }
        }
        // The page name includes the current epoch milliseconds, so each resume records a distinct
        // name.
        PageTracker.track("LobbyFragment_${System.currentTimeMillis()}")
    }

    override fun onStart() {
        super.onStart()
        commonLogUp("onStart()---  getFiUserRecommend()")
        // Runs on every start, so recommendations are requested again each time the fragment is
        // started, not only when the view is created.
        hallViewModel.getFiUserRecommend()
    }

    /**
     * Order matters here: connectFriendAction and clickListener must be set before
     * initRecyclerView copies them into hallViewActionManager and HallAdapter, and the adapter
     * must exist before setupViews registers the observers that feed it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // MayKnowFriendManager observes the fragment's lifecycle, not the view's.
        lifecycle.addObserver(MayKnowFriendManager)
        hallViewModel.isViewCreated = true
        // Needs the LoginButton from the inflated layout, so it can only be built once the view
        // exists.
        connectFriendAction =
            ConnectFriendActionImpl(
                this,
                this.view!!.findViewById<LoginButton>(R.id.fbLoginButton),
                suggestFriendsViewModel
            )
        initClick()
        initRecyclerView()
        setupViews()

        //初始化首页列表数据
        hallViewModel.getListOfData().apply {
            // The list is rebuilt as header, then the section beans, then footer, before any load
            // starts; clearing first means a recreated view does not append a second copy to items
            // the view model still holds.
            clear()
            add(hallViewModel.headerBean)
            addAll(hallViewModel.sectionBeans)
            add(hallViewModel.footerBean)
        }
        hallViewModel.loadHall(true)
        //请求联系人数据
        hallViewModel.getContactFriend()
        //更新关注
        if (activityViewModel.needUpdateFollowing) {
            // The flag is reset before the update, so following is refreshed once per request
            // rather than on every view creation.
            activityViewModel.needUpdateFollowing = false
            hallViewModel.updateMyFollowing()
        }

        // HallRefreshHelper gets the source tag "onViewCreated", and loadPage is started with an
        // empty string argument.
        HallRefreshHelper.refresh(this, "onViewCreated")
        hallViewModel.loadPage("")

        //获取活动列表
        hallViewModel.userActivityList()
        //获取游戏浏览信息
        hallViewModel.getGameList()
    }

    override fun commonNavigateUp() {
        commonLogUp("commonNavigateUp")
        navUp()
    }

    /**
     * Attaches a vertical, non-reversed layout manager and the HallAdapter, then gives views, view
     * models, the handler and a progress dialog to hallViewActionManager.
     */
    private fun initRecyclerView() {
        val recyclerViewLobby = view!!.findViewById<RecyclerView>(R.id.recyclerViewLobby)
        recyclerViewLobby.layoutManager =
            CatchExceptionLinearLayoutManager(recyclerViewLobby.context, LinearLayoutManager.VERTICAL, false)
        //设置首页列表适配器
        recyclerViewLobby.adapter = HallAdapter(clickListener, hallViewModel)

        hallViewActionManager.apply {
            // Inside apply the manager is the receiver, so plain names such as connectViewModel
            // would resolve to its own properties; the this@LobbyFragment qualifiers select the
            // fragment's values instead.
            apply {
                connectViewModel = this@LobbyFragment.connectViewModel
                hallViewModel = this@LobbyFragment.hallViewModel
                progressDialog = LobbyProgressDialog(this@LobbyFragment.context)
                context = this@LobbyFragment.context
                handler = uiHandler
                fragment = this@LobbyFragment
                recyclerView = recyclerViewLobby
                connectFriendAction = this@LobbyFragment.connectFriendAction
            }
        }
        // hallViewActionManager follows the view lifecycle, so it is tied to each view rather than
        // to the fragment as a whole.
        viewLifecycleOwner.lifecycle.addObserver(hallViewActionManager)
    }

    /**
     * Registers the playback-ended callback on the media view and a LobbyScrollListener on the
     * list, then subscribes all observers.
     */
    private fun setupViews() {
        view!!.findViewById<MediaContinueView>(R.id.viewMediaContinue)
            .setOnVideoPlaybackEnded(LobbyFragmentSetupViewsClosure2(this))
        //滑动时上传收集用户行为
        view!!.findViewById<RecyclerView>(R.id.recyclerViewLobby)
            .addOnScrollListener(LobbyScrollListener(this))

        // Runs last so the observers find the RecyclerView, adapter and scroll listener already in
        // place.
        observerAfterInitRecyclerView()
    }

    /**
     * 数据与事件的监听
     */
    @SuppressLint("CheckResult")
    private fun observerAfterInitRecyclerView() {
        // Each LiveData is observed with this fragment as owner through LiveDataUtil, and each
        // numbered closure handles one stream's updates.
        LiveDataUtil.observe(this, hallViewModel.hallData, LobbyFragmentExtBindsClosure2(this))
        LiveDataUtil.observe(this, hallViewModel.sectionData, LobbyFragmentExtBindsClosure3(this))
        LiveDataUtil.observe(this, hallViewModel.friendData, LobbyFragmentExtBindsClosure4(this))
        LiveDataUtil.observe(this, hallViewModel.getAdapterPositionRefresh(), LobbyFragmentExtBindsClosure5(this))
        LiveDataUtil.observe(this, hallViewModel.statusData, LobbyFragmentExtBindsClosure6(this))
        LiveDataUtil.observe(this, activityViewModel.tabNavigation, LobbyFragmentExtBindsClosure7(this))

        // This LiveData is obtained from a call and attached with subscribe rather than observe,
        // unlike the properties around it.
        val userFriendListLiveData = hallViewModel.userActivityFriendContact()
        LiveDataUtil.subscribe(this, userFriendListLiveData, LobbyFragmentExtBindsClosure8(this))
        LiveDataUtil.observe(this, hallViewModel.contactData, LobbyFragmentExtBindsClosure9(this))

        // Subscriptions use two lifetimes: bindToLifecycle(this) lets rxlifecycle choose the end
        // event from the lifecycle state at subscription, while the compose(bindUntilEvent)
        // streams end at DESTROY_VIEW. Here the REFRESH filter runs after observeOn, on the main
        // thread.
        RxBus.getInstance().toObservable(HallRefreshEvent::class.java).bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(HallEventFilters.REFRESH)
            .subscribe(FriendEventConsumer(this, 1))

        // The subscriptions built with bindUntilEvent(DESTROY_VIEW) stay active while the view is
        // paused, so events are still handled when the tab is not visible; they end with the view,
        // since a recreated view subscribes again.
        RxBus.getInstance().toObservable(BindPhoneNumberEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AccountEventConsumer(this, 2))
        RxBus.getInstance().toObservable(ConnectFacebookEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NoticeEventConsumer(this, 4))
        RxBus.getInstance().toObservable(ConnectContactEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AccountEventConsumer(this, 3))

        RxBus.getInstance().toObservable(FollowedMayKnowLobbyFriendEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FriendEventConsumer(this, 4))

        RxBus.getInstance().toObservable(UserActivityNewMsgEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LobbyEventConsumer(this, 4))

        RxBus.getInstance().toObservable(MyselfKickedFromRoom::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomEventConsumer(this, 3))
        RxBus.getInstance().toObservable(ScrollToLastEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HallEventConsumer(this, 4))
        // sample keeps only the latest event in each one-second window: five lock events inside
        // one second reach the consumer as one. Sampling happens before observeOn, so the
        // surviving event is then moved to the main thread.
        RxBus.getInstance().toObservable(InviteCallLockEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .sample(1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NoticeEventConsumer(this, 5))
        RxBus.getInstance().toObservable(HallReloadEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NoticeEventConsumer(this, 0))
        // Like the others, this one ends at DESTROY_VIEW, so cooldown events stop once the view is
        // torn down.
        RxBus.getInstance().toObservable(CallCoolDownEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AccountEventConsumer(this, 0))
        RxBus.getInstance().toObservable(InviteCoolDownUpdatedEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FriendEventConsumer(this, 0))
        RxBus.getInstance().toObservable(InviteCallCoolDownUpdatedEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LobbyEventConsumer(this, 0))
        // Read from RxBus's sticky stream rather than toObservable, as is RefreshNoticeEvent
        // below, which is also sampled once per second.
        RxBus.getInstance().toObservableSticky(JoinRoomEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomEventConsumer(this, 0))
        RxBus.getInstance().toObservableSticky(RefreshNoticeEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .sample(1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HallEventConsumer(this, 0))
        // Both filters run after observeOn, on the main thread, and an event must pass both to
        // reach the consumer.
        RxBus.getInstance().toObservable(UnreadMessageEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .filter(com.google.android.exoplayer2.extractor.mkv.a_2.h)
            .filter(com.google.android.exoplayer2.extractor.mp3.a_2.e)
            .subscribe(NoticeEventConsumer(this, 1))
        // delay runs on RxJava's computation scheduler by default, so OnResumeEventFilter is
        // applied there 500 ms after the event, and only the consumer runs on the main thread. The
        // OnPauseEvent stream below follows the same pattern.
        RxBus.getInstance().toObservable(OnResumeEvent::class.java)
            .bindToLifecycle(this)
            .delay(500L, TimeUnit.MILLISECONDS)
            .filter(OnResumeEventFilter(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LobbyEventConsumer(this, 1))
        RxBus.getInstance().toObservable(OnPauseEvent::class.java)
            .bindToLifecycle(this)
            .delay(500L, TimeUnit.MILLISECONDS)
            .filter(OnPauseEventFilter(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HallEventConsumer(this, 1))
        // Has no observeOn, so the consumer runs on whatever thread posts BackToFrontEvent.
        RxBus.getInstance().toObservable(BackToFrontEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(NoticeEventConsumer(this, 2))
        // These bindToLifecycle streams, like the others from here on, share the same consumer
        // classes, each told apart by the integer passed with the fragment.
        RxBus.getInstance().toObservable(ScrollToBottomEvent::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AccountEventConsumer(this, 1))
        RxBus.getInstance().toObservable(HallUpdateEvent::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FriendEventConsumer(this, 2))
        RxBus.getInstance().toObservable(PushRoomRequestEvent::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LobbyEventConsumer(this, 2))
        RxBus.getInstance().toObservable(ChatRoomJoinEvent::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomEventConsumer(this, 1))
        RxBus.getInstance().toObservable(CallEvent::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HallEventConsumer(this, 2))

        RxBus.getInstance().toObservable(PokeEvent::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NoticeEventConsumer(this, 3))

        RxBus.getInstance().toObservable(ScrollToTopEvent::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FriendEventConsumer(this, 3))

        RxBus.getInstance().toObservable(ContactPhoneEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LobbyEventConsumer(this, 3))

        RxBus.getInstance().toObservable(JoinGroupEvent::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomEventConsumer(this, 2))
        RxBus.getInstance().toObservable(IgnoreMayKnowEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HallEventConsumer(this, 3))
    }

    /**
     * 界面间交互
     */
    private fun initClick() {
        // Wires the media view and four header views to their click handlers; each header listener
        // gets the view, this fragment and the same fixed arguments.
        view!!.findViewById<MediaContinueView>(R.id.viewMediaContinue)
            .setOnVideoClick(LobbyFragmentInitClickClosure(this))
        val noNotifiPerQuitTv = view!!.findViewById<View>(R.id.noNotifiPerQuitTv)
        noNotifiPerQuitTv.setOnClickListener(
            QuitNotificationClickListener(false, noNotifiPerQuitTv, 500L, false, this)
        )
        val searchTv = view!!.findViewById<View>(R.id.searchTv)
        searchTv.setOnClickListener(SearchClickListener(false, searchTv, 500L, false, this))
        val imageHomeNotification = view!!.findViewById<View>(R.id.imageHomeNotification)
        imageHomeNotification.setOnClickListener(
            NotificationClickListener(false, imageHomeNotification, 500L, false, this)
        )
        val imageNews = view!!.findViewById<View>(R.id.ImageNews)
        imageNews.setOnClickListener(NewsClickListener(false, imageNews, 500L, false, this))

        clickListener = LobbyFragmentInitClickClosure6(this)
    }
}
