/*
 * Full-screen invite popup that reads the pending invite from PopWinManager. It fills in the
 * inviter's avatar, name, subtitle and optional group name, then vibrates and runs a circular
 * countdown for PopWinManager.popDurationMillis before closing itself. onCreate subscribes the
 * four Finish observers to RxBus, so joining or launching a room, joining from a call, or a
 * qualifying heartbeat closes the popup; those subscriptions end at DESTROY. Opening posts
 * FeedVideoPlayEvent(false), and onDestroy posts FeedVideoPlayEvent(true) and PopDismissedEvent.
 * Every finish skips the transition animation.
 */
package com.maverick.common.utils.popwin

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.FeedVideoPlayEvent
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.JoinRoomFromCallEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.base.util.RippleUtil
import com.maverick.base.widget.progress.CircularProgressView
import com.maverick.base.widget.tools.ShowJoinPopupEvent
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers

class PopInviteToRoomActivity : BaseActivity() {

    companion object {
        const val popupType = 0
    }

    /**
     * Set by finish() and onDestroy(). onCreate checks it after subscribing, so a popup already
     * finished on this instance, for example by one of the observers, does not go on to bind
     * listeners and show its content.
     */
    private var isFinishRequested: Boolean = false

    /**
     * Obtained in onCreate and null before it; vibrates for the popup duration and is cancelled
     * when the countdown ends or the activity is destroyed.
     */
    internal var vibrator: Vibrator? = null

    /**
     * Fills the popup from PopWinManager.inviteResponse and starts the countdown; called from
     * onCreate and again from onNewIntent. The group views are hidden first so a reused activity
     * does not keep the group label of an earlier invite.
     */
    fun showInvitePop2() {
        setVisible(findViewById<TextView>(R.id.tvGroupTips), false)
        setVisible(findViewById<TextView>(R.id.groupNameTv), false)
        val curTime = System.currentTimeMillis()
        // Logs how many milliseconds have passed since the invite response's timestamp, e.g. now
        // 10500 and timestamp 10000 logs 500.
        LogUtil.log(logTag(), "showInvitePop()--- ${curTime - PopWinManager.inviteResponse?.timestamp!!}")
        val popDurationMillis = PopWinManager.popDurationMillis.toLong()
        vibrator?.vibrate(popDurationMillis)
        PopWinManager.inviteResponse?.chat?.let { chat ->
            chat.fromUser?.let {
                Glide.with(findViewById<CircleImageView>(R.id.heardCiv)).load(it.profilePhoto)
                    .placeholder(R.drawable.default_user_avatar).into(findViewById<CircleImageView>(R.id.heardCiv))
                findViewById<TextView>(R.id.userNameTv).text = it.nickname
            }
            // Subtitle precedence: a poke message wins, then a welcome party room with a non-empty
            // host nickname, otherwise the default invite text. A missing room counts as not a
            // welcome party with an empty host.
            val isWelcomeParty = chat.room?.isWelcomePartyRoom ?: false
            val welcomePartyHost = chat.room?.welcomePartyHost?.nickname ?: ""
            if (chat.type == LobbyProto.MessageType.MESSAGE_TYPE_POKE) {
                findViewById<TextView>(R.id.userDescTv).text =
                    getString(R.string.poke_popup_not_in_room_subtitle)
            } else if (isWelcomeParty && !TextUtils.isEmpty(welcomePartyHost)) {
                findViewById<TextView>(R.id.userDescTv).text = getFormattedString(
                    this,
                    R.string.welcome_party_invite_popup_subtitle,
                    welcomePartyHost
                )
            } else {
                findViewById<TextView>(R.id.userDescTv).text =
                    getString(R.string.room_invite_window_roblox_title)
            }
            // A group with a non-empty name overrides whichever subtitle was chosen above with the
            // group invite text and shows both group views; an empty name leaves them hidden.
            if (chat.hasGroup()) {
                chat.group?.let {
                    val groupName = it.name
                    LogUtil.log(logTag(), "showInvitePop()---   has group groupName = $groupName")
                    if (!TextUtils.isEmpty(groupName)) {
                        setVisible(findViewById<TextView>(R.id.tvGroupTips), true)
                        setVisible(findViewById<TextView>(R.id.groupNameTv), true)
                        findViewById<TextView>(R.id.userDescTv).text =
                            getString(R.string.groups_invite_window)
                        findViewById<TextView>(R.id.groupNameTv).text = groupName
                    }
                }
            }
        }
        // Both operands come from the same duration, so the start value is 100 percent, e.g. 5000
        // * 100 / 5000 = 100, and the view animates over popDurationMillis milliseconds.
        val progress = popDurationMillis.toFloat() * 100f / PopWinManager.popDurationMillis
        // The popup closes itself once the countdown animation ends
        findViewById<CircularProgressView>(R.id.circularPV).setProgress(
            progress.toInt(),
            popDurationMillis,
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // finish() here marks isFinishRequested and ends the popup; the vibration is
                    // then stopped explicitly.
                    this@PopInviteToRoomActivity.finish()
                    vibrator?.cancel()
                }
            }
        )
    }


    /**
     * Every close path goes through here, so the flag is set before the activity starts finishing
     * and the exit transition is replaced by none.
     */
    override fun finish() {
        isFinishRequested = true
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pop_invite_to_room)
        overridePendingTransition(0, 0)

        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        RippleUtil.applyRippleBackground(findViewById<TextView>(R.id.textAnswer), 16.dpToPx().toFloat())
        RippleUtil.applyRippleBackground(findViewById<TextView>(R.id.textIgnore), 16.dpToPx().toFloat())

        // These three subscriptions close the popup on any matching event and receive events on
        // whatever thread posts them; bindUntilEvent disposes them on DESTROY.
        RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(FinishOnJoinRoomObserver(this))
        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(FinishOnLaunchRoomObserver(this))
        RxBus.getInstance().toObservable(JoinRoomFromCallEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(FinishOnJoinFromCallObserver(this))
        // Heartbeats pass through RoundNumberPredicate and are moved to the main thread before the
        // observer checks the room service and may finish the activity.
        RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .filter(RoundNumberPredicate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FinishOnHeartBeatObserver(this))


        // The popup bails out if it was already asked to finish, is finishing, or the layout lacks
        // the inviteJoinCons container. With no inviteResponse it also finishes instead of showing
        // an empty popup.
        if (isFinishRequested || isFinishing || findViewById<FrameLayout>(R.id.inviteJoinCons) == null) {
            finish()
            LogUtil.log(logTag(), "showInvitePop()---  finish return")
        } else {
            if (PopWinManager.inviteResponse != null) {
                findViewById<TextView>(R.id.textAnswer).setOnClickListener(
                    PopInviteJoinClickListener(
                        false,
                        findViewById<TextView>(R.id.textAnswer),
                        3000L,
                        false,
                        this
                    )
                )
                findViewById<TextView>(R.id.textIgnore).setOnClickListener(
                    PopInviteDismissClickListener(
                        false,
                        findViewById<TextView>(R.id.textIgnore),
                        500L,
                        false,
                        this
                    )
                )

                // ShowJoinPopupEvent is posted only when content was actually shown, after the
                // views are filled.
                showInvitePop2()
                RxBus.getInstance().post(ShowJoinPopupEvent())
            } else {
                finish()
                LogUtil.log(logTag(), "showInvitePop()---  finish return")
            }
        }

        // Runs on every path, including the early finish ones, so the entry under key 1 is removed
        // even when nothing is shown.
        PopWinManager.popWinDataMap.remove(1)

        // Paired with FeedVideoPlayEvent(true) in onDestroy; it is also posted when the popup
        // finishes at once.
        RxBus.getInstance().post(FeedVideoPlayEvent(false))
        LogUtil.log(logTag(), "onCreate()---   come in")
    }

    /**
     * The flag and vibrator are handled before super; the two events are posted after it,
     * whichever way the popup closed.
     */
    override fun onDestroy() {
        isFinishRequested = true
        vibrator?.cancel()
        super.onDestroy()
        RxBus.getInstance().post(FeedVideoPlayEvent(true))
        RxBus.getInstance().post(PopDismissedEvent())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key does not dismiss the popup
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * A new intent for the running popup refreshes its contents and restarts the vibration and
     * countdown from the current inviteResponse, without rebinding click listeners or
     * re-subscribing.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        showInvitePop2()
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
}
