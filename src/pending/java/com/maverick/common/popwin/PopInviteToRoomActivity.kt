/*
 * Shows a full-screen room-invite popup filled from the shared PopInviteState.inviteMessage, with
 * a vibration and a circular countdown that close it when they end. onCreate subscribes the join,
 * matched-game and group-invite subscribers, attaches the Join and Ignore listeners, then calls
 * refreshInviteView to fill avatar, name and description and start vibration and countdown;
 * onNewIntent repeats that render. The finished flag, set in finish and onDestroy, is checked with
 * isFinishing before any setup. Back and swipe-back are turned off, so the popup closes through
 * its listeners, subscribers or the countdown end.
 */
package com.maverick.common.popwin

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.LaunchMatchedGameRoomEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.progress.CircularProgressView
import com.maverick.base.widget.tools.ShowJoinPopupEvent
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent
import de.hdodenhof.circleimageview.CircleImageView
import events.GroupInviteEvent
import groupevents.GroupInviteSubscriber
import invitepopup.IgnoreClickListener
import invitepopup.JoinClickListener
import invitepopup.PopInviteState
import joinevents.JoinRoomEventSubscriber
import results.LaunchMatchedGameRoomSubscriber
import com.maverick.base.util.Logger
import com.maverick.base.kotlin_ext.setRadius
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setVisible

class PopInviteToRoomActivity : BaseActivity() {

    companion object {
        const val defaultPopValue = 0
    }

    var vibrator: Vibrator? = null
    var finished = false

    /**
     * Sets finished before super.finish so the check in onCreate sees it; the zero arguments
     * remove the close animation.
     */
    override fun finish() {
        finished = true
        super.finish()
        overridePendingTransition(0, 0)
    }

    fun refreshInviteView() {
        // Group views are hidden on every refresh so an earlier group invite cannot leave them
        // showing; they are shown again below only for a named group.
        val tvGroupTips = findViewById<TextView>(R.id.tvGroupTips)
        tvGroupTips.setVisible(false)
        val groupNameTv = findViewById<TextView>(R.id.groupNameTv)
        groupNameTv.setVisible(false)
        // The !! needs inviteMessage and its timestamp to be present, otherwise this throws; the
        // elapsed time is only logged.
        val close = System.currentTimeMillis() - PopInviteState.inviteMessage?.timestamp!!
        val invitePopDisplayDuration = 15000.0f
        Logger.d(logTag(), "showInvitePop()--- $close")
        vibrator?.vibrate(invitePopDisplayDuration.toLong())

        val ev = PopInviteState.inviteMessage
        ev?.chat?.let {
            it.fromUser?.let { user ->
                Glide.with(this).load(user.profilePhoto)
                    .placeholder(R.drawable.default_user_avatar)
                    .into(findViewById<CircleImageView>(R.id.heardCiv))
                findViewById<TextView>(R.id.userNameTv).text = user.nickname
            }
            val isWelcomeParty = it.room?.isWelcomePartyRoom ?: false
            val amongUsHost = it.room?.welcomePartyHost?.nickname ?: ""
            // The default title is kept unless the room is a welcome-party room whose host has a
            // nickname, so a welcome party with an empty host nickname still gets the default
            // title.
            if (!isWelcomeParty || TextUtils.isEmpty(amongUsHost)) {
                findViewById<TextView>(R.id.userDescTv).text =
                    getString(R.string.room_invite_window_amongus_title)
            } else {
                findViewById<TextView>(R.id.userDescTv).text =
                    getString(R.string.welcome_party_invite_popup_subtitle, amongUsHost)
            }

            // A group with a non-empty name replaces the description chosen above and shows the
            // group views; an empty group name leaves the room text in place.
            if (it.hasGroup()) {
                it.group?.let { group ->
                    val groupName = group.name
                    Logger.d(logTag(), "showInvitePop()---   has group groupName = $groupName")
                    if (!TextUtils.isEmpty(groupName)) {
                        val groupTips = findViewById<TextView>(R.id.tvGroupTips)
                        groupTips.setVisible(true)
                        val groupNameTv = findViewById<TextView>(R.id.groupNameTv)
                        groupNameTv.setVisible(true)
                        findViewById<TextView>(R.id.userDescTv).text =
                            getString(R.string.groups_invite_window_1)
                        findViewById<TextView>(R.id.groupNameTv).text = groupName
                    }
                }
            }
        }


        // With the duration at 15000 this is 100 * 15000 / 15000 = 100, so the view is given full
        // progress over the 15000 duration.
        val progress = 100.0f * invitePopDisplayDuration.toLong() / 15000.0f
        val circularPV = findViewById<CircularProgressView>(R.id.circularPV)
        circularPV.setProgress(progress.toInt(), invitePopDisplayDuration.toLong(), object :
                AnimatorListenerAdapter() {
                // The popup closes when the countdown ends, and the vibration started above is
                // stopped.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    finish()
                    vibrator?.cancel()
                }
            })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pop_invite_to_room)

        overridePendingTransition(0, 0)
        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        findViewById<TextView>(R.id.joinTV).setRadius(16.dp())
        findViewById<TextView>(R.id.ignoreTV).setRadius(16.dp())

        // Each subscription is bound to DESTROY, so the subscribers built with this activity stop
        // getting events once it is destroyed.
        RxBus.getDefault().toObservable(JoinRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(JoinRoomEventSubscriber(this))
        RxBus.getDefault().toObservable(LaunchMatchedGameRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(LaunchMatchedGameRoomSubscriber(this))

        RxBus.getDefault().toObservable(GroupInviteEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(GroupInviteSubscriber(this))

        // Setup runs only if nothing has finished the activity and the layout has the invite
        // container; without an invite message it finishes, since refreshInviteView needs one.
        if (!finished && !isFinishing && findViewById<FrameLayout>(R.id.inviteJoinCons) != null) {
            if (PopInviteState.inviteMessage != null) {
                val joinTV = findViewById<TextView>(R.id.joinTV)
                joinTV.setOnClickListener(JoinClickListener(false, joinTV, 2500L, false, this))
                val ignoreTV = findViewById<TextView>(R.id.ignoreTV)
                ignoreTV.setOnClickListener(IgnoreClickListener(false, ignoreTV, 500L, false, this))

                refreshInviteView()

                RxBus.getDefault().post(ShowJoinPopupEvent())
            } else {
                finish()
                logTag()
            }
        } else {
            finish()
            logTag()
        }
        // Runs on every path, including those that already called finish.
        PopInviteState.pendingPopups.remove(1)
        logTag()
    }

    override fun onDestroy() {
        finished = true
        // Stops the vibration if the activity goes away before the countdown ends.
        vibrator?.cancel()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //disable the back button
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Content comes from PopInviteState, not the new intent; refreshing restarts the vibration and
     * countdown.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        refreshInviteView()
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
}
