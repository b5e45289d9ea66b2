/*
 * Connects the explore screen to the app's event bus and keeps its add-friend mark in step with
 * the tab and the unread count. Each bindEvents call subscribes anew to six event types, handled
 * on the main thread and bound to the fragment's lifecycle.
 */
package com.maverick.explore.extention

import android.view.View
import app.event.FetchMediaContinueVideoEvent
import app.event.HeadRefreshEvent
import app.event.UpdateProfileEvent
import app.lobby.event.SignCommunityCultureJoinRoomEvent
import app.lobby.event.SignCommunityCultureMatchGameEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.modules.main.MainTab
import com.maverick.base.thirdparty.RxBus
import com.maverick.explore.fragment.ExploreFragment
import com.maverick.lobby.R
import event.ExploreRefreshEvent
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Subscribes the explore screen to the bus events it reacts to, on the main thread, for as long as
 * the fragment lives.
 */
fun ExploreFragment.bindEvents() {
    // Every event type gets its own stream: four pass their events to handler objects and two to
    // lambdas.
    val bus = RxBus.getInstance()
    bus.toObservable(ExploreRefreshEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { onExploreRefresh(it) }
        .bindToLifecycle(this)
    bus.toObservable(UpdateProfileEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(ExploreReloadHandler(this))
        .bindToLifecycle(this)
    bus.toObservable(HeadRefreshEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(ExploreRetryHandler(this))
        .bindToLifecycle(this)
    bus.toObservable(FetchMediaContinueVideoEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(YouTubeVideoSelectHandler(this))
        .bindToLifecycle(this)
    bus.toObservable(SignCommunityCultureMatchGameEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(ExploreEventForwarder(this))
        .bindToLifecycle(this)
    // Join-room signs open the room at once through the fragment's click delegate, using
    // requireContext, which throws if the fragment is no longer attached.
    bus.toObservable(SignCommunityCultureJoinRoomEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { clickDelegate.openRoom(it.hallOnlineRoom, requireContext()) }
        .bindToLifecycle(this)
}

/**
 * Marks the add-friend entry while the explore tab is shown and add-friend activities are unread.
 */
fun ExploreFragment.setAddFriendUnread(tab: MainTab) {
    // No unread value yet counts as zero, so the mark is off. For example, 3 unread on another tab
    // also leaves it off.
    val unread = mainViewModel.addFriendsRedPoint.value ?: 0
    view?.findViewById<View>(R.id.viewExploreAddFriend)?.isActivated = tab == MainTab.Explore && unread > 0
}
