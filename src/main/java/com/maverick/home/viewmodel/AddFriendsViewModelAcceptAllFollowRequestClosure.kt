/*
 * Accepts every pending follow request from a list of users in a single call, then updates local
 * state for each user the server returns. The person list in the response drives the loop: each
 * person is reported as accepted, any matching pending activity is dropped from the model, and the
 * model is told the request was accepted. Afterward the activities are refreshed and the
 * Facebook-checked flag is cleared. A failure only clears that flag and logs; any other result
 * leaves the flag as it was.
 */
package com.maverick.home.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.AddFriendActivity
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.SocialRelationAmplitudeReporter
import com.maverick.base.util.LogUtil
import com.maverick.common.profile.repository.joinUids
import kotlinx.coroutines.CoroutineScope
import app.mapper.ProtoMapper

internal class AddFriendsViewModelAcceptAllFollowRequestClosure(
    private val allUserPBList: ArrayList<LobbyProto.UserPB>,
    private val model: AddFriendsViewModel,
    private val confirmUser: List<AddFriendActivity>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val userIds = allUserPBList.joinUids()
        LogUtil.debug("acceptAllFollowRequest====> --- userIds=$userIds")
        val result = processApiResponse(ApiServices.api.acceptAllFollowRequest(userIds))
        when (result) {
            is ApiResult.Success -> {
                LogUtil.debug("acceptAllFollowRequest====> --- Success")
                AppUserManager.updateUser4MyAcceptAllFollowRequest(result.data.personsList)
                result.data.personsList.forEach { userPB ->
                    SocialRelationAmplitudeReporter.reportHandleFollowRequest(
                        "accept",
                        userPB.uid
                    )
                    // Only users with a pending activity in confirmUser lose a row here. For
                    // example, with persons A and B and only B pending, B's row is removed, yet
                    // both A and B still reach onFollowRequestAccepted.
                    if (confirmUser.map { it.userId }.contains(userPB.uid)) {
                        confirmUser
                            .filter { it.userId == userPB.uid }
                            .run {
                                // A failure here must not stop handling the remaining users
                                runCatching {
                                    // Only the first matching activity is used. A null userPB
                                    // throws here and is swallowed, so that row stays in
                                    // userActivities.
                                    val user = ProtoMapper.toUser(this[0].userPB!!)
                                    AppUserManager.updateUser4MyAcceptFollowRequest(user)
                                    model.userActivities.remove(this[0])
                                    model.onActivityRemoved(this[0])
                                }
                            }
                    }

                    model.onFollowRequestAccepted(userPB)
                }
                model.refreshActivities()
                model.setFacebookChecked(false)
            }
            is ApiResult.Failure -> {
                model.setFacebookChecked(false)
                LogUtil.debug("acceptAllFollowRequest====> error=${result.error.message}---${result.getErrorMessage()}")
            }
            else -> {}
        }
    }
}
