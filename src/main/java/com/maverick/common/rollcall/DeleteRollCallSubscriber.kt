/*
 * Handles a roll call deleted online: removes it from RollCallManager's map, clears the current id
 * if it matches, then reposts the id and deleteByUser flag as a local-data event.
 */
package com.maverick.common.rollcall

import com.maverick.base.event.DeleteRollCallLocalDataEvent
import com.maverick.base.event.DeleteRollCallOnlineEvent
import com.maverick.base.thirdparty.RxBus
import io.reactivex.functions.Consumer

object DeleteRollCallSubscriber : Consumer<DeleteRollCallOnlineEvent> {
    override fun accept(it: DeleteRollCallOnlineEvent) {
        // Any exception is swallowed, and the local event is then not posted.
        try {
            val rollCallId = it.rollCallId
            RollCallManager.rollCallMap.remove(rollCallId)
            if (RollCallManager.currentRollCallId == rollCallId) {
                RollCallManager.currentRollCallId = ""
            }

            RxBus.getInstance().post(
                DeleteRollCallLocalDataEvent(
                    it.rollCallId,
                    it.deleteByUser
                )
            )

        } catch (ignore: Throwable) {
        }
    }
}
