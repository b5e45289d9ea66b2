/*
 * Shows either the start or the end popup party tips view, chosen from the PopupPartyTipsData
 * passed in the intent extra "arg_popup_party_tips". The tipsData field is filled in onCreate and
 * then read by the key handler and updateTipsClickState. The buttons get click listeners that
 * receive this activity. Four RxBus subscriptions, all ended at DESTROY, pass room-related events
 * to listeners that also hold this activity.
 */
package com.maverick.login.activity

import android.os.Bundle
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import app.lobby.event.JoinRoomSuccessEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.login.PopupPartyTipsData
import com.maverick.base.entity.login.PopupPartyTipsSource
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.JoinRoomFromCallEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginPreferences
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_popup_party_tips.*

@Route(path = "/login/act/popuppartytips")
class PopupPartyTipsActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun isInAppNotificationEnabled(): Boolean {
        return false
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    // Default used when no usable extra arrives; it is replaced in onCreate before the views are
    // set up.
    var tipsData =
        PopupPartyTipsData(PopupPartyTipsSource.INVITE_POP_CLICK.ordinal)

    // A shown flag is recorded only when the tips were not opened by a click.
    fun updateTipsClickState() {
        when {
            tipsData.isClickShow -> {
                // 不可以记录点击进来的弹窗标志
            }
            else -> {
                // 记录弹窗出现标志
                LoginPreferences.setShowPopupPartyTips(true)
            }
        }
    }

    // Passing 0, 0 after super.finish() removes the exit animation.
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popup_party_tips)

        setStatusBarStyle(
            ContextCompat.getColor(
                this@PopupPartyTipsActivity,
                R.color.colorBlack
            )
        )

        // The type check keeps the default tipsData when the extra is missing or of another type.
        if (intent.extras != null) {
            val tipsDataTemp =
                intent.extras!!.get("arg_popup_party_tips")
            if (tipsDataTemp != null && tipsDataTemp is PopupPartyTipsData) {
                tipsData = tipsDataTemp
            }
        }

        // Only end tips slide in from the top; all other entries use the default enter transition.
        if (tipsData.isEndTips) {
            overridePendingTransition(R.anim.activity_top_to_center_anim, 0)
        }

        // Both views are initialised before the visibility choice, so switching between them needs
        // no further setup.
        viewPopupPartyTipsStart.initView(this@PopupPartyTipsActivity)
        viewPopupPartyTipsEnd.initView(this@PopupPartyTipsActivity)
        // If neither isStartTips nor isEndTips is true, both views keep the visibility set in the
        // layout.
        if (tipsData.isStartTips) {
            viewPopupPartyTipsStart.setVisible(true)
            viewPopupPartyTipsEnd.setVisible(false)
        } else if (tipsData.isEndTips) {
            viewPopupPartyTipsStart.setVisible(false)
            viewPopupPartyTipsEnd.setVisible(true)
        }

        viewRoot.setOnClickListener(
            PopupPartyBackClickListener(false, viewRoot, 500L, false, this)
        )

        viewToJoinPopupParty.setOnClickListener(
            PopupPartyClickToJoinClickListener(false, viewToJoinPopupParty, 500L, false, this)
        )

        viewGotcha.setOnClickListener(
            PopupPartyTipsClickListener(false, viewGotcha, 500L, false, this)
        )

        // Subscriptions end at DESTROY, so the listeners stop receiving events after the activity
        // is destroyed.
        RxBus.getInstance()
            .toObservable(JoinRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(PopupPartyJoinRoomListener(this))

        RxBus.getInstance()
            .toObservable(LaunchRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(PopupPartyLaunchRoomListener(this))

        RxBus.getInstance()
            .toObservable(JoinRoomSuccessEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(PopupPartyJoinSuccessListener(this))

        RxBus.getInstance()
            .toObservable(JoinRoomFromCallEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(PopupPartyJoinFromCallListener(this))

        LogUtil.info(getTag2(), "onCreate()---   ")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is blocked only when canBack is false; otherwise it gets the default
        // handling.
        if (!(tipsData.canBack) && keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
