/*
 * Speak invite popup that takes its room from PopWinManager.pendingResponse. It subscribes to room
 * join, launch and join-from-call events that close it until DESTROY, and binds cancel and join
 * buttons to the Speak click listeners. It finishes itself when there is no pending response or no
 * room id. finish() clears pendingResponse, so each response drives at most one popup; creation
 * and destruction post FeedVideoPlayEvent(false) and (true).
 */
package com.maverick.common.utils.popwin

import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.FeedVideoPlayEvent
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.JoinRoomFromCallEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent

class PopInviteToRoomSpeakActivity : BaseActivity() {

    companion object {
        const val popupType = 0
    }

    /**
     * Empty until onCreate copies a non-empty room id from the pending response; read by the join
     * closure when accepting the invite.
     */
    var roomId = ""

    /**
     * Clears the shared pending response on every close, so a later launch without a new response
     * finishes at once.
     */
    override fun finish() {
        PopWinManager.pendingResponse = null
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pop_invite_to_room_speak)
        overridePendingTransition(0, 0)
        RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(SpeakJoinRoomEventConsumer(this))
        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(SpeakLaunchRoomEventConsumer(this))
        RxBus.getInstance().toObservable(JoinRoomFromCallEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(SpeakJoinFromCallEventConsumer(this))

        // finish() does not return from onCreate, so the buttons and the remaining steps still run
        // for a popup that is already finishing.
        val response = PopWinManager.pendingResponse
        if (response == null) {
            finish()
        }
        findViewById<TextView>(R.id.viewCancel)
            .setOnClickListener(SpeakDismissClickListener(false, findViewById<TextView>(R.id.viewCancel), 500L, false, this))
        findViewById<TextView>(R.id.viewJoin)
            .setOnClickListener(SpeakJoinClickListener(false, findViewById<TextView>(R.id.viewJoin), 500L, false, this))

        PopWinManager.pendingResponse?.let {
            it.chat?.room?.let { room ->
                if (room.roomId.isNotEmpty()) {
                    this.roomId = room.roomId
                }
            }
        }
        // A missing chat or room, or an empty id, leaves roomId blank and closes the popup; a
        // whitespace-only id is also treated as blank here.
        if (this.roomId.isBlank()) {
            finish()
        }

        // Runs on every path, so the entry under key 2 is dropped even when the popup closes at
        // once.
        PopWinManager.popWinDataMap.remove(2)

        RxBus.getInstance().post(FeedVideoPlayEvent(false))
        LogUtil.log(logTag(), "onCreate()---   come in")
    }

    override fun onDestroy() {
        RxBus.getInstance().post(FeedVideoPlayEvent(true))
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key does not dismiss the popup
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
}
