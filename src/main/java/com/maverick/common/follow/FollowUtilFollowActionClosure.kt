package com.maverick.common.follow

import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.CoroutineScope
import com.maverick.base.util.Logger

/**
 * Follows the user [uid] and logs whether the request succeeded.
 */
class FollowUtilFollowActionClosure(
    private val uid: String,
    private val amplitudeType: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val followRepository = getFollowRepository()
        // The repository reports through callbacks; no public room list needs refreshing for a
        // follow made from outside a room screen.
        followRepository.follow(
            uid,
            amplitudeType,
            needRefreshPublicRoom = false,
            onSuccess = { Logger.log("followAction()---   Success") },
            onError = { _, _ -> Logger.log("followAction()---   fail") }
        )
    }
}
