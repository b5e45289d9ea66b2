/*
 * Runs as a coroutine body that follows one summary player with the "LeaveRoom" source, passing
 * the confirmation flag through. The trailing lambda given to the repository publishes this item
 * to followRequest. On success, the first returned person's relationship is copied into the
 * player's user and into the item's relationship LiveData.
 */
package com.maverick.room_ui.viewholder

import com.maverick.base.component.ApiResult
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.CoroutineScope

internal class GameSummaryViewModelOnFollowClosure(
    private val gameSummaryPlayerItemViewModel: GameSummaryPlayerItemViewModel,
    private val confirmed: Boolean,
    private val viewModel: GameSummaryViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = getFollowRepository().follow(
            gameSummaryPlayerItemViewModel.playerInfo.user.uid,
            "LeaveRoom",
            confirmedForNSFW = confirmed,
            needReportAmp = true
        ) {
            viewModel.followRequest.value = gameSummaryPlayerItemViewModel
        }
        if (result is ApiResult.Success) {
            with(result.data) {
                // An empty personsList leaves the relationship unchanged, and only the first entry
                // is read.
                if (personsList.size > 0) {
                    with(gameSummaryPlayerItemViewModel.playerInfo) {
                        user.relationship = personsList[0].relationship.toInt()
                        gameSummaryPlayerItemViewModel.relationship.value = user.relationship
                    }
                }
            }
        }
    }
}
