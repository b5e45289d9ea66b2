/*
 * A suspend closure, run with a coroutine scope, that switches a user's 1-on-1 catch-up call on or
 * off through CatchUpCallManager, passing it two callbacks built from the same LiveData.
 */
package com.maverick.common.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.proto.LobbyProto
import com.maverick.common.home.CatchUpCallManager
import kotlinx.coroutines.CoroutineScope

class UserProfileViewModelEnable1on1CatchUpCallUserClosure(
    private val enable: Boolean,
    private val userId: String,
    private val venue: String,
    private val liveData: MutableLiveData<LobbyProto.UserPB>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The enable flag alone picks the call: true adds the user and passes venue, while false
        // disables the call and does not pass venue.
        if (enable) {
            CatchUpCallManager.add1on1CatchUpCallUser(
                userId,
                venue,
                UserProfileViewModelEnable1on1CatchUpCallUserClosure1x1(liveData),
                UserProfileViewModelEnable1on1CatchUpCallUserClosure1x2(liveData)
            )
        } else {
            CatchUpCallManager.disable1on1CatchUpCall(
                userId, "",
                UserProfileViewModelEnable1on1CatchUpCallUserClosure1x3(liveData),
                UserProfileViewModelEnable1on1CatchUpCallUserClosure1x4(liveData)
            )
        }
    }
}
