/*
 * Handles a failed token fetch that reports an error code: it marks the fragment's request as
 * failed, logs the code, and schedules a retry.
 */
package com.maverick.room.ext

import com.maverick.base.thirdparty.RxBus
import com.maverick.room.fragment.GameRoomFragment
import rtcevent.RenewTokenEvent
import com.maverick.base.util.Logger
import timing.SleepHelper
import util.ApiResultUtils

class RoomFragmentExtOnDoRenewTokenClosure2(
    val fragment: GameRoomFragment,
    val event: RenewTokenEvent
) : (Int) -> Unit {

    override fun invoke(code: Int) {
        fragment.onTokenRequestFailed()
        Logger.loggerError("getRTCToken failed $code")
        ApiResultUtils.scopeOf(fragment).launchTask {
            //after 10 seconds , retry fetch token again
            SleepHelper.sleep(10000L)
            // The retry posts a new RenewTokenEvent with the same data on the RxBus subject, which
            // delivers it to the bus's subscribers again.
            RxBus.getInstance().subject.onNext(RenewTokenEvent(event.data))
        }
    }
}
