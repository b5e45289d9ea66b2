/*
 * Loads the profile for userId by passing a fresh phone-number list and AtomicReference to
 * UserInfoFetchCallback through UserUpdateRepository.fetchUserInfo. It then asks ContactsManager
 * for the local phone-book name only when userId is the current user and at least one encrypted
 * number was collected. ContactNameCallback reuses the same reference to republish the user.
 */
package com.maverick.common.viewmodel

import com.maverick.base.database.entity.User
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.manager.user.repository.UserUpdateRepository
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

class UserProfileViewModelGetUserInfoClosure(
    private val userId: String,
    private val model: UserProfileViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val list = arrayListOf<String>()
        val localUser: AtomicReference<User?> = AtomicReference()
        UserUpdateRepository.fetchUserInfo(
            "UserProfileViewModel",
            userId,
            UserInfoFetchCallback(localUser, model, list),
            UserInfoFinishCallback,
        )
        // The list is read right after fetchUserInfo returns, so only numbers the fetch callback
        // added by then count here.
        LogUtil.info(
            model.TAG,
            "encryptPhoneNumbers encryptPhoneNumbers.size = ${list.size} ",
        )
        if (UserManager.isCurrentUser(userId)) {
            if (list.size > 0) {
                ContactsManager.getLocalPhoneBookNameByEncryptPhone(
                    list,
                    ContactNameCallback(model, localUser),
                )
            }
        }
    }
}
