/*
 * Unfollows the captured user by uid through UserProfileViewModel; no result is observed here.
 */
package com.maverick.chat.controller

import com.maverick.base.database.entity.User

internal class ChatRoomBlockControllerUpdateBlockViewClosure1x1x1x4(
    private val blockController: ChatRoomBlockController,
    private val user: User
) : Function0<Unit> {
    override fun invoke() {
        blockController.userProfileViewModel.unFollowUser(user.uid)
    }
}
