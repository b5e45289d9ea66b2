/*
 * Reports a failed send to the UI. It rebuilds the item from the saved slot and posts
 * RollCallSendFailureEvent, or posts FailureRollCallNotExistEvent when any saved file is gone.
 */
package com.maverick.common.rollcall

import com.maverick.base.event.FailureRollCallNotExistEvent
import com.maverick.base.event.RollCallSendFailureEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.common.rollcall.RollCallSendManager.TAG

/**
 * Shaped like the onFail callbacks of upload2 and addRollCall. It does not clear the saved data,
 * so the roll call can still be sent again.
 */
internal object RollCallSendManagerSendRollCallClosure1x1x1x2 : () -> Unit {
    override fun invoke() {
        val rollCallItem = RollCallSendManager.buildRollCallEvent()

        if (rollCallItem != null) {
            val rollCallSendFailureEvent = RollCallSendFailureEvent(rollCallItem)
            RxBus.getInstance().post(rollCallSendFailureEvent)
            LogUtil.info(TAG, "sendRollCall()---   addRollCall RollCallSendFailureEvent ")
        } else {
            val failureRollCallNotExistEvent = FailureRollCallNotExistEvent()
            RxBus.getInstance().post(failureRollCallNotExistEvent)
            LogUtil.info(TAG, "sendRollCall()---   11 FailureRollCallNotExistEvent ")
        }
    }
}
