package com.maverick.room.ext

import com.maverick.room.fragment.GameRoomFragment
import com.maverick.room.fragment.WelcomePartyPromptDialogFragment
import kotlinx.coroutines.CoroutineScope
import threading.ThreadUtils

/**
 * Suspend block run in a coroutine scope during room bootstrap; it may end up showing the welcome
 * party prompt for this fragment's room.
 */
class RoomFragmentExtPerformBootstrapActionsClosure2(
    private val roomFragment: GameRoomFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The room state is read only after this delay, not when the block starts.
        ThreadUtils.sleep(500L)

        // Only prompt when the room is shown and the welcome party host is set but not found in the room
        if (roomFragment.roomManager
                .isRoomMinimized() || roomFragment.roomManager
                .findRoomUser(roomFragment.roomManager.welcomePartyHost.uid) != null
            || roomFragment.roomManager.welcomePartyHost.uid.isBlank()
        ) {
            // An empty or whitespace uid means no welcome party host is set, so nothing is shown.
            return
        }

        WelcomePartyPromptDialogFragment.show(
            roomFragment.actionManager.fragmentManager,
            roomFragment.roomManager.welcomePartyHost
        )
    }
}
