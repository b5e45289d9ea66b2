/*
 * Navigates up in the room navigation host of the currently tracked activity and returns
 * navigateUp's result, which is true only if it actually moved back.
 */
package com.maverick.room.ext

import androidx.navigation.findNavController
import com.maverick.lobby.R
import navigation.TopFragmentTracker

object RoomViewActionManagerExtNavigateUpIfRoomInvalidNavigateUpClosure : () -> Boolean {
    override fun invoke(): Boolean {
        return TopFragmentTracker.activity
            .findNavController(R.id.navHostForRoom)
            .navigateUp()
    }
}
