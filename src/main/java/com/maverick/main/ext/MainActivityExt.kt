/*
 * Wires up MainActivity's startup and its event handling as top-level and extension functions.
 * onCreateExt runs during creation: it prepares view models and modules, posts intent handling and
 * sends the launch intent to a room call, a chat, or room recovery plus room entry. bindObservers
 * connects RxBus event types to per-event consumer objects and watches the main view model's
 * LiveData to switch the mini creator overlay and the bottom tab padding. The intent entry points
 * (handleRoomCallIntent, enterRoomIfRoomIdAvailable, onEnterChatFromMissedPush) read the same
 * "arg_" extras. The module-level recordingConfigs list is shared state, kept current by
 * audioRecordingCallback.
 */
package com.maverick.main.ext

import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.chat.format.ChatUtil
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.event.AppBackFrontSwitchEvent
import com.maverick.base.event.ChatTabChangedEvent
import com.maverick.base.event.CloseChatRoomOnTopEvent
import com.maverick.base.event.DebuggerToExitAppEvent
import com.maverick.base.event.ExploreTabDisplayEvent
import com.maverick.base.event.HomeNavigationNavigateEvent
import com.maverick.base.event.JoinRoomErrorByUsageExceedEvent
import com.maverick.base.event.JoinRoomFromCallEvent
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.event.LoadingActivityEvent
import com.maverick.base.event.LoginInHandleDeepLinkEvent
import com.maverick.base.event.MiniRoomBackKeyEvent
import com.maverick.base.event.ShowHomeInviteFragmentEvent
import com.maverick.base.event.ShowUpdateViewEvent
import com.maverick.base.event.SoundCloudTokenExpiredEvent
import com.maverick.base.event.SwitchTabEvent
import com.maverick.base.event.UnableCallNotifyEvent
import com.maverick.base.event.UpdateSwipeViewEvent
import com.maverick.base.event.bulk.BulkCommonEvent
import com.maverick.base.kotlin_ext.disposeWith
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.mainHandler
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.systemServiceExtAudioManager
import com.maverick.base.manager.contacts.putUserLong
import com.maverick.base.manager.pnotification.PushNotificationManager
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.modules.CommonModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.main.MainTab
import com.maverick.base.modules.room.RoomDisplayEvent
import com.maverick.base.modules.room.getDefaultRoomWithRoomId
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.OthersAmp
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.BluetoothUtil
import com.maverick.base.util.ClipboardChangeDetector
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.chat.ChatType
import com.maverick.call.manager.RoomCallManager
import com.maverick.call.widget.RoomUnableCallNotifyView
import com.maverick.call.widget.TopDragDismissLayout
import com.maverick.common.call.data.RoomCallPushData
import com.maverick.common.home.PopUpAddYourMayKnowFriendsEvent
import com.maverick.lobby.R
import com.maverick.main.activity.MainActivity
import com.maverick.main.widget.BottomTabController
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.RoomCallAnsweredParam
import com.maverick.room.roomCallEventDelegate
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.room_ui.widget.RoomMiniCreatorOverlayView
import com.trello.rxlifecycle3.android.ActivityEvent
import app.event.BoolEvent
import app.event.CallEndEvent
import app.event.NoopEvent
import app.event.DialogEvent
import app.event.GlobalShowPopEvent
import app.event.ShowPopInviteRoomSpeakEvent
import app.event.ShowOthersLoginMyAccountWinEvent
import app.event.UserFollowingEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.lobby.event.DisplayMiniCreatorEvent
import lifecycle.bindLifecycle
import app.swipe.SwipeViewCache
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Shared, module-level snapshot of the active recording configurations. It is written only by
 * audioRecordingCallback, and any code outside this function can read it.
 */
@JvmField
val recordingConfigs = ArrayList<AudioRecordingConfiguration>()

@JvmField
val audioRecordingCallback: AudioManager.AudioRecordingCallback = object : AudioManager.AudioRecordingCallback() {
    // Each callback carries the full current set of active recordings, so the list is replaced
    // rather than appended to. When no recording is active, the platform sends an empty list and
    // the snapshot becomes empty.
    override fun onRecordingConfigChanged(configs: List<AudioRecordingConfiguration>) {
        LogUtil.debugWithTag("mock", "onRecordingConfigChanged: ${configs.size} AudioRecordingConfiguration")
        recordingConfigs.clear()
        recordingConfigs.addAll(configs)
    }
}

/**
 * Registers every listener the main screen needs. Most RxBus subscriptions end at the activity's
 * DESTROY event or through bindLifecycle. A few threading operators matter for each stream:
 * observeOn moves delivery to the main thread, and throttling drops bursts. The LiveData observers
 * at the end follow the activity's lifecycle through activity.observe.
 */
fun bindObservers(activity: MainActivity) {
    // The trailing true makes the callbacks recursive, so a RoomFragment hosted in a child
    // fragment manager also toggles the mini creator.
    activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            // When a room screen appears, the mini creator is asked to hide; the 200 argument is
            // passed to DisplayMiniCreatorEvent as is. When the room screen is destroyed, a plain
            // show event follows.
            if (f is RoomFragment) {
                RxBus.getInstance().post(DisplayMiniCreatorEvent(false, 200))
            }
        }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            if (f is RoomFragment) {
                RxBus.getInstance().post(DisplayMiniCreatorEvent(true))
            }
        }
    }, true)

    RoomCallManager.addItem(roomCallEventDelegate)
    val audioManager = systemServiceExtAudioManager()
    // Callbacks are delivered on mainHandler, so recordingConfigs is rewritten on that handler's
    // thread.
    audioManager.registerAudioRecordingCallback(audioRecordingCallback, mainHandler)

    RxBus.getInstance().toObservable(ChatTabChangedEvent::class.java).compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread()).subscribe(ChatTabChangedConsumer(activity))
    RxBus.getInstance().toObservable(NoopEvent::class.java)
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(DelayedFinishObserver(activity))
    // There is no observeOn here. subscribeOn moves only the act of subscribing, so each
    // DialogEvent reaches the consumer on whatever thread posted it.
    RxBus.getInstance().toObservable(DialogEvent::class.java)
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(ShowConfirmSubtitleConsumer(activity))
    RxBus.getInstance().toObservable(ShowOthersLoginMyAccountWinEvent::class.java)
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(LogoutEventConsumer(activity))

    RxBus.getInstance().toObservable(UserFollowingEvent::class.java)
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(FollowingOnlineObserver(activity))

    // throttleLast passes only the newest event in each 500 ms window. For example, pops posted at
    // 0, 100 and 400 ms produce one delivery, of the 400 ms event, at about 500 ms. Throttling
    // runs on a timer scheduler, which is why observeOn(mainThread) comes after it.
    RxBus.getInstance().toObservable(GlobalShowPopEvent::class.java)
            .throttleLast(500, TimeUnit.MILLISECONDS)
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread()).subscribe(InviteToRoomPopObserver(activity))
    RxBus.getInstance().toObservable(PopUpAddYourMayKnowFriendsEvent::class.java)
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread()).subscribe(AddYourMayKnowFriendsObserver(activity))
    // Same 500 ms latest-wins throttle as the global pop stream, so a burst of speak invitations
    // shows a single popup.
    RxBus.getInstance().toObservable(ShowPopInviteRoomSpeakEvent::class.java).throttleLast(500, TimeUnit.MILLISECONDS)
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread()).subscribe(InviteToRoomSpeakPopObserver(activity))
    RxBus.getInstance().toObservable(ShowUpdateViewEvent::class.java)
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(AppUpgradeConsumer(activity))

    RxBus.getInstance().toObservable(HomeNavigationNavigateEvent::class.java)
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SwipeViewListUpdater(activity))
    RxBus.getInstance().toObservable(UpdateSwipeViewEvent::class.java)
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread()).subscribe(UpdateSwipeViewConsumer(activity))
    RxBus.getInstance().toObservable(KeyboardShowOrHideEvent::class.java)
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread())
            .subscribe(KeyboardShowOrHideObserver(activity))
    RxBus.getInstance().toObservable(MiniRoomBackKeyEvent::class.java)
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread())
            .subscribe(MiniRoomBackKeyConsumer(activity))
    // throttleFirst lets the first expiry event through and drops any others in the following
    // second, so one burst of expired-token reports is handled once.
    RxBus.getInstance().toObservable(SoundCloudTokenExpiredEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(SoundCloudExpiredConsumer(activity))
    // Only events that BackToFrontFilter accepts reach the observer; the rest are dropped after
    // thread switching and lifecycle binding.
    RxBus.getInstance().toObservable(AppBackFrontSwitchEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .filter(BackToFrontFilter)
            .subscribe(AppBackFrontSwitchObserver(activity))
    RxBus.getInstance().toObservable(SwitchTabEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(SwitchTabConsumer(activity))
    RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(UsageTimeConsumer(activity))

    RxBus.getInstance().toObservable(LoginInHandleDeepLinkEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(DeepLinkLoginConsumer(activity))

    // The first subscription below has no lifecycle binding, so it stays subscribed after the
    // activity is destroyed.
    RxBus.getInstance().toObservable(UnableCallNotifyEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(UnableCallUserFilter)
            .subscribe(UnableCallNotifyHandler.instance)
    // RoomDisplayEvent values that RegularMaximizedFilter rejects never reach
    // RoomDisplayEventConsumer.
    RxBus.getInstance().toObservable(RoomDisplayEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .filter(RegularMaximizedFilter)
            .subscribe(RoomDisplayEventConsumer(activity))
    RxBus.getInstance().toObservable(DebuggerToExitAppEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(DebuggerExitConsumer(activity))

    // From here on, subscriptions end through bindLifecycle(activity) instead of
    // bindUntilEvent(DESTROY).
    RxBus.getInstance().toObservable(ExploreTabDisplayEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .bindLifecycle(activity)
            .subscribe(ExploreTabDisplayConsumer(activity))
    RxBus.getInstance().toObservable(BoolEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .bindLifecycle(activity)
            .subscribe(FeedUnreadConsumer(activity))

    RxBus.getInstance().toObservable(ShowHomeInviteFragmentEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .bindLifecycle(activity)
            .subscribe(HomeInviteConsumer(activity))
    RxBus.getInstance().toObservable(JoinRoomErrorByUsageExceedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .bindLifecycle(activity)
            .subscribe(JoinRoomUsageExceedConsumer(activity))
    // Filtering happens before lifecycle binding, so rejected loading events are dropped without
    // touching the consumer.
    RxBus.getInstance().toObservable(LoadingActivityEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(LoadingVisibilityFilter)
            .bindLifecycle(activity)
            .subscribe(PreviewLoadingConsumer(activity))
    // Each observer below changes only the top padding of the bottom tab container and keeps the
    // other three sides. Tab and feed emissions show the overlay and set 24 dp. Fragment emissions
    // hide it and set 0.
    val mainViewModel2 = activity.mainViewModel
    // Forwards the emitted unread value straight to the bottom tab bar.
    activity.observe(mainViewModel2.chatTabChanged) {
        val bottomTabController = activity.findViewById<BottomTabController>(R.id.bottomTabController)
        bottomTabController.updateChatTabUnread(it)
    }
    activity.observe(mainViewModel2.tabRequest) {
        activity.updateRoomMiniCreatorOverlay(visible= true)
        val flBottom = activity.findViewById<FrameLayout>(R.id.viewBottomTabContainer)
        flBottom.setPadding(flBottom.paddingLeft, dp(24), flBottom.paddingRight, flBottom.paddingBottom)
    }
    activity.observe(mainViewModel2.tabEvents) {
        activity.updateRoomMiniCreatorOverlay(true)
        val flBottom = activity.findViewById<FrameLayout>(R.id.viewBottomTabContainer)
        flBottom.setPadding(flBottom.paddingLeft, dp(24), flBottom.paddingRight, flBottom.paddingBottom)
    }
    activity.observe(mainViewModel2.feedEvents) {
        activity.updateRoomMiniCreatorOverlay(true)
        val flBottom = activity.findViewById<FrameLayout>(R.id.viewBottomTabContainer)
        flBottom.setPadding(flBottom.paddingLeft, dp(24), flBottom.paddingRight, flBottom.paddingBottom)
    }
    // This is the only observer that hides the overlay and removes the top padding, undoing what
    // the three observers above set.
    activity.observe(mainViewModel2.fragmentEvents) {
        activity.updateRoomMiniCreatorOverlay(visible = false)
        val flBottom = activity.findViewById<FrameLayout>(R.id.viewBottomTabContainer)
        flBottom.setPadding(flBottom.paddingLeft, 0, flBottom.paddingRight, flBottom.paddingBottom)
    }
}

/**
 * 进入房间（如果 roomId 可用）
 */
fun enterRoomIfRoomIdAvailable(activity: MainActivity, intent: Intent?) {
    // launchWhenStarted suspends the block until the activity is at least STARTED. A call made
    // from onCreate therefore joins only after start. A missing room id becomes an empty string,
    // so nothing is joined.
    activity.lifecycleScope.launchWhenStarted {
        // If the intent is null or any extra is absent, the values fall back to "" and false. For
        // example, an intent with only arg_room_id "r1" takes the non-CallKit branch and joins r1.
        val roomId = intent?.getStringExtra("arg_room_id") ?: ""
        val needJoinPopUpPartyRoom = intent?.getBooleanExtra("arg_is_pop_up_party_room", false)
                ?: false
        val needJoinFriendRouletteRoom = intent?.getBooleanExtra("arg_is_friend_roulette_room", false)
                ?: false
        val fromCallKit = intent?.getBooleanExtra("arg_is_call_kit", false)
                ?: false
        // Both branches join the same room with the same source. Only the CallKit branch reports
        // the entry with needJoinPopUpPartyRoom on success. The other branch tells
        // roomCallEventDelegate to push out the chat room on success.
        if (fromCallKit) {
            // A blank id such as "  " skips the join entirely; isNotBlank also rejects
            // whitespace-only ids.
            if (roomId.isNotBlank()) {
                val source = "Call"
                // gameId 0 and entranceType 1 are fixed for call-driven entry. The
                // rejoin-confirmed and failure callbacks are empty, so a failed join produces no
                // reaction in this function.
                RoomModule.service.joinRoomWithRejoinCheck(context = activity,
                        coroutineScope = activity.lifecycleScope,
                        gameId = 0L,
                        roomId = roomId,
                        entranceType = 1,
                        enterSource = source,
                        enterActivity = "AcceptCall",
                        onJoinRoomWithRejoinConfirmed = {},
                        onJoinSuccess = MainActivityExtEnterRoomIfRoomIdAvailableClosure1x2(needJoinPopUpPartyRoom),
                        onJoinFailed = {})
            }
        } else {
            if (roomId.isNotBlank()) {
                val source = "Call"
                RoomModule.service.joinRoomWithRejoinCheck(context = activity,
                        coroutineScope = activity.lifecycleScope,
                        gameId = 0L,
                        roomId = roomId,
                        entranceType = 1,
                        enterSource = source,
                        enterActivity = "AcceptCall",
                        onJoinRoomWithRejoinConfirmed = {},
                        onJoinSuccess = {
                            roomCallEventDelegate.onEnterRoomSuccessWithCall(pushOutChatRoom = true)
                        },
                        onJoinFailed = {})
            }
        }
    }
}

/**
 * Sets up the bottom tab bar, the call views and the notify views. The activity itself becomes the
 * navigation listener, and the bar starts on Home.
 */
fun initUnableCallOverlay(activity: MainActivity) {
    activity.findViewById<BottomTabController>(R.id.bottomTabController).setOnNavigationListener(activity)
    // Tab positions are enum ordinals, so the order of MainTab entries must match the bar's item
    // order.
    activity.findViewById<BottomTabController>(R.id.bottomTabController).setPosition(MainTab.Home.ordinal)

    // The call kit view and its top drag layout are handed to the shared roomCallEventDelegate,
    // which also reacts to joins in enterRoomIfRoomIdAvailable.
    roomCallEventDelegate.bindView(activity.findViewById(R.id.viewCallKitView),
            activity.findViewById(R.id.viewCallKitTopDrag))

    val notifyView = activity.findViewById<RoomUnableCallNotifyView>(R.id.viewCallNotifyView)
    notifyView.bindTo(activity)
    // Dragging the notify view's top layout away calls the closure that carries this activity.
    activity.findViewById<TopDragDismissLayout>(R.id.viewNotifyTopDrag).onDismissListener = MainActivityExtInitUnableCallOverlayClosure1x1(activity)
    activity.findViewById<android.widget.ImageView>(R.id.swipeViewContainer).setOnTouchListener(SwipeViewTouchListener(activity))

    val viewHomeParent = activity.findViewById<ConstraintLayout>(R.id.viewHomeParent)
    // Applies the initial keyboard insets to the home parent, passing null as the third argument.
    activity.onKeyboardInsetsChanged(activity, viewHomeParent, null)
}

/**
 * Returns true when either the group id or the catch-up user id is non-empty. A null intent, or
 * one with neither extra, gives false. For example, arg_group_id "g1" alone gives true.
 */
fun Intent?.hasChatExtra(): Boolean {
    val goToGroupId = this?.getStringExtra("arg_group_id") ?: ""
    val catchUpUserId = this?.getStringExtra("arg_catch_up_user_id") ?: ""
    return goToGroupId.isNotEmpty() || catchUpUserId.isNotEmpty()
}

/**
 * Switches tabs from the "_home_tab" extra; a null intent does nothing. Home, Explore and Chat
 * show the mini creator overlay, while Feed hides it. The navigators are posted to the tab bar's
 * queue, so the switch runs after the current pass.
 */
fun MainActivity.selectHomeTab(intent: Intent?) {
    val activity = this
    intent?.let {
        // currentTab must already hold a value, because !! throws when it is null. Its ordinal is
        // the default, so an intent without "_home_tab" keeps the current tab.
        val defaultPosition = activity.mainViewModel.currentTab.value!!.ordinal
        val tab = MainTab.fromInt(intent.getIntExtra("_home_tab", defaultPosition))
        LogUtil.info("MainActivity", "bottomTabController.setPosition ---- $tab")
        // Tabs other than these four fall into the empty else branch and change nothing.
        when (tab) {
            MainTab.Home -> {
                activity.updateRoomMiniCreatorOverlay(true)
                activity.findViewById<BottomTabController>(R.id.bottomTabController).post(HomeTabNavigator(activity))
            }
            MainTab.Explore -> {
                activity.updateRoomMiniCreatorOverlay(true)
                activity.findViewById<BottomTabController>(R.id.bottomTabController).post(ExploreTabNavigator(activity))
            }
            MainTab.Chat -> {
                activity.updateRoomMiniCreatorOverlay(true)
                activity.findViewById<BottomTabController>(R.id.bottomTabController).post(ChatTabNavigator(activity))
            }
            MainTab.Feed -> {
                activity.updateRoomMiniCreatorOverlay(false)
                activity.findViewById<BottomTabController>(R.id.bottomTabController).post(FeedTabNavigator(activity))
            }
            else -> {}
        }
    }
}

/**
 * Runs the creation-time setup in a fixed order. The bulk view model starts observing the
 * lifecycle, chat is initialised, the client id is checked and timestamps are set. Intent handling
 * is then posted, and the intent is routed. Bluetooth, reporting and IO work start last. startTime
 * is set here before handleRoomCallIntent reads it.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun onCreateExt(activity: MainActivity) {
    val intent = activity.intent

    val handleDailyCallSwitch = intent?.getIntExtra("arg_request_turn_on_daily_call", 0)
            ?: 0
    LogUtil.info("MainActivity", "onCreate()---   handleDailyCallSwitch = $handleDailyCallSwitch")


    val bulkViewModel = activity.bulkViewModel
    activity.lifecycle.addObserver(bulkViewModel)
    ChatModule.service.init(activity)
    activity.setStatusBarStyle(ContextCompat.getColor(activity, R.color.home_title_color))
    // MQTT clientId 为空白或默认值时发送事件
    val user = AccountManager.currentUser()
    // A null client id skips the check. A blank id, or one starting with "MQTTClient" such as
    // "MQTTClient42", posts ShowOthersLoginMyAccountWinEvent with code 2.
    if (user.myClientId != null && (user.myClientId.isBlank() || user.myClientId.startsWith("MQTTClient"))) {
        RxBus.getInstance().subject.onNext(ShowOthersLoginMyAccountWinEvent(2))
    }
    StringUtils.isMainLaunched = true
    activity.startTime = System.currentTimeMillis()
    // 清除所有的通知
    PushNotificationManager.cleanAllNotification2()
    // 超过24小时则更新初始化数据时间
    val init_contact_time = AppPrefs.getLong("LOGIN_INIT_DATA_TIME${AccountManager.currentUser().uid}")
    val current_time = System.currentTimeMillis()
    // The threshold is 86,400,000 ms. For example, a time stored 25 hours ago differs by
    // 90,000,000 ms and is refreshed. abs() also refreshes it when the clock has moved back more
    // than a day.
    if (abs(current_time - init_contact_time) > 1000 * 60 * 60 * 24) {
        putUserLong("LOGIN_INIT_DATA_TIME", current_time)
    }
    // Posting defers intent handling until after onCreate returns. The init check follows about
    // 500 ms later on the same handler.
    mainHandler.post(HandleIntentRunnable(activity))

    mainHandler.postDelayed(EnsureInitRunnable(activity), 500L)

    // Routing precedence: a "from_call" intent is handled as a room call, then chat extras open a
    // chat, and only otherwise is room recovery combined with a room-id join. Note that
    // "from_call" is a different key from the "arg_is_call_kit" extra read in
    // enterRoomIfRoomIdAvailable.
    val fromCallKit = activity.intent?.getBooleanExtra("from_call", false) ?: false
    if (fromCallKit) {
        handleRoomCallIntent(activity, activity.intent)
    } else if (activity.intent.hasChatExtra()) {
        activity.onEnterChatFromMissedPush(activity.intent)
    } else {
        // Recovery of a room left by an exception waits 350 ms. The room-id join below starts
        // independently and waits for STARTED.
        activity.lifecycleScope.launch {
            delay(350)
            RoomModule.service.enterPlayingRoomInCaseQuitByException(activity)
        }
        enterRoomIfRoomIdAvailable(activity, activity.intent)
    }

    LogUtil.debugWithTag("bluetooth", "establishProfileConnection profile=${BluetoothProfile.A2DP}")
    // adapter?. skips the call when there is no Bluetooth adapter, and any exception thrown by
    // getProfileProxy is caught.
    try {
        BluetoothUtil.adapter?.getProfileProxy(AppContext.context, BluetoothUtil.profileListener, BluetoothProfile.A2DP)
    } catch (e: Throwable) {
        // 忽略蓝牙连接异常
    }
    CommonModule.service.startActiveUserReporting()
    // The closure runs on Dispatchers.IO inside the activity's lifecycle scope, so it is cancelled
    // when the activity is destroyed.
    activity.lifecycleScope.launch(Dispatchers.IO, block = MainActivityExtDelayHandleInIOClosure(activity))

    // This subscription is tied to the activity through disposeWith instead of the bindUntilEvent
    // pattern used in bindObservers.
    RxBus.getInstance().toObservable(BulkCommonEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(WebAssetsConsumer(activity))
            .disposeWith(activity)
}

/**
 * Opens the chat named by a missed-push intent. A group id takes precedence over a catch-up user
 * id, and with neither nothing is launched. For example, arg_catch_up_user_id "u7" with
 * arg_is_catch_up_contact false opens a private chat with auto-join of the popup party set.
 */
@Suppress("UNCHECKED_CAST")
fun MainActivity.onEnterChatFromMissedPush(intent: Intent?) {
    val goToGroupId = intent?.getStringExtra("arg_group_id") ?: ""
    val catchUpUserId = intent?.getStringExtra("arg_catch_up_user_id") ?: ""
    val isCatchUpContact = intent?.getBooleanExtra("arg_is_catch_up_contact", false)
            ?: false
    val catchUpName = intent?.getStringExtra("arg_catch_up_name") ?: ""
    val catchUpContactPhoneNumber = intent?.getStringExtra("arg_catch_up_contact_phone_number") ?: ""

    LogUtil.info("MainActivity", "onEnterChatFromMissedPush()---  abcabc groupId = $goToGroupId && catchUpUserId = $catchUpUserId")

    // Any exception while closing or launching is caught and logged through CacheErrorLogger, so
    // it does not escape the coroutine.
    this.lifecycleScope.launch(context = Dispatchers.Main) {
        try {
            RxBus.getInstance().subject.onNext(CloseChatRoomOnTopEvent())
            // The 1200 ms pause comes after the close event is posted and before a new chat room
            // is launched.
            delay(1200)
            AppContext.context
            if (goToGroupId.isNotEmpty()) {
                val param = ChatEntity(ChatUtil.buildChatId(ChatType.GROUP_CHAT.ordinal, goToGroupId))
                param.autoJoinPopupParty = true
                ChatModule.service.launchChatRoom(param)
            } else if (catchUpUserId.isNotEmpty()) {
                // Catch-up contacts use buildChatIdByType and the group-chat flags, without
                // autoJoinPopupParty. Other users use buildChatId with auto-join.
                if (isCatchUpContact) {
                    val curCatchUpUserId = ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, catchUpUserId)
                    val param = ChatEntity(curCatchUpUserId, canToGroupChat = true, isCatchUpContact = true)
                    ChatModule.service.launchChatRoom(param)
                } else {
                    val param = ChatEntity(ChatUtil.buildChatId(ChatType.PRIVATE_CHAT.ordinal, catchUpUserId))
                    param.autoJoinPopupParty = true
                    ChatModule.service.launchChatRoom(param)
                }
            }
        } catch (e: Throwable) {
            CacheErrorLogger.logError(e, "onEnterChatFromMissedPush()---   exception = ", "MainActivity")
        }
    }
}

/**
 * Does nothing unless the intent carries a RoomCallPushData parcel. With a parcel, it posts
 * CallEndEvent(true), reports early CallKit opens and sends the answered task. It then posts
 * JoinRoomFromCallEvent and joins through enterRoomIfRoomIdAvailable with the same intent.
 */
fun handleRoomCallIntent(activity: MainActivity, intent: Intent?) {
    intent?.getParcelableExtra<RoomCallPushData>("arg_room_call_push_message")?.let { pushData ->
        RxBus.getInstance().subject.onNext(CallEndEvent(true))
        // startTime is set in onCreateExt, so this measures time since creation. For example, a
        // call 4,000 ms after creation is within 10,000 ms and is reported; one at 12,000 ms is
        // not.
        val ringerDismissAfterCallkit = abs(System.currentTimeMillis() - activity.startTime) <= 10000
        if (ringerDismissAfterCallkit) {
            OthersAmp.openAppReport2("CallKit", "CallKit", null)
        }
        // The answered task pairs a private chat id built from the caller's userId with a default
        // room object for the pushed roomId.
        val param = RoomCallAnsweredParam()
        param.setChatId(ChatType.PRIVATE_CHAT.ordinal, pushData.userId)
        param.setRoomInfo(getDefaultRoomWithRoomId(pushData.roomId))
        MsgTaskManager.sendTask(param)
        RxBus.getInstance().subject.onNext(JoinRoomFromCallEvent())
        // The room id here comes from "arg_room_id" on the same intent, not from pushData.roomId.
        enterRoomIfRoomIdAvailable(activity, intent)
    }

}


/**
 * Runs clipboard change detection on resume with an empty callback.
 */
fun onResumeExt() {
    ClipboardChangeDetector.detect({ })
}

/**
 * 更新房间悬浮按钮的状态
 * @param visible 是否可见
 */
fun MainActivity.updateRoomMiniCreatorOverlay(visible: Boolean) {
    // Cancelling pendingRunnable first stops an earlier scheduled change from overriding this one.
    // Only alpha changes, so at 0 the view stays in the layout with its visibility unchanged.
    findViewById<RoomMiniCreatorOverlayView>(R.id.viewRoomMiniCreatorOverlay).removeCallbacks(pendingRunnable)
    findViewById<RoomMiniCreatorOverlayView>(R.id.viewRoomMiniCreatorOverlay).alpha = if (visible) 1f else 0f
}

/**
 * 刷新swipeView
 * @param executeCallback 是否尝试显示swipeView
 */
fun updateSwipeView(activity: MainActivity, executeCallback: Boolean) {
    // The image shown is the newest cache entry. A ChatRoomFragment capture with no chat open
    // falls back to the entry before it. A RollCallPreviewFragment capture gets a black
    // background, and with no usable bitmap the container is hidden.
    if (executeCallback) {
        var curBitmap: Bitmap? = null
        var isRollCall = false
        var hasCur = false
        val swipeViews = SwipeViewCache.swipeViews
        if (swipeViews != null
                && swipeViews.size > 0) {
            // With a cache of [A, B], B is used. If B's bitmap is null, nothing is shown, even
            // when A has one.
            val cur = swipeViews[swipeViews.size - 1]
            if (cur?.bm != null) {
                val isChatRoom = !TextUtils.isEmpty(cur.TAG) && cur.TAG!!.contains("ChatRoomFragment")
                isRollCall = !TextUtils.isEmpty(cur.TAG) && cur.TAG!!.contains("RollCallPreviewFragment")
                if (isChatRoom) {
                    // Example: [A, B(ChatRoomFragment)] with no current chat id shows A; a
                    // one-entry cache [B] shows nothing because index size - 2 is negative.
                    if (TextUtils.isEmpty(ChatThreadModule.service.getChatThreadAction().getCurrentChatId())) {
                        // 当前没有打开的聊天时改用上一张截图
                        if (swipeViews.size - 2 >= 0) {
                            val pre = swipeViews[swipeViews.size - 2]
                            if (pre?.bm != null) {
                                curBitmap = pre.bm
                                hasCur = true
                            }
                        }
                    } else {
                        curBitmap = cur.bm
                        hasCur = true
                    }
                } else {
                    curBitmap = cur.bm
                    hasCur = true
                }
            }
        }
        // hasCur is set only when a bitmap was chosen, so the else branch clears the background
        // and hides the container.
        if (hasCur) {
            activity.findViewById<ImageView>(R.id.swipeViewContainer).setImageBitmap(curBitmap)
            activity.findViewById<ImageView>(R.id.swipeViewContainer).setVisible(true)
            if (isRollCall) {
                activity.findViewById<ImageView>(R.id.swipeViewContainer).setBackgroundResource(R.color.colorBlack)
            } else {
                activity.findViewById<ImageView>(R.id.swipeViewContainer).setBackgroundResource(R.drawable.transparent)
            }
            LogUtil.info("MainActivity", "updateSwipeViewEvent()---   setVisible(true)  ")
        } else {
            activity.findViewById<ImageView>(R.id.swipeViewContainer).setBackgroundResource(R.drawable.transparent)
            activity.findViewById<ImageView>(R.id.swipeViewContainer).setVisible(false)
            LogUtil.info("MainActivity", "updateSwipeViewEvent()---   setVisible(false) ")
        }
    } else {
        // executeCallback false skips the cache lookup entirely and always hides the container
        // with a transparent background.
        activity.findViewById<ImageView>(R.id.swipeViewContainer).setBackgroundResource(R.drawable.transparent)
        activity.findViewById<ImageView>(R.id.swipeViewContainer).setVisible(false)
        LogUtil.info("MainActivity", "updateSwipeViewEvent()---   setVisible(false) ")
    }
}
