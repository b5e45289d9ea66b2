package com.maverick.common.follow

import com.maverick.base.proto.LobbyProto
import com.maverick.common.profile.repository.followRepository
import kotlinx.coroutines.CoroutineScope
import log.DebugLog
import result.ApiResult

/**
 * Follows the user [uid] and logs whether the request succeeded.
 */
class FollowUtilFollowActionClosure(
    private val uid: String,
    private val amplitudeType: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val followRepository = followRepository()
        val followResult = followRepository.follow(uid, amplitudeType)
        if (followResult is ApiResult.Success) {
            // A success with an empty persons list logs nothing, so "Success" appears only when
            // the reply lists at least one person. The cast throws if data is not a UserList.
            if ((followResult.data as LobbyProto.UserList).personsList.size > 0) {
                DebugLog.log("followAction()---   Success")
            }
        } else {
            // Any result other than ApiResult.Success is logged as a failure.
            DebugLog.log("followAction()---   fail")
        }
    }
}
