/*
 * Hosts GameRoomChatFragment under an opaque status bar in the game room title colour, and can be
 * closed from elsewhere by a FinishChatEvent on RxBus. onCreate sets up the window, adds the
 * fragment on a fresh start only, and subscribes to RxBus events until DESTROY. All three ways out
 * hide the fragment's soft keyboard before super.finish(). finish() and exit() also call
 * ReportData.report(), and the three differ in the exit transition they use.
 */
package com.maverick.room.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.fragment.app.commit
import chat.FinishChatEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import com.maverick.room.fragment.GameRoomChatFragment
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import level.LevelEvent
import report.ReportData

@Route(path = "/room/act/gameroonchat")
class GameRoomChatActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_room_chat)

        // Opaque coloured status bar; the content view fits below it
        val color = resources.getColor(R.color.game_room_title_color)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        // Child 0 of android.R.id.content is the layout root from setContentView; fitting it to
        // system windows pads it below the status bar.
        val childAt = window.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        if (childAt != null) {
            childAt.fitsSystemWindows = true
            ViewCompat.requestApplyInsets(childAt)
        }
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

        val fragment = GameRoomChatFragment.newInstance()
        // After recreation the fragment manager restores the fragment under its tag, so adding it
        // again would create a duplicate.
        if (savedInstanceState == null) supportFragmentManager.commit {
            add(R.id.content, fragment, GameRoomChatFragment.TAG)
        }

        // bindUntilEvent disposes the subscription on DESTROY, and observeOn moves handling to the
        // main thread because it touches views and finishes the activity.
        RxBus.getDefault().toFlowable(FinishChatEvent::class.java).bindUntilEvent(this, ActivityEvent.DESTROY).observeOn(
            AndroidSchedulers.mainThread()).subscribe {
            val chatFragment = supportFragmentManager.findFragmentByTag(GameRoomChatFragment.TAG) as GameRoomChatFragment?
            chatFragment?.hideSoftInput()
            // Calls the base finish directly, bypassing this class's finish(), so no report is
            // sent and the transition is (0,0), with no animation.
            super.finish()
            overridePendingTransition(0,0)
        }
        RxBus.getDefault().toFlowable(LevelEvent::class.java).bindUntilEvent(this, ActivityEvent.DESTROY).map {
            it.mLevel
        }.observeOn(AndroidSchedulers.mainThread()).subscribe {
        }
    }

    /**
     * The order matters: the report is sent and the keyboard is hidden while the fragment still
     * exists, and the slide-to-right animation is set after super.finish().
     */
    override fun finish() {
        ReportData.report()
        val fragment = supportFragmentManager.findFragmentByTag(GameRoomChatFragment.TAG) as GameRoomChatFragment?
        fragment?.hideSoftInput()
        super.finish()
        overridePendingTransition(0,R.anim.activity_screen_to_right_anim)
    }


    /**
     * Reports and hides the keyboard like finish(), but calls super.finish() without overriding
     * the transition, so the default animation is used.
     */
    override fun exit() {
        ReportData.report()
        val fragment = supportFragmentManager.findFragmentByTag(GameRoomChatFragment.TAG) as GameRoomChatFragment?
        fragment?.hideSoftInput()
        super.finish()
    }
}
