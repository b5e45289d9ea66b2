/*
 * Shows the home invite search screen, reachable through its ARouter route, by hosting one
 * InviteInHomeSearchFragment built from the intent extras. On recreation it reuses the fragment
 * the manager restored instead of adding another. Each JoinRoomEvent on RxBus goes to an
 * InviteInHomeFinishListener until the activity is destroyed. On finish the fragment is released
 * first, then the screen exits with a slide-to-right animation.
 */
package com.maverick.invite.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.invite.fragment.InviteInHomeSearchFragment
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent
import app.invite.listener.InviteInHomeFinishListener
import statusbar.StatusBarHelper

@Route(path = "/invite/act/invite_home_search")
class InviteInHomeSearchActivity : BaseActivity() {

    @JvmField
    var searchFragment: InviteInHomeSearchFragment? = null

    companion object {
        const val NONE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_invite_search)

        val statusBarHelper = StatusBarHelper()
        statusBarHelper.setStatusBarColor(this, resources.getColor(R.color.search_invite_title_color), 1)
        statusBarHelper.setLightStatusBar(this, false)

        // The lookup tag is the class simple name, the same tag used in add below, so after
        // recreation the existing fragment is found and not added a second time.
        val restored = supportFragmentManager.findFragmentByTag(InviteInHomeSearchFragment::class.java.simpleName) as? InviteInHomeSearchFragment
        if (restored != null) searchFragment = restored
        else InviteInHomeSearchFragment.newInstance(intent.extras).let {
            searchFragment = it
            supportFragmentManager.beginTransaction().apply {
                // Adds the fragment to the container
                add(R.id.content, it, InviteInHomeSearchFragment::class.java.simpleName)
                commit()
            }
        }

        // bindUntilEvent(DESTROY) disposes the subscription on destroy, so the listener never
        // holds this activity after that.
        RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(InviteInHomeFinishListener(this))
    }

    override fun finish() {
        // The fragment is released before super.finish.
        searchFragment?.release()
        super.finish()
        // Must follow super.finish: 0 means no enter animation, and the closing screen slides out
        // to the right.
        overridePendingTransition(NONE, R.anim.activity_screen_to_right_anim)
    }
}
