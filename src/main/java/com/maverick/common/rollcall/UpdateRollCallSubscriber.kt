/*
 * Applies a roll call update from the bus. It wraps the proto in a RollCallItem keyed by its id
 * and stores it in RollCallManager's map. It marks the item current when the author is the
 * signed-in user, then reposts the proto and myPostSuccess flag as a local-data event.
 */
package com.maverick.common.rollcall

import com.maverick.base.event.UpdateRollCallLocalDataEvent
import com.maverick.base.event.UpdateRollCallOnlineEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import io.reactivex.functions.Consumer
import app.chat.RollCallItem

object UpdateRollCallSubscriber : Consumer<UpdateRollCallOnlineEvent> {
    override fun accept(it: UpdateRollCallOnlineEvent) {
        // Any exception is swallowed, and the local event is then not posted.
        try {
            val rollCallItem =
                RollCallItem(
                    it.rollCallPB.user.uid,
                    it.rollCallPB.rollCallId,
                    it.rollCallPB
                )

            RollCallManager.rollCallMap[rollCallItem.rollCallId] = rollCallItem
            if (UserManager.isCurrentUser(rollCallItem.userId)) {
                RollCallManager.currentRollCallId = rollCallItem.rollCallId
            }

            RxBus.getInstance().post(
                UpdateRollCallLocalDataEvent(
                    it.rollCallPB,
                    it.myPostSuccess
                )
            )
        } catch (ignore: Throwable) {
        }
    }

}
