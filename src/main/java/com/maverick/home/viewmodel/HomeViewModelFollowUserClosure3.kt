package com.maverick.home.viewmodel

import android.content.Context
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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
        // The repository runs its callbacks on its IO context, so the UI callbacks are sent back
        // to the main thread.
        getFollowRepository().follow(
            user.uid,
            "HomePage_PeopleYouMayKnow",
            user.amplitude.fiUserRecommendReason ?: "",
            confirmed,
            needReportAmp,
            onSuccess = {
                scope.launch(Dispatchers.Main) { onSuccess(user) }
            },
            onShowFollowTipDialog = {
                scope.launch(Dispatchers.Main) {
                    showBannedUserFollowTipDialog(
                        context,
                        onYes = {
                            model.followUser(
                                context,
                                user,
                                true,
                                false,
                                onSuccess,
                                HomeViewModelFollowUserClosure2
                            )
                        },
                        onNo = onFollowTipDialogClickNo
                    )
                }
            }
        )
    }
}
