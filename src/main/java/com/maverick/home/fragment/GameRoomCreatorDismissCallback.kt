/*
 * Makes the game room creator fragment navigate up when done.
 */
package com.maverick.home.fragment

import com.maverick.base.util.SimpleCallback

class GameRoomCreatorDismissCallback(val fragment: GameRoomCreatorFragment) : SimpleCallback {
    override fun onDone() {
        fragment.navigateUp()
    }
}
