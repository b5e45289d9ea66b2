/*
 * Lowers the current user's followee count by one, then posts a FollowState with the given
 * relationship and uid on RxBus. The unfollow flow runs it on Main.
 */
package com.maverick.common.profile.repository

import com.maverick.base.event.FollowState
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import kotlinx.coroutines.CoroutineScope

internal class UnFollowCountTask(private val relationship: Int, private val uid: String) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val currentUser = UserManager.getCurrentUser()
        var followeeCount = currentUser.followeeCount
        // Has no floor, so a count of 0 becomes -1.
        currentUser.followeeCount = --followeeCount
        RxBus.getInstance().subject.onNext(FollowState(relationship, uid))
    }

}
