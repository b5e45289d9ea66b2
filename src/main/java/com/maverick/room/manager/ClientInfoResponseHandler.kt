/*
 * Routes a following-gaming response by client: a response for the current client clears the
 * manager's client data, while any other client's info and room are stored in shared static fields
 * on RemoteClientRoomManager, and the room create time is updated from the response timestamp.
 */
package com.maverick.room.manager

import com.maverick.base.modules.RoomModule
import com.maverick.base.util.UserManager
import app.event.FollowingGamingEvent
import io.reactivex.functions.Consumer

class ClientInfoResponseHandler(private val remoteClientRoomManager: RemoteClientRoomManager) :
    Consumer<FollowingGamingEvent> {
    override fun accept(obj: FollowingGamingEvent) {
        if (obj.clientResponse().clientId == UserManager.currentClientId()) {
            remoteClientRoomManager.clearClientData()
        } else {
            RemoteClientRoomManager.clientInfo = obj.clientResponse().clientInfo
            RemoteClientRoomManager.room = obj.response.room
            RoomModule.service.updateRoomCreateTime(obj.response.timestamp)
        }
    }
}
