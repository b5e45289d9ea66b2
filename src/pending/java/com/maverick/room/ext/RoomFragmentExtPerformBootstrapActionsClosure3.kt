/*
 * Sleeps 800 ms via ThreadUtils, then asks the action manager to show the apply-list dialog.
 */
package com.maverick.room.ext

import com.maverick.room.fragment.GameRoomFragment
import kotlinx.coroutines.CoroutineScope
import threading.ThreadUtils

class RoomFragmentExtPerformBootstrapActionsClosure3(
    private val roomFragment: GameRoomFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ThreadUtils.sleep(800L)

        roomFragment.actionManager.showApplyListDialogFragment2()
    }
}
