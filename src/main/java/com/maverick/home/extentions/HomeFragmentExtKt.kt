/*
 * Wires a HomeFragment's home screen: click handlers, event-bus and view-model subscriptions, list
 * refreshes and the home camera preview, all as extension functions that read and write the
 * fragment's own fields. Bus events are handed to consumer objects built with the fragment,
 * usually after observeOn moves them to the main thread. View-model observers call refreshData,
 * updateRoomState or the camera functions, which rebuild homeViewModel's items and notify the
 * RecyclerView adapter. lastEventTime throttles reloads, isShowingDialog remembers the last
 * active-room state, and setCameraFlags keeps isFirstLoad and isCameraReady opposite so bindCamera
 * and unbindCamera skip repeated work. Every view lookup is force-unwrapped, so these functions
 * must only run while the fragment's view exists.
 */
package com.maverick.home.extentions

import android.Manifest
import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.event.ChatThreadChangedEvent
import com.google.android.gms.ads.AdLoader
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.entity.home.HomeNotificationData
import com.maverick.base.event.AppBackFrontSwitchEvent
import com.maverick.base.event.CallEvent
import com.maverick.base.event.ClearAddFriendsRedPointEvent
import com.maverick.base.event.ConnectContactEvent
import com.maverick.base.event.FollowAllEvent
import com.maverick.base.event.GooglePaySuccessEvent
import com.maverick.base.event.JoinGroupRoomEvent
import com.maverick.base.event.JoinRoomErrorByUsageExceedEvent
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.MyselfKickedFromRoom
import com.maverick.base.event.OnPauseEvent
import com.maverick.base.event.OnResumeEvent
import com.maverick.base.event.OnStartEvent
import com.maverick.base.event.OnStopEvent
import com.maverick.base.event.OpenAppStreakUpdateEvent
import com.maverick.base.event.PokeEvent
import com.maverick.base.event.ProfileJoinEvent
import com.maverick.base.event.PushToPokerUserEvent
import com.maverick.base.event.ReadNotificationEvent
import com.maverick.base.event.RefreshNoticeEvent
import com.maverick.base.event.RelationshipUpdatedEvent
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.event.SearchJoinEvent
import com.maverick.base.event.UpdateABTestEvent
import com.maverick.base.event.UpdateAddFriendsRedPointEvent
import com.maverick.base.event.UsageTimeRefreshChangeEvent
import com.maverick.base.event.UserActivityClearReadPointEvent
import com.maverick.base.event.UserActivityNewMsgEvent
import com.maverick.base.event.group.ChatRoomJoinEvent
import com.maverick.base.event.group.GroupInfoUpdateEvent
import com.maverick.base.event.group.PushRoomRequestEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.disposeWith
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.markClickTime
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.observeNonNull
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.user.repository.RepositoryLog
import com.maverick.base.modules.CallModule
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.ProfileModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.SearchModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.modules.main.MainTab
import com.maverick.base.mqtt.MqttClientConnectedEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.util.login.SkyLabUtil
import com.maverick.common.home.CatchUpCallListEvent
import com.maverick.common.home.CatchUpCallUpdateEvent
import com.maverick.common.home.PopUpAddYourMayKnowFriendsEvent
import calendar.CalendarEvent
import com.maverick.home.adapter.viewholder.HomeFriendsNotInRoomViewHolder
import com.maverick.home.fragment.HomeFragment
import com.maverick.home.manager.HomeFriendsStateManager
import com.maverick.home.manager.ListDiffCallback
import com.maverick.home.viewmodel.PopUpAddFriend
import com.maverick.home.widget.HomeCameraView
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.FragmentEvent
import app.event.HeadRefreshEvent
import app.event.HomeFollowingRefreshEvent
import event.RoomForwardEvent
import app.event.RoomMatchedEvent
import app.event.RoomRequestBusyEvent
import app.event.RoomStateEvent
import app.event.RoomUpdateEvent
import app.event.UpdateProfileEvent
import app.event.UserEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import app.home.item.FriendListItem
import app.home.item.RecentlyOnlineUserItem
import lifecycle.bindLifecycle
import java.util.concurrent.TimeUnit

/**
 * Installs click listeners on the header views plus a scroll-to-top observer. Each listener logs
 * the click, then acts only when elapsedSinceLastClick for that view is strictly greater than its
 * threshold (1200 ms for the profile icon, 500 ms for the others) or the view is Checkable. For
 * example, 501 ms passes the 500 ms check and 500 ms does not. markClickTime is called with the
 * same timestamp before the action runs.
 */
fun HomeFragment.bindListener() {
    val viewProfileIcon = view?.findViewById<View>(R.id.viewProfileIcon)!!
    viewProfileIcon.setOnClickListener {
        ClickLogUtil.log(it, "it.toString()", "APP_CLICK_TAG")
        val now = SystemClock.uptimeMillis()
        // ignore repeated clicks inside the debounce interval
        if (ClickTimeTracker.elapsedSinceLastClick(viewProfileIcon, now) > 1200L || viewProfileIcon is Checkable) {
            markClickTime(viewProfileIcon, now)
            activity?.let {
                // The profile opened is the current user's; when the fragment is detached,
                // activity is null and nothing is launched.
                ProfileModule.service.toProfileAct(it, UserProfileIntent(UserManager.getCurrentUser()))
            }
        }
    }

    val textSearch = view?.findViewById<View>(R.id.textSearch)!!
    textSearch.setOnClickListener {
        ClickLogUtil.log(it, "it.toString()", "APP_CLICK_TAG")
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(textSearch, now) > 500L || textSearch is Checkable) {
            markClickTime(textSearch, now)
            SearchModule.service.launchSearch(context)
        }
    }
    val viewHomeNotification = view?.findViewById<View>(R.id.viewHomeNotification)!!
    viewHomeNotification.setOnClickListener {
        ClickLogUtil.log(it, "it.toString()", "APP_CLICK_TAG")
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(viewHomeNotification, now) > 500L || viewHomeNotification is Checkable) {
            markClickTime(viewHomeNotification, now)
            // Opening notifications resets the new-friend count to zero: the value is set directly
            // on the main thread and posted from any other thread.
            val notificationCount = homeViewModel.newFriendCount
            if (isMainThread()) {
                notificationCount.setValue(0)
            } else {
                notificationCount.postValue(0)
            }
            // A null announcement, or any null field in it, becomes an empty string, so
            // HomeNotificationData always receives four non-null strings.
            val content = homeViewModel.announcement
            val title = content?.title.orEmpty()
            val body = content?.body.orEmpty()
            val id = content?.identifier.orEmpty()
            val message = content?.message.orEmpty()
            HomeModule.service.launchHomeNotificationFragment(HomeNotificationData(title, body, id, message))
        }
    }
    val viewHomeAddFriend = view?.findViewById<View>(R.id.viewHomeAddFriend)!!
    viewHomeAddFriend.setOnClickListener {
        ClickLogUtil.log(it, "it.toString()", "APP_CLICK_TAG")
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(viewHomeAddFriend, now) > 500L || viewHomeAddFriend is Checkable) {
            markClickTime(viewHomeAddFriend, now)
            HomeModule.service.launchHomeAddFriendFragment()
        }
    }
    val viewHomeDayNotification = view?.findViewById<View>(R.id.viewHomeDayNotification)!!
    viewHomeDayNotification.setOnClickListener {
        ClickLogUtil.log(it, "it.toString()", "APP_CLICK_TAG")
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(viewHomeDayNotification, now) > 500L || viewHomeDayNotification is Checkable) {
            markClickTime(viewHomeDayNotification, now)
            ShareThirdModule.service.launchOpenAppStreakShare(context, 0)
        }
    }
    // Every emission of scrollTrigger jumps the home list back to position 0, whatever value it
    // carries.
    observe(mainViewModel.scrollTrigger) {
        view?.findViewById<RecyclerView>(R.id.recyclerViewHome)!!.scrollToPosition(0)
    }
}

/**
 * Subscribes the fragment to bus events and view-model data, with lifetimes chosen per stream.
 * bindUntilEvent(DESTROY) lasts until the fragment is destroyed and bindUntilEvent(DESTROY_VIEW)
 * ends with its view. Other streams end through bindToLifecycle, bindLifecycle or disposeWith.
 * Each consumer receives the fragment so it can call back into the functions in this file. Streams
 * without observeOn deliver on whatever thread posted the event.
 */
fun HomeFragment.bindOtherEvent() {
    RxBus.instance.toObservable(ConnectContactEvent::class.java)
        .compose(bindUntilEvent(FragmentEvent.DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(ConnectContactConsumer(this))

    // This subscription ends at DESTROY_VIEW rather than DESTROY, so minimise events are handled
    // only while a view is present.
    RxBus.instance.toObservable(RoomMinimizeEvent::class.java)
        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(RoomMinimizeConsumer(this))

    RxBus.instance.toObservable(MyselfKickedFromRoom::class.java)
        .compose(bindUntilEvent(FragmentEvent.DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(KickedFromRoomConsumer(this))

    RxBus.instance.toObservable(RoomMatchedEvent::class.java)
        .compose(bindUntilEvent(FragmentEvent.DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(JoinRoomWithAutoRematchConsumer(this))


    // Uses the sticky variant of the bus, unlike the plain toObservable calls around it.
    RxBus.instance.toObservableWithSticky(JoinRoomEvent::class.java)
        .compose(bindUntilEvent(FragmentEvent.DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(JoinRoomEventConsumer(this))

    // The three filters come after observeOn, so they run on the main thread in the order written.
    // An update reaches RoomEndedDialogHandler only when all three accept it.
    RxBus.instance.toObservable(RoomUpdateEvent::class.java)
        .compose(bindUntilEvent(FragmentEvent.DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .filter (CurrentRoomPredicate)
        .filter (NotSelfSeatPredicate)
        .filter (NonRoomActivityPredicate)
        .subscribe(RoomEndedDialogHandler(this))


    RxBus.instance.toObservable(RoomForwardEvent::class.java)
        .bindToLifecycle(this)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(RoomSyncEventConsumer(this))

    RxBus.instance.toObservable(RoomRequestBusyEvent::class.java)
        .bindToLifecycle(this)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(RoomRequestBusyConsumer(this))

    RxBus.instance.toObservable(PushRoomRequestEvent::class.java)
        .bindToLifecycle(this)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(PushRoomRequestConsumer(this))

    RxBus.instance.toObservable(ChatRoomJoinEvent::class.java)
        .bindToLifecycle(this)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(ChatRoomJoinConsumer(this))

    RxBus.instance.toObservable(CallEvent::class.java)
        .bindToLifecycle(this)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CallEventConsumer(this))

    RxBus.instance.toObservable(PokeEvent::class.java)
        .bindToLifecycle(this)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(PokeEventConsumer(this))


    //profile里join事件
    RxBus.instance.toObservable(ProfileJoinEvent::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ProfileJoinHandler(this))

    //search里join事件
    RxBus.instance.toObservable(SearchJoinEvent::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(SearchJoinHandler(this))

    //群聊相关 start

    RxBus.instance.toObservable(JoinGroupRoomEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(JoinGroupRoomHandler(this))

    RxBus.instance.toObservable(CatchUpCallListEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UserEventConsumer(this))

    RxBus.instance.toObservable(CatchUpCallUpdateEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CatchUpCallUpdateConsumer(this))

    // debounce emits only the last event after one second of quiet. It emits on a timer thread,
    // which is why observeOn follows it. For example, events at 0, 0.4 and 0.9 s produce one
    // delivery at about 1.9 s.
    RxBus.instance.toObservable(HomeFollowingRefreshEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .debounce(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UserInfoEventHandler(this))

    RxBus.instance.toObservable(RelationshipUpdatedEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RelationshipUpdatedHandler(this))

    RxBus.instance.toObservable(FollowAllEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FollowAllEventConsumer(this))

    // Bound to viewLifecycleOwner, so this subscription follows the view's lifecycle rather than
    // the fragment's.
    RxBus.instance.toObservable(UserEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .bindLifecycle(viewLifecycleOwner)
            .subscribe(MayKnowUserUpdateHandler(this))

    // Here bindLifecycle receives the fragment itself, not its view lifecycle owner as in the
    // UserEvent stream above.
    RxBus.instance.toObservable(RoomStateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .bindLifecycle(this)
            .subscribe(FriendOnlineEventConsumer(this))

    RxBus.instance.toObservable(ChatThreadChangedEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChatRoomEventConsumer(this))

    RxBus.instance.toObservable(GroupInfoUpdateEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GroupInfoUpdateConsumer(this))

    //群聊相关 end

    observe(homeViewModel.friendsUpdated) {
        // "friendsUpdated" is neither "OnResumeEvent" nor "switchTab", so refreshData does not
        // rebuild the list; only its 5-second-gated reload can run.
        refreshData("friendsUpdated")
    }
    observe(homeViewModel.newFriendCount) {
        LogUtil.i("notificationCount ---> $it")
    }

    // Room-state changes are applied only while the fragment is resumed, and then with a diffed
    // list rebuild.
    observe(mainViewModel.mainRoomState) {
        if (isResumed) {
            updateRoomState(true)
        }
    }
    observe(homeViewModel.addFriendRedPoint) {
        LogUtil.e("notificationCount ---> ${it.size}")

        // The badge shows the number of entries and is hidden when there are none: three entries
        // show "3", zero hides it.
        val viewHomeAddFriendBadge = view?.findViewById<TextView>(R.id.viewHomeAddFriendBadge)!!
        viewHomeAddFriendBadge.text = "${it.size}"

        viewHomeAddFriendBadge.setVisible(it.isNotEmpty())
    }

    RxBus.instance.toObservable(UserActivityNewMsgEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UserActivityNewMsgConsumer(this))

    RxBus.instance.toObservable(UserActivityClearReadPointEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ClearReadPointConsumer(this))

    // Sticky variant plus a one-second debounce: a burst of refresh requests collapses into one
    // delivery, moved to the main thread after debouncing.
    RxBus.instance.toObservableWithSticky(RefreshNoticeEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .debounce(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RefreshNoticeConsumer(this))

    RxBus.instance.toObservable(OpenAppStreakUpdateEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(StreakUpdateConsumer(this))

    RxBus.instance.toObservable(ReadNotificationEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ReadNotificationHandler(this))

    RxBus.instance.toObservable(UpdateAddFriendsRedPointEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AddFriendsRedPointUpdateHandler(this))

    RxBus.instance.toObservable(ClearAddFriendsRedPointEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ClearAddFriendsRedPointHandler(this))

    RxBus.instance.toObservable(PushToPokerUserEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PushToPokerConsumer(this))

    observeNonNull(homeViewModel.onlineStatus) {
        view?.findViewById<TextView>(R.id.txtOnlineValue)!!.text = it.toString()
    }

    observeNonNull(homeViewModel.roomCount) {
        view?.findViewById<TextView>(R.id.txtRoomValue)!!.text = it.toString()
    }


    //skylabs.
    RxBus.instance.toObservable(UpdateABTestEvent::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateABTestConsumer(this))

    // Disposed through disposeWith(this) instead of a lifecycle compose, like the usage-time, MQTT
    // and Google Pay streams below.
    RxBus.instance.toObservable(JoinRoomErrorByUsageExceedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(JoinRoomUsageExceedConsumer(this)).disposeWith(this)

    RxBus.instance.toObservable(UsageTimeRefreshChangeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UsageTimeRefreshConsumer(this))
            .disposeWith(this)

    // Heartbeats must pass ThousandTickPredicate on the main thread before TimerTickConsumer sees
    // them, and the stream stops with the view.
    RxBus.instance.toObservable(HeartBeatEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .filter (ThousandTickPredicate)
            .subscribe(TimerTickConsumer(this))

    // Selecting the home tab removes any pending message 1 and posts a new one 300 ms later, so
    // two switches to Home within 300 ms yield a single message.
    observe(mainViewModel.currentTab) { tab ->
        if (tab == MainTab.Home) {
            uiHandler.removeMessages(1)
            uiHandler.sendEmptyMessageDelayed(1, 300)
        }
    }

    // There are three cases. Inside an active room, the controller only schedules a bind.
    // Otherwise, if the emitted value is MainTab.Home, camera permission is granted and the SkyLab
    // switch is on, the camera is opened, its view resumed and shown, and the flags set on. In
    // every other case, the flags are set off and scheduleBindCamera is called.
    observe(mainViewModel.cameraVisible) {
        if (RoomModule.service.isInActiveRoom()) {
            cameraController?.scheduleBindCamera()
        } else if (it == MainTab.Home && hasCameraPermission() && SkyLabUtil.isCameraOnHomePage()) {
            cameraController?.openCamera()
            view?.findViewById<HomeCameraView>(R.id.viewHomeCamera)!!.onResume()
            view?.findViewById<HomeCameraView>(R.id.viewHomeCamera)!!.setVisible(true)
            setCameraFlags(true)
           LogUtil.info(tagName, "camera home:   cameraController.scheduleBindCamera() 切换Tab 打开相机" )
        } else {
            setCameraFlags(false)
            cameraController?.scheduleBindCamera()
            LogUtil.info(tagName, "camera home:   cameraController.scheduleBindCamera() 切换Tab 关闭相机")
        }
    }

    // Passing "OnResumeEvent" makes refreshData rebuild the items and redraw the whole list before
    // its time-gated reload.
    observe(homeViewModel.roomStatusChanged) {
        refreshData("OnResumeEvent")
    }


    // Neither this stream nor the OnStopEvent one has observeOn, so their predicates and consumers
    // run on the posting thread.
    RxBus.instance.toObservable(OnStartEvent::class.java).bindToLifecycle(this)
        .filter(OnStartPredicate(this))
        .subscribe(HomeFragmentStartConsumer(this))

    // throttleFirst comes before the filter. Only the first resume in each 500 ms window is tested
    // at all, and one rejected by OnResumePredicate still blocks the rest of that window.
    RxBus.instance.toObservable(OnResumeEvent::class.java).bindToLifecycle(this)
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .filter(OnResumePredicate(this))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(HomeFragmentResumeConsumer(this))

    RxBus.instance.toObservable(CalendarEvent::class.java).bindToLifecycle(this)
            .filter(CalendarEventPredicate(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HomeFragmentCalendarConsumer(this))

    // As with resume events, throttling precedes the predicate, so a filtered-out pause still uses
    // up its 500 ms window.
    RxBus.instance.toObservable(OnPauseEvent::class.java)
            .bindToLifecycle(this)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .filter(OnPausePredicate(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(OnPauseHandler(this))
    RxBus.instance.toObservable(OnStopEvent::class.java)
            .bindToLifecycle(this)
            .filter(OnStopPredicate(this))
            .subscribe(OnStopHandler(this))

    RxBus.instance.toObservable(UpdateProfileEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyHeadUpdateConsumer(this))

    RxBus.instance.toObservable(HeadRefreshEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyHeadRefreshConsumer(this))

    // 后台切前台
    RxBus.instance.toObservable(AppBackFrontSwitchEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(AppBackFrontSwitchConsumer(this))

    RxBus.instance.toObservable(MqttClientConnectedEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(MqttConnectedConsumer(this)).disposeWith(this)


    // google play 购物成功后通知首页
    RxBus.instance.toObservable(GooglePaySuccessEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GooglePaySuccessConsumer(this)).disposeWith(this)
}

/**
 * Needs an attached context; context!! throws otherwise.
 */
fun HomeFragment.hasCameraPermission(): Boolean {
   return ContextCompat.checkSelfPermission (context!!,Manifest.permission.CAMERA)==
            PackageManager.PERMISSION_GRANTED
}

/**
 * Requests a native ad with a builder for the fixed ad unit, then redraws the first item whose
 * class is exactly FriendListItem. Subclasses do not match, and when no item matches (index -1)
 * nothing is redrawn.
 */
fun HomeFragment.loadAdAndRefreshFriendItem() {
    homeViewModel.requestGoogleNativeAd(AdLoader.Builder(context, "ca-app-pub-0000000000000000/0000000000"))
    val adPos = homeViewModel.friendsItems.indexOfFirst {
        it::class == FriendListItem::class
    }
    if (adPos >= 0) view?.findViewById<RecyclerView>(R.id.recyclerViewHome)!!.adapter?.notifyItemChanged(adPos)
}

/**
 * Logs first, then returns at once when isCameraReady is true, as it is after
 * setCameraFlags(false), so a second unbind in a row does nothing. Otherwise it sets the flags off
 * and hides and pauses the camera view. It then clears every pending callback and message on the
 * controller's handler before sending message 2 with no delay. If cameraController or its handler
 * is null, that last step is skipped.
 */
fun HomeFragment.unbindCamera() {
    RepositoryLog.logWithFlag(
        isCameraReady,
        "camera home:   cameraController.scheduleUnbindCamera()  关闭相机  ",
        tagName
    )
    if (isCameraReady) return
    setCameraFlags(false)
    view?.findViewById<HomeCameraView>(R.id.viewHomeCamera)!!.setVisible(false)
    view?.findViewById<HomeCameraView>(R.id.viewHomeCamera)!!.onPause()
    cameraController?.cameraHandler?.apply {
        removeCallbacksAndMessages(null)
        sendEmptyMessageDelayed(2, 0)
    }
    LogUtil.info(tagName, "camera home:   cameraController.scheduleUnbindCamera()  真正 关闭相机")
}

/**
 * Opens the home camera only when every guard passes, in this order. The SkyLab camera switch must
 * be on. isFirstLoad must be false; it is true after setCameraFlags(true), so a camera already on
 * is not reopened. Camera permission must be granted, the user must not be in an active room, and
 * the tab must be visible with the app in the foreground. Then the flags go on, the view is shown
 * and resumed, and the controller opens the camera.
 */
fun HomeFragment.bindCamera() {
    LogUtil.info(tagName, "camera home:   cameraController.scheduleBindCamera()")
    if (!SkyLabUtil.isCameraOnHomePage()) return
    if (isFirstLoad) {
        return
    }

    /*
     * 没有权限
     */
    if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) !=
        PackageManager.PERMISSION_GRANTED
    ) {
        return
    }


    if (RoomModule.service.isInActiveRoom()) {
        return
    }

    // Both conditions must hold: being on another tab or in the background leaves the camera
    // closed.
    if (!mainViewModel.isTabVisible() || !mainViewModel.isInForeground()) {
        return
    }
    setCameraFlags(true)
    view?.findViewById<HomeCameraView>(R.id.viewHomeCamera)!!.setVisible(true)
    view?.findViewById<HomeCameraView>(R.id.viewHomeCamera)!!.onResume()
    cameraController?.openCamera()
    LogUtil.info(tagName, "camera home:   cameraController.scheduleBindCamera() 打开相机")
}

/**
 * For "OnResumeEvent" and "switchTab" sources, rebuilds the items and redraws the whole list;
 * "switchTab" also calls onSwitchTab. It then asks homeViewModel to reload only when strictly more
 * time than the window has passed since lastEventTime. The window is 60 s for "switchTab" and 5 s
 * for every other source.
 */
fun HomeFragment.refreshData(
    from: String = "",
    needSubscribe: Boolean = false
) {
    LogUtil.info(tagName, "HomeFragment ==> refreshData()  from  = $from")
    if (from == "OnResumeEvent" || from == "switchTab") {
        homeViewModel.buildHomeItems()
        view?.findViewById<RecyclerView>(R.id.recyclerViewHome)!!.adapter?.notifyDataSetChanged()
    }
    if (from == "switchTab") {
        homeViewModel.onSwitchTab()
    }

    // Example: with lastEventTime 10,000 ms ago, "switchTab" skips the reload (10,000 ≤ 60,000)
    // while "friendsUpdated" reloads (10,000 > 5,000).
    var needRefresh: Boolean
    if (from == "switchTab") {
        needRefresh = System.currentTimeMillis() - lastEventTime > 60 * 1000
    } else {
        needRefresh = System.currentTimeMillis() - lastEventTime > 5000
    }
    if (needRefresh) {
        LogUtil.info(tagName, "HomeFragment ==> refreshData()  needSubscribe  = $needSubscribe")
        // The timestamp is stored before the call check, so a reload skipped because of a recently
        // declined or accepted call still starts a new window.
        lastEventTime = System.currentTimeMillis()
        if (CallModule.service.hasRecentCallDeclined() || CallModule.service.hasRecentCallAccepted()) {
            return
        }
        homeViewModel.refreshHomeData(needSubscribe, from)
    }
}

/**
 * refreshData, and when reBindCamera is set (the view was just created or the connection came
 * back) the home camera is bound again.
 */
fun HomeFragment.refreshData2(from: String = "", reBindCamera: Boolean = false) {
    refreshData(from)
    if (reBindCamera) {
        bindCamera()
    }
}

fun HomeFragment.updateRoomState(fromEvent: Boolean = false) {
    // isShowingDialog holds the active-room state from the previous call, so the list scrolls to
    // the top only on the change from in a room to not in a room. The new state is stored after
    // the list refresh.
    if (isShowingDialog && !HomeModule.service.isInActiveRoom()) {
        view?.findViewById<RecyclerView>(R.id.recyclerViewHome)!!.scrollToPosition(0)
    }
    refreshFriendPlayingList(fromEvent)
    isShowingDialog = HomeModule.service.isInActiveRoom()
}

/**
 * Same lookup as loadAdAndRefreshFriendItem without the ad request: only the first exact
 * FriendListItem is redrawn.
 */
fun HomeFragment.refreshFriendItem() {
    val adPos = homeViewModel.friendsItems.indexOfFirst {
        it::class == FriendListItem::class
    }
    if (adPos >= 0) view?.findViewById<RecyclerView>(R.id.recyclerViewHome)!!.adapter?.notifyItemChanged(adPos)
}

/**
 * Rebinds details in place for each visible RecentlyOnlineUserItem without notifying the adapter;
 * the cast requires a LinearLayoutManager. On an empty list both positions are -1, so the do-while
 * still runs once with -1 and the bounds check skips it. Positions whose holder is missing or not
 * a HomeFriendsNotInRoomViewHolder are skipped as well.
 */
fun HomeFragment.refreshVisibleHolders() {
    val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerViewHome)!!
    val layoutManager = (recyclerView.layoutManager as LinearLayoutManager)
    var firstPos = layoutManager.findFirstVisibleItemPosition()
    val lastPos = layoutManager.findLastVisibleItemPosition()
    if (firstPos > lastPos) return
    do {
        if (firstPos >=0 && firstPos < homeViewModel.friendsItems.size) {
            val item = homeViewModel.friendsItems[firstPos]
            if (item is RecentlyOnlineUserItem) {
                val holder = recyclerView.findViewHolderForAdapterPosition(firstPos)
                (holder as? HomeFriendsNotInRoomViewHolder)?.bindDetails(item)
            }

        }
        firstPos++
    } while (firstPos <= lastPos)
}

/**
 * Tracks two Amplitude numbers only when they changed: partyFrequency is compared with
 * offlineCount, and groupCount with onlineCount. After tracking, the compared field is updated so
 * the same value is not sent again. Example: partyFrequency 3 with offlineCount 2 tracks 3 and
 * sets offlineCount to 3, and a later call with both at 3 sends nothing.
 */
fun HomeFragment.refreshFriendPlayingList(refreshList: Boolean = false) {
    if (HomeFriendsStateManager.offlineCount != HomeFriendsStateManager.partyFrequency) {
        val num = HomeFriendsStateManager.partyFrequency
        LogUtil.info(UserPropertyAmp.TAG, "numOfCatchUpCallsPerWeekReport()---  num = $num")
        AmplitudeTracker.trackNumber("NumOfCatchupCallsPerWeek", num)
        HomeFriendsStateManager.offlineCount = HomeFriendsStateManager.partyFrequency
    }

    if (HomeFriendsStateManager.groupCount != HomeFriendsStateManager.onlineCount) {
        val num = HomeFriendsStateManager.groupCount
        LogUtil.info(UserPropertyAmp.TAG, " totalNumOfEnabledCatchupCallsReport()---  num = $num")
        AmplitudeTracker.trackNumber("TotalNumOfEnabledCatchupCalls", num)
        HomeFriendsStateManager.onlineCount = HomeFriendsStateManager.groupCount
    }


    if (refreshList) {
        // ArrayList copies the current items, so the old side of the diff keeps its content while
        // buildHomeItems produces the new list.
        val oldList = ArrayList(homeViewModel.friendsItems)
        val newList = homeViewModel.buildHomeItems()
        LogUtil.debugWithTag(
            "debug_",
            " refreshFriendPlayingList oldList.size = ${oldList.size}  newList.size = ${newList.size}"
        )
        view?.findViewById<RecyclerView>(R.id.recyclerViewHome)!!.adapter?.let {
            // With detectMoves true, reordered items are reported as moves, and dispatchUpdatesTo
            // sends fine-grained notifications instead of a full redraw; nothing happens when the
            // adapter is null.
            val diffResult:DiffUtil.DiffResult = DiffUtil.calculateDiff(ListDiffCallback(oldList, newList), true)
            diffResult.dispatchUpdatesTo(it)
        }
    }
}

/**
 * Besides the count check, a timestamp of -1 blocks the pop-up outright and 0 lets it through. The
 * age uses an absolute difference, so a timestamp up to five minutes in the future also blocks.
 * Example: a timestamp 200,000 ms old is within 300,000 and returns, while one 400,000 ms old
 * sends the event carrying each playing friend's userPb.
 */
fun HomeFragment.sendPopUpEvent() {
    val state: PopUpAddFriend = homeViewModel.friendPageState

    // only pop up after at least one count and once the last shown time is older than five minutes
    if (state.mayKnowFriendCount <= 0 ||
        state.offlineFriendTimestamp == -1L ||
        (state.offlineFriendTimestamp != 0L &&
                Math.abs(System.currentTimeMillis() - state.offlineFriendTimestamp) <= 5 * 60 * 1000)) {
        return
    }
    RxBus.instance.subject.onNext(PopUpAddYourMayKnowFriendsEvent(
        homeViewModel.playingFriends.map{it.userPb}))
    LogUtil.debugWithTag(tagName, " -->  sendPopUpEvent()")
}

/**
 * The two flags are always set opposite: true gives isFirstLoad true and isCameraReady false, and
 * false gives the reverse. bindCamera reads isFirstLoad and unbindCamera reads isCameraReady.
 */
fun HomeFragment.setCameraFlags(isCameraOn: Boolean) {
    isFirstLoad = isCameraOn
    isCameraReady = !isCameraOn
}

/**
 * The badge is hidden, whatever isVisible says, while LoginUtil.isLoggingIn is true or newsRedNum
 * is above zero; otherwise it follows isVisible.
 */
fun HomeFragment.setNewsRedNumVisible(isVisible: Boolean) {
    val isLoginCancel :Boolean = LoginUtil.isLoggingIn
    if (isLoginCancel || homeViewModel.newsRedNum > 0) {
        view?.findViewById<View>(R.id.textNewsRedNumTv)!!.setVisible(false)
        return
    }
    view?.findViewById<View>(R.id.textNewsRedNumTv)!!.setVisible(isVisible)
}
