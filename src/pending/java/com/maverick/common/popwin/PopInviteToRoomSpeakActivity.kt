/*
 * Shows a speak-invite popup for the room in PopInviteState.speakInviteMessage, closing itself
 * when there is no message or no room id. onCreate subscribes the join and matched-game
 * subscribers until destroy, attaches the Cancel and Join listeners and copies the room id into
 * roomId, which the join closure reads. finish clears speakInviteMessage, so the shared state no
 * longer holds the invite once the popup closes.
 */
package com.maverick.common.popwin

import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.LaunchMatchedGameRoomEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent
import invitepopup.CancelClickListener
import invitepopup.JoinSpeakClickListener
import invitepopup.PopInviteState
import speakevents.JoinRoomSubscriber
import speakevents.MatchEventSubscriber
import com.maverick.base.util.Logger

class PopInviteToRoomSpeakActivity : BaseActivity() {

    companion object {
        const val defaultSpeakValue = 0
    }

    /**
     * Empty until onCreate copies a non-empty room id; a blank value makes onCreate finish.
     */
    var roomId: String = ""

    override fun finish() {
        PopInviteState.speakInviteMessage = null
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pop_invite_to_room_speak)

        overridePendingTransition(0, 0)
        RxBus.getDefault().toObservable(JoinRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(JoinRoomSubscriber(this))
        RxBus.getDefault().toObservable(LaunchMatchedGameRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(MatchEventSubscriber(this))

        // finish does not end onCreate: the listeners below are still attached, and with no
        // message roomId stays empty, so the blank check calls finish again.
        if (PopInviteState.speakInviteMessage == null) {
            finish()
        }

        val viewCancel = findViewById<TextView>(R.id.viewCancel)
        viewCancel.setOnClickListener(CancelClickListener(false, viewCancel, 500L, false, this))
        val viewJoin = findViewById<TextView>(R.id.viewJoin)
        viewJoin.setOnClickListener(JoinSpeakClickListener(false, viewJoin, 500L, false, this))

        PopInviteState.speakInviteMessage?.chat?.room?.let {
            if (it.roomId.isNotEmpty()) {
                roomId = it.roomId
            }
        }
        if (roomId.isBlank()) {
            finish()
        }
        // Called on every path, whether or not the popup stays open.
        PopInviteState.pendingPopups.remove(2)
        Logger.d(logTag(), "onCreate()---   come in")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //disable the back button
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
}
