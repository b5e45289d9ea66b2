/*
 * Starts matchmaking for the next room from a coroutine, passing the current room id, a 0L
 * argument and two callbacks. On success it records the matched room, warns if MQTT is
 * disconnected and stops the footer's apply-to-speak countdown. On failure it hides the
 * filling-seats notification, stops the rematch countdown and clears isMatching. Both callbacks
 * look up views through manager.rootView.
 */
package com.maverick.room.manager

import com.maverick.base.component.BaseFragment
import com.maverick.base.http.Errors
import com.maverick.base.modules.RoomModule
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.lobby.R
import com.maverick.room.widget.FillingSeatsNotification
import com.maverick.room.widget.RoomFooterView
import kotlinx.coroutines.CoroutineScope
import toast.ToastHelper
import tracking.MatchedRoomRecorder

class RoomViewActionManagerOnNextRoomClickClosure1x1(
    private val fragment: BaseFragment,
    private val manager: RoomViewActionManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RoomModule.getService().matchGame(
            fragment.context, manager.roomManager.roomId, 0L,
            object : Function0<Unit> {
                override fun invoke() {
                    MatchedRoomRecorder.record(manager.roomManager.roomId)
                    // The match is still recorded and the countdown still stopped when the MQTT
                    // client is offline. Only the toast is added.
                    if (!AppMqttClient.isConnected()) {
                        val activity = manager.activity
                        if (activity != null) {
                            ToastHelper.show(
                                activity,
                                activity.getString(R.string.common_connection_failed)
                            )
                        }
                    }
                    manager.rootView!!.findViewById<RoomFooterView>(R.id.viewRoomFooter).stopApplyToSpeakCountDown()
                }
            },
            object : Function1<Errors.NetworkError, Unit> {
                override fun invoke(it: Errors.NetworkError) {
                    manager.rootView!!.findViewById<FillingSeatsNotification>(R.id.viewFillingSeatsNotification).hide()
                    manager.rootView!!.findViewById<RoomFooterView>(R.id.viewRoomFooter).stopRematchTimeCountDown()
                    // Resets the shared isMatching flag so it no longer reports a match in
                    // progress.
                    manager.roomManager.isMatching.set(false)
                }
            }
        )
    }
}
