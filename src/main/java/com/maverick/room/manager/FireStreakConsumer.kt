/*
 * Handles a HeadRefreshEvent by finding the event user's seat in the current room and refreshing
 * it. Before the refresh, it copies the user's fire streak into the seat metadata when the user's
 * fire count is greater than the seat's.
 */
package com.maverick.room.manager

import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto
import app.event.HeadRefreshEvent
import io.reactivex.functions.Consumer

class FireStreakConsumer(private val roomManager: RoomManagerImpl) : Consumer<Any> {

    override fun accept(event: Any) {
        // The cast is outside runCatching, so an event of another type still throws here.
        event as HeadRefreshEvent
        val delegate = roomManager.basicActionsDelegate
        // Any exception from the user lookup or the seat refresh is caught and discarded, so the
        // seat then stays as it was.
        runCatching {
            val user = AppUserManager.getUserById(event.user.uid, false)
            delegate.roomManager.getSeatByUserId2(event.user.uid)?.apply {
                // Only push the streak to the seat when the user's fire grew
                if (user.fire > 0L && user.fire > fire) {
                    // For example, user fire 5 against seat fire 3 writes a new streak before the
                    // refresh, while 3 against 3 only refreshes; a null metaData skips the streak
                    // but still refreshes.
                    metaData?.streakPB =
                        LobbyProto.StreakPB.newBuilder().setFire(user.fire)
                            .setFireExtinguishAt(user.fireExtinguishAt).build()
                    delegate.roomManager.refreshSeat(this)
                } else {
                    delegate.roomManager.refreshSeat(this)
                }
            }
        }
    }
}
