/*
 * Builds and runs the home screen. onCreateView inflates the layout and gives its root to the
 * view-action manager. onViewCreated then wires the manager, click delegate, adapter and lifecycle
 * observers, fills the list from view-model data, and starts the refreshes and the permission
 * request. The camera is stopped and restarted through ExclusiveUsageManager callbacks, which are
 * registered in onViewCreated and unregistered in onDestroyView. onDestroy empties the shared
 * friend-state maps and recorded timestamps, so the next instance starts with empty state.
 */
package com.maverick.home.fragment

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.AppEnvConfig
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.event.bulk.BulkCommonEvent
import com.maverick.base.event.group.MyGroupDbListFetchedEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.modules.CallModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.MainModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.SkyLabUtil
import com.maverick.base.util.permission.PermissionRequest
import com.maverick.base.util.permission.RequestPermissionAction
import com.maverick.base.util.permission.RequestPermissionDelegate
import com.maverick.base.widget.CatchExceptionLinearLayoutManager
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.common.main.viewmodel.MainViewModel
import com.maverick.common.profile.viewmodel.SettingViewModel
import com.maverick.common.utils.ExclusiveUsageManager
import com.maverick.common.utils.calendar.CalendarDelegate
import com.maverick.common.viewmodel.MemoryViewModel
import com.maverick.common.viewmodel.PokeViewModel
import com.maverick.home.adapter.HomeAdapter
import com.maverick.home.extentions.RecordTimestamps
import com.maverick.home.extentions.bindCamera
import com.maverick.home.extentions.bindListener
import com.maverick.home.extentions.bindOtherEvent
import com.maverick.home.extentions.refreshData2
import com.maverick.home.extentions.unbindCamera
import com.maverick.home.handler.HomeHandler
import com.maverick.home.listeners.HomeClickDelegate
import com.maverick.home.manager.HomeFriendsStateManager
import com.maverick.home.manager.HomeViewActionManager
import com.maverick.home.manager.MayKnowFriendManager
import com.maverick.home.viewmodel.HomeViewModel
import com.maverick.home.widget.HomeCameraView
import com.maverick.home.widget.HomeDayNotificationView
import com.maverick.home.widget.HomeHeaderView
import com.maverick.lobby.R
import com.maverick.multimedia.camera.CameraController
import app.home.item.SeparatorListItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Handles permission requests by passing write-storage requests to its own delegate, and listens
 * for exclusive usage so it can unbind the home camera and bind it again.
 */
class HomeFragment : BaseFragment(), RequestPermissionAction,
    ExclusiveUsageManager.ExclusiveUsageListener {

    companion object {}

    internal var isFirstLoad = false

    internal var isCameraReady = false // 相机首次加载是否完成
    internal var cameraController: CameraController? = null // 相机控制器
    internal var calendarDelegate: CalendarDelegate? = null // 日历控制器

    internal var isShowingDialog = false

    /**
     * The memory and main view models are scoped to the host activity and shared with its other
     * fragments. The ones below are scoped to this fragment and are cleared when it is destroyed.
     */
    val memoryViewModel by activityViewModels<MemoryViewModel>()
    val mainViewModel by activityViewModels<MainViewModel>()
    val homeViewModel by viewModels<HomeViewModel>()
    val settingViewModel by viewModels<SettingViewModel>()
    val pokeViewModel by viewModels<PokeViewModel>()
    val viewActionManager = HomeViewActionManager() // 主页交互管理器
    private val clickDelegate = HomeClickDelegate() // 首页的点击响应
    /**
     * Default join tag for this page. setJoinSource overwrites it for the rest of this instance's
     * life.
     */
    internal var joinSource = "OnlineFollowing_JoinVia_HomePage_JoinOnlineFriends"
    internal var lastEventTime = -1L
    internal val uiHandler by lazy {
        HomeHandler(this)
    }

    override fun commonNavigateUp() {
        LogUtil.info(tagName, "commonNavigateUp")
        navigateUp()
    }

    fun setJoinSource(source:String){
        joinSource = source
    }

    override fun onExclusiveUsageReleased(usageEvent: ExclusiveUsageManager.ExclusiveUsageEvent) {
        // Rebinds only when the current usage code is 4 after a release. Because the coroutine
        // runs in lifecycleScope, it is cancelled if the fragment is destroyed during the
        // two-second wait.
        if (ExclusiveUsageManager.currentUsage() == 4) {
            // 延迟 2 秒后重新绑定相机
            lifecycleScope.launch {
                delay(2000)
                bindCamera()
            }
        }
    }

    override fun onExclusiveUsageRequested(usageEvent: ExclusiveUsageManager.ExclusiveUsageEvent) {
        LogUtil.info(
            tagName,
            "camera home:   cameraController.scheduleUnbindCamera()  关闭相机  onExclusiveUsageRequested"
        )
        // Unbinds immediately with no delay, unlike the delayed rebind on release.
        unbindCamera()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // The manager keeps this root view, and the wiring in onViewCreated relies on it.
        viewActionManager.view = view
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every pending callback and message, so none of the handler's work runs after
        // destruction.
        uiHandler.removeCallbacksAndMessages(null)
        // These maps are reached through the manager's type rather than an instance, so they would
        // outlive this fragment unless cleared here.
        HomeFriendsStateManager.groupRooms.clear()
        HomeFriendsStateManager.friendsPlayingUnits.clear()
        HomeFriendsStateManager.onlineUserMap.clear()
        HomeFriendsStateManager.userPbMap.clear()
        RecordTimestamps.timestamps.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the register call in onViewCreated, so usage callbacks stop once the view is
        // gone and resume when a new view is created.
        ExclusiveUsageManager.unregister(this)
    }

    override fun onPause() {
        LogUtil.info(tagName, "onPause()---   come in")
        super.onPause()
    }

    override fun onResume() {
        LogUtil.info(tagName, "onResume()---   come in")
        super.onResume()

        // 统计 onResume 事件
        AppEnvConfig.EventTrackerImpl.track(
                "LobbyFragment_" + System.currentTimeMillis()
        )
    }

    override fun onStart() {
        super.onStart()
        LogUtil.info(tagName, "onStart()---  getFiUserRecommend()")
        // 近期有来电、拒接或接听时不刷新推荐
        if (CallModule.service.hasRecentCallReceived() || CallModule.service.hasRecentCallDeclined() || CallModule.service.hasRecentCallAccepted()) {
            return
        }
        // Reached only when all three recent-call checks are false. Otherwise recommendations are
        // fetched on every start.
        homeViewModel.getFiUserRecommend()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ExclusiveUsageManager.register(this)

        clickDelegate.homeViewActionManager = viewActionManager
        clickDelegate.homeFragment = this
        // Observes the fragment lifecycle, while viewActionManager below observes the view
        // lifecycle instead.
        lifecycle.addObserver(MayKnowFriendManager)
        homeViewModel.isAnnouncementPending = true
        bindListener()
        requireView().findViewById<HomeHeaderView>(R.id.viewHomeHeader).also {
            it.updateMyHead()
        }
        val friendsItems = homeViewModel.friendsItems
        // The adapter receives the view model's friendsItems list, which is cleared and filled
        // further down before any refresh starts.
        val homeAdapter = HomeAdapter(clickDelegate, friendsItems)

        requireView().findViewById<RecyclerView>(R.id.recyclerViewHome).also {
            it.setViewCacheExtension(homeAdapter.viewCache)
            it.layoutManager =  CatchExceptionLinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.adapter = homeAdapter
            // 类型 13 的 item 不进入回收池
            it.recycledViewPool.setMaxRecycledViews(13, 0)

            // 禁用默认动画，或关闭变更动画
            if (DensityUtil.isAnimationDisabled()) {
                it.itemAnimator = null
            } else {
                it.itemAnimator?.changeDuration = 0
            }
        }

        viewActionManager.pokeViewModel = pokeViewModel
        viewActionManager.homeViewModel = homeViewModel
        viewActionManager.loadingDialog = LobbyProgressDialog(getContext())
        viewActionManager.context = getContext()
        viewActionManager.handler = uiHandler
        viewActionManager.fragment = this
        viewActionManager.recyclerViewLobby = requireView().findViewById<RecyclerView>(R.id.recyclerViewHome)
        viewActionManager.settingViewModel = settingViewModel
        // Every manager field above is assigned before this observer is added, so the manager is
        // fully set up before it receives view lifecycle events.
        viewLifecycleOwner.lifecycle.addObserver(viewActionManager)

        requireView().findViewById<HomeDayNotificationView>(R.id.viewHomeDayNotification).also {
            it.updateOpenAppStreak()
        }

        // Held in calendarDelegate so other code can reach it, and tied to the fragment lifecycle
        // rather than the view lifecycle.
        val streakCalendar = CalendarDelegate(requireActivity())
        lifecycle.addObserver(streakCalendar)
        calendarDelegate = streakCalendar

        // init camera view
        if (SkyLabUtil.isCameraOnHomePage()) {
            // Created only when the camera-on-home check passes. Otherwise cameraController stays
            // null and isCameraReady is never changed here.
            cameraController =
                CameraController(context, Size(360, 640), this)
            lifecycle.addObserver(cameraController!!)
            val c = requireView().findViewById<HomeCameraView>(R.id.viewHomeCamera).also {
                it.setSurfaceTextureAvailableListener(cameraController!!)
            }
            val screenWidth = context!!.resources.displayMetrics.widthPixels
            val screenHeight = context!!.resources.displayMetrics.heightPixels
            // 屏幕比例低于 16:9 时按宽度撑满
            if (screenHeight.toFloat() / screenWidth < 16f / 9) {
                // Example: a 1200x1920 screen has a ratio of 1.6, which is below 1.78. The view
                // becomes 1200 wide and 2133 high (1200*16/9 truncated), taller than the screen. A
                // 1080x1920 screen is exactly 16:9 and is left unchanged.
                val cameraLayoutParams = c.layoutParams
                cameraLayoutParams.width = screenWidth
                cameraLayoutParams.height = (screenWidth.toFloat() * 16 / 9).toInt()
                // This is the same view as c. Assigning layoutParams again, instead of only
                // changing the fields in place, makes the view apply its new size.
                requireView().findViewById<HomeCameraView>(R.id.viewHomeCamera).apply {
                    layoutParams = cameraLayoutParams
                }
            }
        }

        // eventBus 注册
        bindOtherEvent()

        // 用预加载数据填充列表
        homeViewModel.apply {
            // Rebuilt in a fixed order: section, display items, separator, footer. With three
            // display items the list holds six entries. Clearing first keeps a recreated view from
            // doubling the rows.
            friendsItems.apply {
                clear()
                add(friendsSection)
                addAll(displayItems)
                add(SeparatorListItem)
                add(footerItem)
            }
        }

        // Each BulkCommonEvent is passed to GameListConsumer until this fragment's lifecycle ends
        // the subscription.
        RxBus.getInstance().toObservable(BulkCommonEvent::class.java)
                .subscribe(GameListConsumer(this))
                .bindToLifecycle(this)

        // Refreshes with a camera rebind first, then asks the view model and memory view model for
        // fresh data.
        refreshData2("onViewCreated", reBindCamera = true)
        homeViewModel.refreshData()
        memoryViewModel.fetchMemoryList("", 10)

        // 每日通话开关状态
        when (MainModule.service.getDailyCallSwitchState()) {
            // Only states 1 and 2 change the daily-call switch. Any other value leaves it as it
            // is.
            1 -> {
                viewActionManager.onSwitchDailyCall(true)
            }

            2 -> {
                viewActionManager.onSwitchDailyCall(false)
            }
        }

        // 拍照授权
        PermissionRequest(this).let {
            // Requests every permission in the array at once, and CameraPermissionConsumer
            // receives the result.
            it.request(*permissions)
                .subscribe(CameraPermissionConsumer(this))
        }

        lifecycleScope.launch {
            // Reads the cached groups inside a coroutine, then broadcasts them on RxBus so
            // subscribers receive the list without a network fetch.
            val allGroup = GroupModule.service.getAllCacheGroup()
            val event = MyGroupDbListFetchedEvent(allGroup)
            RxBus.getInstance().subject.onNext(event)
        }
    }

    override fun requestWriteStoragePermission(
        activity: BaseActivity,
        onSuccess: () -> Unit,
        onCancel: () -> Unit,
        toSystemSetting: () -> Unit,
        cancelToSystemSetting: () -> Unit
    ) {
        // Only forwards to the delegate, passing each callback unchanged.
        permissionHelper.requestWriteStoragePermission(
            activity,
            onSuccess,
            onCancel,
            toSystemSetting,
            cancelToSystemSetting
        )
    }

    private val permissionHelper: RequestPermissionDelegate = RequestPermissionDelegate()

    /**
     * Built once when the fragment is constructed. On Android 12 and later BLUETOOTH_CONNECT is a
     * runtime permission, so it is requested only there, together with storage and camera.
     */
    private val permissions =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.CAMERA
            )
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        }
}
