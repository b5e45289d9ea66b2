/*
 * Merges a RoomInfoRefreshedEvent into the manager, passing its ignoreSeatsList flag, and tells
 * every listener that the room was updated. When gameChanged is set, it also sends the room and
 * game backgrounds to the view manager if one exists.
 */
package com.maverick.room.manager

import app.lobby.event.RoomInfoRefreshedEvent
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

/**
 * Refreshes the room and notifies listeners after the update.
 */
class RoomInfoRefreshHandler(private val roomManager: RoomManagerImpl) : Consumer<Any> {
    override fun accept(o: Any) {
        with(roomManager) {
            with(basicActionsDelegate) {
                val event = o as RoomInfoRefreshedEvent
                LogUtil.debugWithTag(logTag, "onRoomInfoRefreshed " + event.room)
                kotlin.runCatching {
                    // This runs first, so the listeners and the background call below read the
                    // already refreshed roomManager.room.
                    roomManager.updateRoom(event.room, event.ignoreSeatsList)

                    roomManager.listeners.forEach {
                        it.onRoomUpdated(roomManager.room)
                    }

                    if (event.gameChanged) {
                        roomManager.roomViewManager?.onPhotoUpdated(
                            roomManager.room.background, roomManager.room.game.background
                        )
                    }
                }.onFailure {
                    it.printStackTrace()
                    LogUtil.debugWithTag(logTag, "onRoomInfoRefreshed $it")
                }
            }
        }
    }
}
