/*
 * Follows a user from a coroutine and, on success, updates the profile user held in the view
 * model. The repository call carries an error callback: when a context exists it shows a
 * banned-user tip dialog. Choosing no runs onFollowTipDialogClickNo, and choosing yes calls
 * model.followUser again with the same user, venue type and onSuccess. A success then updates the
 * UI state on the main dispatcher.
 */
package com.maverick.common.viewmodel

import android.content.Context
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.postOrSetValue
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UserProfileViewModelFollowUserClosure3(
    private val userId: String,
    private val amplitudeVenueType: String,
    private val confirmedForNSFW: Boolean,
    private val needReportAmp: Boolean,
    private val context: Context?,
    private val model: UserProfileViewModel,
    private val onSuccess: (Any?) -> Unit,
    private val onFollowTipDialogClickNo: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val followRepository = getFollowRepository()
        val result = followRepository.follow(
            userId = userId,
            amplitudeVenueType = amplitudeVenueType,
            confirmedForNSFW = confirmedForNSFW,
            needReportAmp = needReportAmp,
            apiErrorCallback = {
                if (context != null) {
                    // With a null context no dialog is shown, so on an API error neither onSuccess
                    // nor onFollowTipDialogClickNo is called here.
                    showBannedUserFollowTipDialog(
                        context,
                        onNo = {
                            onFollowTipDialogClickNo()
                        },
                        onYes = {// 弹dialog 点击确定后 调用接口 并isConfirmedForNSFW传true
                            model.followUser(
                                context,
                                true,
                                false,
                                userId = userId,
                                amplitudeVenueType = amplitudeVenueType,
                                onSuccess
                            )
                        }
                    )
                }
            }
        )

        if (result is ApiResult.Success) {
            // onSuccess and the LiveData update both run on the main dispatcher. onSuccess gets
            // the first person in the response before the view model state changes.
            withContext(Dispatchers.Main) {
                onSuccess.invoke(result.data.personsList[0])
                // 更改界面数据 followerCount +1

                val user = model.userLiveData.value
                    ?: throw NullPointerException("MutableLiveData<${User::class.java}> not contain value.")
                // The current User object is changed in place and then set back. Observers see the
                // new relationship and a follower count one higher, so 41 becomes 42.
                model.userLiveData.postOrSetValue(user.apply {
                    this.relationship = result.data.personsList[0].relationship.toInt()
                    this.followerCount += 1
                })
            }
        }
    }
}
