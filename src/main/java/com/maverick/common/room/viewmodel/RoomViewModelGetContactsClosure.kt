/*
 * Loads contacts through the contacts manager and publishes each delivered list to the given live
 * data; its error callback does nothing.
 */
package com.maverick.common.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

internal class RoomViewModelGetContactsClosure(
    private val liveData: MutableLiveData<List<LobbyProto.UserPB?>?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ContactsManager.getContacts({ user ->
            if (isMainThread()) {
                liveData.value = user
            } else {
                liveData.postValue(user)
            }
        }, {})
    }
}
