package com.maverick.room.manager

import app.lobby.event.RoomInfoRefreshedEvent
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

/**
 * Refreshes the room and notifies listeners before and after the update.
 */
class RoomInfoRefreshHandler(private val roomManager: RoomManagerImpl) : Consumer<Any> {
    override fun accept(o: Any) {
        with(roomManager) {
            with(basicActionsDelegate) {
                val event = o as RoomInfoRefreshedEvent
                LogUtil.debugWithTag(logTag, "onRoomInfoRefreshed " + event.room)
                kotlin.runCatching {
                    getRoomManager().getListeners().forEach {
                        // Listeners hear about the start before any room state changes.
                        it.onRoomRefreshStart()
                    }

                    // Seats are left untouched when ignoreSeatsList is set.
                    getRoomManager().updateRoom(event.room, event.ignoreSeatsList)

                    getRoomManager().getListeners().forEach {
                        it.onRoomUpdated(getRoomManager().room)
                    }

                    // Backgrounds are reloaded only when the game changed.
                    if (event.gameChanged) {
                        getRoomManager().getRoomViewManager()?.onPhotoUpdated(
                            getRoomManager().room.background, getRoomManager().room.game.background
                        )
                    }
                }.onFailure {
                    // Any failure is logged and then dropped, so later listeners may miss the
                    // update.
                    it.printStackTrace()
                    LogUtil.debugWithTag(logTag, "onRoomInfoRefreshed $it")
                }
            }
        }
    }
}
