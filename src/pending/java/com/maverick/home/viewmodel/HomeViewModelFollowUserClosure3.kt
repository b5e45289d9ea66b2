package com.maverick.home.viewmodel

import android.content.Context
import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HomeViewModelFollowUserClosure3(
    private val user: LobbyProto.UserPB,
    private val confirmed: Boolean,
    private val needReportAmp: Boolean,
    private val context: Context,
    private val model: HomeViewModel,
    private val onSuccess: (LobbyProto.UserPB) -> Unit,
    private val onFollowTipDialogClickNo: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The source label and recommend reason are sent with every follow; a missing reason
        // becomes an empty string.
        val res = getFollowRepository().follow(
            user.uid,
            "HomePage_PeopleYouMayKnow",
            user.amplitude.fiUserRecommendReason ?: "",
            confirmed,
            needReportAmp,
            followUserFlowAfterReport = {
                showBannedUserFollowTipDialog(
                    context,
                    onClickYes = {
                        model.followUser(
                            context,
                            user,
                            true,
                            false,
                            onSuccess,
                            HomeViewModelFollowUserClosure2
                        )
                    },
                    onClickNo = onFollowTipDialogClickNo
                )
            }
        )
        // Non-success results are ignored without any callback, so the caller hears nothing on
        // failure.
        if (res is ApiResult.Success) {
            withContext(Dispatchers.Main) {
                // Takes the first person; an empty list throws here, on the main thread.
                val p = res.data.personsList[0]
                onSuccess(p)
            }
        }
    }
}
