/*
 * Handles the vote reply. Only a successful HTTP response whose body is a LobbyProto.EnumResponse
 * with code SUCCESS marks the user as voted through VoteState and opens the result screen, and any
 * other reply is ignored. The screen is launched in the fragment's lifecycleScope and only while
 * an activity is attached.
 */
package com.maverick.vote.fragment

import androidx.lifecycle.lifecycleScope
import com.maverick.base.modules.VoteModule
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.launch
import retrofit2.Response
import com.maverick.vote.VoteState

class VoteFragmentVoteActionClosure2(val fragment: VoteFragment) : (Response<*>) -> Unit {

    // On a successful vote, marks the user as voted and opens the result screen
    override fun invoke(resp: Response<*>) {
        if (resp.body() != null && resp.isSuccessful) {
            val enumResponse = resp.body() as LobbyProto.EnumResponse?
            if (LobbyProto.ResponseCode.SUCCESS == enumResponse?.code) {
                VoteState.setVoted(true)

                fragment.lifecycleScope.launch {
                    fragment.activity?.let {
                        VoteModule.getService().launchVoteResult(it)
                    }
                }

            }
        }
    }
}
