/*
 * Stops voice playback in the list controller's fragment when the observed user turns blocked
 * (value 1); null users or a missing player do nothing.
 */
package com.maverick.chat.controller

import androidx.lifecycle.Observer
import com.maverick.base.database.entity.User

class BlockedUserObserver(
    val listController: ChatRoomListController
) : Observer<User?> {
    override fun onChanged(user: User?) {
        listController.apply {
            if (1 == user?.blocked) {
                (fragment.voicePlayManager
                    ?: return).stopPlayback()
            }
        }
    }

}
