/*
 * Sends the chosen option ids and the free-text `others` for vote 1. It marks the user as voted
 * only when the HTTP call succeeds and the body code is `SUCCESS`. Every response is posted to
 * `liveData` either way, failures included, so observers handle the errors.
 */
package com.maverick.vote.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.http.ChatApiProvider
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response
import com.maverick.vote.VoteState
import com.maverick.base.util.Logger

internal class VoteViewModelVoteClosure(
    private val viewModel: VoteViewModel,
    private val optionIds: String,
    private val others: String,
    private val liveData: MutableLiveData<Response<LobbyProto.EnumResponse>>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Logger.d(viewModel.TAG, "vote()---   optionIds = $optionIds  &&  others = $others")

        val resp = ChatApiProvider.instance.vote(
            voteId = 1,
            optionIds = optionIds,
            others = others
        )

        Logger.d(viewModel.TAG, "vote()---   resp = $resp")

        // Both checks are needed: a successful HTTP status can still carry a null body, and a
        // non-success status leaves `body()` null.
        if (resp.body() != null && resp.isSuccessful) {
            resp.body()?.code?.let {
                if (LobbyProto.ResponseCode.SUCCESS == it) {
                    VoteState.setVoted(true)
                }
            }
        }

        // `postValue` is safe off the main thread, and the value is delivered later on the main
        // thread. If two posts come quickly, observers may see only the last one.
        liveData.postValue(resp)
    }
}
