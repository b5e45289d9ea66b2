/*
 * Extends the common list view model with selection state: a nullable chosen game, a game id
 * derived from it, and two observable integers starting at zero.
 */
package com.maverick.home.hall.vms.impl

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.maverick.base.proto.LobbyProto
import com.maverick.home.hall.vms.CommonRecyclerViewViewModel

class CreateRoomRecyclerViewViewModel(application: Application) :
    CommonRecyclerViewViewModel(application) {

    /**
     * Read afresh on each selGameId access.
     */
    var selectedGame: LobbyProto.GamePB? = null

    // Falls back to game id 1 when no game has been selected yet
    val selGameId: Long
        get() = if (selectedGame != null) {
            selectedGame!!.gameId.toLong()
        } else {
            1L
        }

    var roomLockType = MutableLiveData(0)

    var defaultSelPosition = MutableLiveData(0)
}
