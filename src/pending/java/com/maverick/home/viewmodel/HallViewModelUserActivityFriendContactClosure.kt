/*
 * A coroutine block that posts true to the given LiveData once, the first time contact sync is on
 * or contacts are authorized.
 */
package com.maverick.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.util.PreferenceUtils
import kotlinx.coroutines.CoroutineScope

class HallViewModelUserActivityFriendContactClosure(
    private val liveData: MutableLiveData<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!PreferenceUtils.getBoolean("key_activity_friend_contact", false)
            && (PreferenceUtils.isContactSyncOn() || PreferenceUtils.isContactAuthorized())
        ) {
            // The flag is stored before posting so later runs skip this block.
            PreferenceUtils.putBoolean("key_activity_friend_contact", true)
            liveData.postValue(true)
        }
    }
}
