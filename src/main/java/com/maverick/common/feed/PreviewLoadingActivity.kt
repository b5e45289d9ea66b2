/*
 * Shows a loading screen with a black status bar and gets its behaviour from three RxBus
 * subscriptions opened in onCreate. LaunchRoomEvent, JoinRoomEvent and LoadingActivityEvent are
 * each observed on the main thread. Each is handed to a handler object built with this activity.
 * LoadingActivityEvent must first pass LoadingHiddenFilter. Every subscription is registered
 * through disposeWith(this).
 */
package com.maverick.common.feed

import android.graphics.Color
import android.os.Bundle
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.event.LoadingActivityEvent
import com.maverick.base.kotlin_ext.disposeWith
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import io.reactivex.android.schedulers.AndroidSchedulers
import app.preview.JoinRoomFinisher
import app.preview.LaunchRoomFinisher
import app.preview.LoadingEventFinisher
import app.preview.LoadingHiddenFilter
import statusbar.StatusBarHelper

class PreviewLoadingActivity : BaseActivity() {

    companion object {
        const val DEFAULT_MODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_loading)
        StatusBarHelper.setStatusBarColor(this, Color.BLACK, 1)

        RxBus.getInstance()
            .toObservable(LaunchRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LaunchRoomFinisher(this))
            .disposeWith(this)

        RxBus.getInstance()
            .toObservable(JoinRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(JoinRoomFinisher(this))
            .disposeWith(this)

        // The filter comes after observeOn, so it also runs on the main thread before
        // LoadingEventFinisher receives an event.
        RxBus.getInstance()
            .toObservable(LoadingActivityEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(LoadingHiddenFilter)
            .subscribe(LoadingEventFinisher(this))
            .disposeWith(this)
    }

    /**
     * Both overrides return false, which opts this screen out of in-app notifications and
     * swipe-back.
     */
    override fun isInAppNotificationEnabled(): Boolean {
        return false;
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
}
