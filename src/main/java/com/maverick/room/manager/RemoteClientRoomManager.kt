/*
 * Tracks the client that is currently playing this account's room, holding that client's info and
 * room as shared singleton state. The init block wires event-bus streams to handler objects, each
 * of which is given this manager. Refreshes all end in updateClientData, which fetches the playing
 * room on a background coroutine and then writes room and clientInfo together on the main thread.
 * A default protobuf instance, never null, stands for "no remote client".
 */
package com.maverick.room.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.event.AppBackFrontSwitchEvent
import com.maverick.base.modules.RoomModule
import com.maverick.base.mqtt.MqttClientConnectedEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import com.maverick.common.room.repository.RoomRepository
import app.event.FollowingGamingEvent
import app.event.FollowingOfflineEvent
import app.event.FollowingOnlineMqttEvent
import app.event.LogoutEvent
import app.event.RoomUpdateEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import community.banner.HomeNavigator

object RemoteClientRoomManager {

    var isBusy: Boolean = false

    /**
     * Holds the default instance whenever the playing room is on this client or the last fetch
     * failed.
     */
    var room: LobbyProto.RoomPB = LobbyProto.RoomPB.getDefaultInstance()

    var clientInfo: LobbyProto.ClientInfo = LobbyProto.ClientInfo.getDefaultInstance()

    /**
     * Set when MQTT connected while the app was in the background; the remote room is then read
     * when the app comes back to the front.
     */
    @JvmField
    var pendingConnect: Boolean = false

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later refreshes can
     * still start.
     */
    private val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    /**
     * Runs on first access to the object, so no event is handled until something touches this
     * manager.
     */
    init {
        RxBus.instance.apply {
            toObservable(MqttClientConnectedEvent::class.java)
                .subscribe(RemoteMqttEventConsumer(this@RemoteClientRoomManager))
            toObservable(AppBackFrontSwitchEvent::class.java)
                .filter(ForegroundSwitchFilter)
                .subscribe(RemoteAppSwitchConsumer(this@RemoteClientRoomManager))
            toObservable(FollowingGamingEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ClientInfoResponseHandler(this@RemoteClientRoomManager))
            toObservable(FollowingOnlineMqttEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RemoteRoomSyncConsumer(this@RemoteClientRoomManager))
            toObservable(FollowingOfflineEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RemoteRoomRecoverConsumer(this@RemoteClientRoomManager))
            toObservable(RoomUpdateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(RemoteRoomIdFilter)
                .subscribe(RemoteRoomStatusConsumer(this@RemoteClientRoomManager))
            toObservable(LogoutEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RemoteRoomPollConsumer(this@RemoteClientRoomManager))
        }
    }

    fun clearClientData() {
        clientInfo = LobbyProto.ClientInfo.getDefaultInstance()
        room = LobbyProto.RoomPB.getDefaultInstance()
    }

    /**
     * MQTT is connected again: read which client plays the room now.
     */
    fun onConnected() {
        updateClientData()
    }

    fun refresh() {
        updateClientData()
    }

    fun updateClientData() {
        coroutineScope.launch {
            // The request runs on Dispatchers.Default; both branches then switch to Main before
            // touching the shared fields.
            when (val result = RoomRepository().getPlayingRoom()) {
                is ApiResult.Success -> withContext(Dispatchers.Main) {
                    val account = result.data
                    // Same client id means the room is played here, so no remote client is stored.
                    if (account.oauth.clientInfo.clientId == UserManager.clientId) {
                        // Playing on this client: reset remote data and restore the playing room if not in one
                        clearClientData()
                        // Already inside a room, so there is nothing to restore.
                        if (RoomModule.service.isInActiveRoom()) {
                            return@withContext
                        }
                        // Any exception from re-entering, for example with no usable activity, is
                        // swallowed; the cleared state stays.
                        runCatching {
                            RoomModule.service.enterPlayingRoomInCaseQuitByException(
                                HomeNavigator.activity
                            )
                        }
                        return@withContext
                    }
                    // Both fields are set together so they always describe the same remote
                    // session.
                    this@RemoteClientRoomManager.clientInfo = account.oauth.clientInfo
                    this@RemoteClientRoomManager.room = account.room
                }
                is ApiResult.Failure -> withContext(Dispatchers.Main) {
                    // A failed fetch is treated the same as having no remote client.
                    clearClientData()
                }
            }
        }
    }
}
