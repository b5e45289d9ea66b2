/*
 * Removes the captured user as a follower through UserProfileViewModel and observes the result on
 * the fragment, so that RemoveFollowerCallback can broadcast a RemoveUserEvent.
 */
package com.maverick.chat.controller

import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.observe

internal class ChatRoomBlockControllerUpdateBlockViewClosure1x1x1x3(
    private val blockController: ChatRoomBlockController,
    private val user: User
) : Function0<Unit> {
    override fun invoke() {
        blockController.fragment.observe(
            blockController.userProfileViewModel.removeFollower(user),
            RemoveFollowerCallback(user)
        )
    }
}
