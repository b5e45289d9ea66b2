package com.maverick.common.profile.repository

import com.maverick.base.event.FollowState
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AccountManager
import kotlinx.coroutines.CoroutineScope
import app.room.mode.RoomModeUtils

/**
 * Updates the followee count of the current user and posts the new follow state.
 */
internal class FollowRepositoryFollowClosure5x1x3(
    private val relationship: Int,
    private val uid: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The current user's followee count grows by one only for relationships that pass
        // isAudienceOrSpeaker.
        if (RoomModeUtils.isAudienceOrSpeaker(relationship)) {
            AccountManager.getCurrentUser().followeeCount += 1
        }
        // The follow state is posted for every relationship, even when the count is left
        // unchanged.
        RxBus.getInstance().subject.onNext(FollowState(relationship, uid))
    }
}
