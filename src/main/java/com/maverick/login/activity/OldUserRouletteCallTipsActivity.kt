/*
 * Shows a two-part tips screen. A first page fades out over 2.5 seconds once the activity is
 * started, after which RouletteCallTipsInitRunnable runs. A content view's toHome callback leads
 * to the main home screen. While alive, the activity listens on RxBus for four room-related
 * events, each handled by a listener that receives this activity and each subscription ending at
 * DESTROY. Back is blocked and the closing transition is removed.
 */
package com.maverick.login.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.JoinRoomFromCallEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.modules.MainModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.util.login.LoginPreferences
import com.maverick.lobby.R
import com.maverick.login.widget.RouletteCallTipsContentView
import com.maverick.login.widget.RouletteCallTipsFirstPageView
import com.trello.rxlifecycle3.android.ActivityEvent
import app.lobby.event.JoinRoomSuccessEvent

@Route(path = "/login/act/roulettecalltips")
class OldUserRouletteCallTipsActivity : BaseActivity() {

    /**
     * Calling overridePendingTransition(0, 0) right after super.finish replaces the exit animation
     * with none.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun isInAppNotificationEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_old_user_roulette_call_tips)
        setStatusBarStyle(ContextCompat.getColor(this, R.color.colorBlack))

        findViewById<RouletteCallTipsFirstPageView>(R.id.viewFirstPage).initView(this)
        findViewById<RouletteCallTipsContentView>(R.id.viewContentView).initView(this)
        // The index supplied by the content view is passed unchanged to launchMainHomeWhenLogin.
        // After the launch, four LoginPreferences flags are set to false. The activity itself is
        // not finished here.
        findViewById<RouletteCallTipsContentView>(R.id.viewContentView).toHome = { index ->
            // 回到首页
            LoginAmp.enterHomeScreenReport("No")
            MainModule.getService().launchMainHomeWhenLogin(this, false, index)
            //保存信息
            LoginPreferences.setUserRegister(false)
            LoginPreferences.setNeedShowFriendsAfterShare(false)
            LoginPreferences.setNeedShowNameCardShare(false)
            LoginPreferences.setShowOldUserRouletteCallTips(false)
        }

        // launchWhenStarted defers the fade until the lifecycle reaches STARTED. If the view is
        // absent, the nullable lookup and safe calls skip both the animation and its end action.
        lifecycleScope.launchWhenStarted {
            findViewById<FrameLayout?>(R.id.viewFirstPageAnim)?.animate()
                ?.alpha(0f)
                ?.setDuration(2500)
                ?.withEndAction(RouletteCallTipsInitRunnable(this@OldUserRouletteCallTipsActivity))
                ?.start()
        }

        // Both pages get click listeners built from the same arguments, each wrapping its own
        // view.
        findViewById<View>(R.id.viewFirstPage).let { v ->
            v.setOnClickListener(RouletteCallTipsFirstPageClickListener(false, v, 500L, false))
        }
        findViewById<View>(R.id.viewContentView).let { v ->
            v.setOnClickListener(RouletteCallTipsContentClickListener(false, v, 500L, false))
        }

        //加入房间 事件
        RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(OldUserJoinRoomConsumer(this))

        //启动房间 事件
        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(OldUserLaunchRoomConsumer(this))

        // Like the other three subscriptions, this one is bound by bindUntilEvent to DESTROY, so
        // listeners holding this activity get no events after it is destroyed.
        RxBus.getInstance().toObservable(JoinRoomSuccessEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(OldUserRouletteJoinSuccessListener(this))

        //从通话加入房间 事件
        RxBus.getInstance().toObservable(JoinRoomFromCallEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(OldUserRouletteJoinFromCallListener(this))

        //埋点：老用户转盘页面曝光
        LoginAmp.loginOldUserUpgradeEnterReport()
    }

    /**
     * The content view is cleaned up before super.onDestroy, and the nullable lookup tolerates it
     * being missing.
     */
    override fun onDestroy() {
        findViewById<RouletteCallTipsContentView?>(R.id.viewContentView)?.onDestroy()
        super.onDestroy()
    }

    /**
     * Back is consumed here without reaching super.onKeyDown, the path that would start default
     * back handling; other keys pass through unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            //不允许按返回键
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
