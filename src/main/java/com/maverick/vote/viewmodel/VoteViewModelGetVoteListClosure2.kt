/*
 * Loads the options of vote 1 and maps each one into a `VoteInfo` for the view model, keeping
 * their order. The result is empty when the body is null, the option list is null or the list has
 * no entries. The `CoroutineScope` argument is not used.
 */
package com.maverick.vote.viewmodel

import com.maverick.base.http.ChatApiProvider
import com.maverick.base.entity.VoteInfo
import kotlinx.coroutines.CoroutineScope
import com.maverick.base.util.Logger

internal class VoteViewModelGetVoteListClosure2(private val viewModel: VoteViewModel) :
    suspend (CoroutineScope) -> List<VoteInfo> {

    override suspend fun invoke(scope: CoroutineScope): List<VoteInfo> {
        Logger.d(viewModel.TAG, "getVoteList()---   come in")
        val ret = arrayListOf<VoteInfo>()
        // This is a suspend call, so the logged entry above appears before the network wait.
        val resp = ChatApiProvider.instance.getVote(1)

        resp.body()?.let { model ->
            model.voteOptionList?.let { options ->
                if (options.size > 0) {
                    options.forEach { option ->
                        VoteInfo().apply {
                            voteId = option.voteId
                            optionId = option.optionId

                            icon = option.icon

                            name = option.name

                            // The rate is left blank here, and only the raw `total` is copied.
                            rate = ""

                            total = option.total

                            ret.add(this)
                        }
                    }
                }
            }
        }

        return ret
    }
}
