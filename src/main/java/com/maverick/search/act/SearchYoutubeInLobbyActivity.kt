/*
 * Hosts the YouTube video search fragment on a full screen reached through a router path, and
 * closes itself when the fragment asks to hide or when a room is joined or launched. onCreate
 * tints the status bar, hands the intent's source code to the fragment, adds the fragment, then
 * subscribes the two finisher consumers to the event bus until the activity is destroyed. The
 * fragment's callback exits with no animation, while the bus events go through finish, which
 * slides the screen down.
 */
package com.maverick.search.act

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.maverick.search.fragment.SearchYouTubeVideoFragment
import com.trello.rxlifecycle3.android.ActivityEvent
import statusbar.StatusBarHelper

@Route(path = "/search/act/searchmedia")
class SearchYoutubeInLobbyActivity : BaseActivity() {

    lateinit var searchFragment: SearchYouTubeVideoFragment


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search_youtube_in_lobby)

        val helper = StatusBarHelper()
        helper.setColor(this, resources.getColor(R.color.home_title_color), 1)
        helper.setLightMode(this, false)

        // Defaults to 2 when the caller sets no come_from extra.
        var source: Int = intent.getIntExtra("come_from", 2)

        searchFragment = SearchYouTubeVideoFragment()
        searchFragment.source = source
        searchFragment.visibilityListener = {
            finishNoAnim2()
        }

        supportFragmentManager.beginTransaction()
                .add(R.id.content, searchFragment, SearchYouTubeVideoFragment::class.java.simpleName)
                .commit()

        // Both subscriptions end at DESTROY, so bus events after that no longer reach this
        // activity.
        RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(JoinRoomFinisher(this))

        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(LaunchRoomFinisher(this))
    }

    // Closes the screen without the exit animation.
    fun finishNoAnim2() {
        LogUtil.info("SearchYoutubeInLobbyActivity", "finishNoAnim()---  ")
        KeyboardUtils.hideKeyboard(this)
        // Calls the base finish directly, skipping the overridden finish below and its slide-down
        // animation.
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun finish() {
        LogUtil.info("SearchYoutubeInLobbyActivity", "finish()---  ")
        KeyboardUtils.hideKeyboard(this)
        super.finish()
        overridePendingTransition(0, R.anim.activity_center_to_bottom_anim)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    companion object {
        val DEFAULT_INT = 0
    }
}
