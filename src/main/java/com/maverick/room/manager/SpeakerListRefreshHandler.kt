/*
 * For each user entry in the event, finds that user's seat, updates its speak-applied flag and
 * releases the seat with releaseSeat2. Users without a seat are skipped, and an exception ends the
 * remaining entries silently.
 */
package com.maverick.room.manager

import com.maverick.base.event.ApplySpeakerListRefreshEvent
import io.reactivex.functions.Consumer

class SpeakerListRefreshHandler(private val roomManager: RoomManagerImpl) : Consumer<Any> {
    override fun accept(o: Any) {
        with(roomManager) {
            with(basicActionsDelegate) {
                val event = o as ApplySpeakerListRefreshEvent
                kotlin.runCatching {
                    event.refreshUsers.forEach { (userId, isRaisedHand) ->
                        roomManager.getSeatByUserId2(userId)?.let {
                            // With == true, a null value counts as false, so a null entry clears
                            // the flag.
                            it.isSpeakApplied = isRaisedHand == true
                            releaseSeat2(it)
                        }
                    }
                }
            }
        }
    }
}
