/*
 * Suspends for 500 ms, then opens the apply list dialog. Cancelling the coroutine during that wait
 * skips the dialog.
 */
package com.maverick.room.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class RoomViewActionManagerOnSpeakApplyGooglePushClickClosure(
    private val manager: RoomViewActionManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500)
        manager.showApplyListDialogFragment()
    }
}
