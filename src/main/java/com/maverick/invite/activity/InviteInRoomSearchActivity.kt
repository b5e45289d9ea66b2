/*
 * Shows the in-room invite search screen by hosting one InviteInRoomSearchFragment. The intent's
 * "come_from" and "NEED_SHOW_KEYBOARD" values are written onto that fragment, whether it is new or
 * restored. Until destroy, KickedEvent, UserToCall and RoomUpdateEvent from RxBus go to three
 * separate listeners. On finish it posts a SEARCH_HIDE keyboard event and hides the soft input. It
 * clears InviteManager.lastChatUserId when the fragment is still in its initial load, and picks
 * the exit animation from that same flag.
 */
package com.maverick.invite.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.modules.call.UserToCall
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.utils.manager.invite.InviteManager
import com.maverick.invite.fragment.InviteInRoomSearchFragment
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent
import app.event.RoomUpdateEvent
import app.event.KickedEvent
import app.invite.listener.InviteInRoomCallListener
import app.invite.listener.InviteInRoomFinishListener
import app.invite.listener.InviteInRoomConditionalFinishListener
import statusbar.StatusBarHelper

@Route(path = "/invite/act/invite_room_search")
class InviteInRoomSearchActivity : BaseActivity() {

    @JvmField
    var searchFragment: InviteInRoomSearchFragment? = null

    companion object {
        const val NONE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_invite_search)

        val statusBarHelper = StatusBarHelper()
        statusBarHelper.setStatusBarColor(this, resources.getColor(R.color.search_invite_title_color), 1)
        statusBarHelper.setLightStatusBar(this, false)


        // When the extras are absent, the search mode defaults to 1 and the keyboard is not
        // requested.
        val comeFrom = intent.getIntExtra("come_from", 1)
        val needShowKeyBoard =
            intent.getBooleanExtra("NEED_SHOW_KEYBOARD", false)

        val restoredFragment = supportFragmentManager.findFragmentByTag(
            InviteInRoomSearchFragment::class.java.simpleName
        ) as? InviteInRoomSearchFragment
        (restoredFragment ?: InviteInRoomSearchFragment.newInstance()).apply fragment@{
            searchMode = comeFrom
            shouldRequestFocus = needShowKeyBoard
            searchFragment = this
            // Only a newly created fragment is added. The tag matches the lookup above, so
            // recreation never stacks a second copy.
            if (restoredFragment == null) supportFragmentManager.beginTransaction()
                .apply {
                    // Adds the fragment to the container
                    add(
                        R.id.content,
                        this@fragment,
                        InviteInRoomSearchFragment::class.java.simpleName
                    )
                    commit()
                }
        }

        // All three subscriptions are bound to DESTROY and stop together when the activity is
        // destroyed.
        RxBus.getInstance().toObservable(KickedEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(InviteInRoomConditionalFinishListener(this))

        RxBus.getInstance().toObservable(UserToCall::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(InviteInRoomCallListener(this))

        RxBus.getInstance().toObservable(RoomUpdateEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(InviteInRoomFinishListener(this))
    }

    override fun finish() {
        // The keyboard-hide event is posted before the fragment hides its own input and before the
        // activity finishes.
        RxBus.getInstance().bus.onNext(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.SEARCH_HIDE))
        searchFragment?.run {
            hideSoftInput()
            if (initialLoad) {
                // The last chat user id is reset to empty only while initialLoad is true.
                InviteManager.lastChatUserId = ""
            }
        }
        super.finish()
        // A null fragment counts as initialLoad true. For example, initialLoad true gives the
        // slide-to-right exit, while false calls overridePendingTransition(0, 0), so the screen
        // closes with no animation.
        if (searchFragment?.initialLoad ?: true) {
            overridePendingTransition(NONE, R.anim.activity_screen_to_right_anim)
        } else {
            overridePendingTransition(NONE, NONE)
        }
    }
}
