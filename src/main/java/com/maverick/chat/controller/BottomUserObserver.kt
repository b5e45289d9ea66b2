/*
 * Relays LiveData user updates to the bottom controller so it can adjust media visibility; null
 * values are ignored.
 */
package com.maverick.chat.controller

import androidx.lifecycle.Observer
import com.maverick.base.database.entity.User

class BottomUserObserver(private val controller: ChatRoomBottomController) : Observer<User?> {

    override fun onChanged(it: User?) {
        if (it != null) controller.updateMediaVisibility(it)
    }
}
