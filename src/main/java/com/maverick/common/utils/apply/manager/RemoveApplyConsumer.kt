/*
 * On each Long value, removes the room's entry from SpeakAppliesManager, posts an update event and
 * clears the stored disposable.
 */
package com.maverick.common.utils.apply.manager

import io.reactivex.functions.Consumer

class RemoveApplyConsumer(private val roomId:String) : Consumer<Long>{
    override fun accept(t: Long?) {
        SpeakAppliesManager.roomApplies.remove(roomId)
        SpeakAppliesManager.postUpdateEvent()
        SpeakAppliesManager.applyDisposable = null
    }

}
