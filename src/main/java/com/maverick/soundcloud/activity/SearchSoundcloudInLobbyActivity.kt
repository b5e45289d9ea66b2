/*
 * Hosts one SearchSoundCloudFragment in the content container under a fixed tag, after setting the
 * status bar color and turning light mode off. The screen closes in two ways: the fragment's
 * dismiss listener goes through finishWithoutAnim, and a JoinRoomEvent or LaunchRoomEvent on RxBus
 * goes through finish. Both paths hide the keyboard first; only finish plays the center-to-bottom
 * exit animation.
 */
package com.maverick.soundcloud.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.maverick.soundcloud.fragment.SearchSoundCloudFragment
import com.trello.rxlifecycle3.android.ActivityEvent
import statusbar.StatusBarHelper

@Route(path = "/act/soundcloud/searchSoundcloud")
class SearchSoundcloudInLobbyActivity : BaseActivity() {

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    private lateinit var searchFragment: SearchSoundCloudFragment

    /**
     * Calls super.finish() directly to bypass the overridden finish below, then clears the exit
     * transition with (0, 0).
     */
    fun finishWithoutAnim() {
        LogUtil.info(tag, "finishNoAnim()---  ")
        KeyboardUtils.hideKeyboard(this)
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Every close through finish, including the RxBus handlers, hides the keyboard and then
     * applies the center-to-bottom exit animation; overridePendingTransition has to come after
     * super.finish() to affect this exit.
     */
    override fun finish() {
        LogUtil.info(tag, "finish()---  ")
        KeyboardUtils.hideKeyboard(this)
        super.finish()
        overridePendingTransition(0, R.anim.activity_center_to_bottom_anim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_soundcloud_in_lobby)

        StatusBarHelper().run {
            setStatusBarColor(
                this@SearchSoundcloudInLobbyActivity,
                resources.getColor(R.color.home_title_color),
                1
            )
            setLightMode(this@SearchSoundcloudInLobbyActivity, false)
        }

        // After a recreation the fragment manager already holds the fragment under this tag, so it
        // is reused instead of adding a second copy; the tag here and in add must stay identical.
        val restoredFragment = supportFragmentManager
            .findFragmentByTag("SearchSoundCloudFragment") as? SearchSoundCloudFragment
        searchFragment = (restoredFragment ?: SearchSoundCloudFragment()).apply {
            mode = 2
            // mode and the dismiss listener are set on both new and restored fragments, so a
            // restored fragment still closes this activity.
            dismissListener = { _ ->
                finishWithoutAnim()
            }
        }
        if (restoredFragment == null) {
            val transaction = supportFragmentManager.beginTransaction()
            // operation 1 adds the fragment to the container
            transaction.add(R.id.content, searchFragment, "SearchSoundCloudFragment")
            transaction.commit()
        }

        // Both subscriptions are disposed when the activity reaches DESTROY, so a later room event
        // cannot call finish on a destroyed activity.
        RxBus.getInstance()
            .toObservable(JoinRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe {
                finish()
            }

        RxBus.getInstance()
            .toObservable(LaunchRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe {
                finish()
            }
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
}
