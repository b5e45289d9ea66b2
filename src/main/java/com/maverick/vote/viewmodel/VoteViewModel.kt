package com.maverick.vote.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * The vote page's requests: the vote options are loaded with VoteViewModelGetVoteListClosure2,
 * a vote is sent with [vote].
 */
class VoteViewModel : ViewModel() {

    val TAG = "VoteViewModel"

    /**
     * Sends the chosen options ([optionIds], comma separated) and the other game the user typed
     * ([others], may be empty); the returned data gets the server's response.
     */
    fun vote(optionIds: String, others: String): LiveData<Response<LobbyProto.EnumResponse>> {
        val liveData = MutableLiveData<Response<LobbyProto.EnumResponse>>()
        viewModelScope.launch(Dispatchers.IO, block = VoteViewModelVoteClosure(this, optionIds, others, liveData))
        return liveData
    }
}
