/*
 * Receives a fetched user with its protobuf record and stores the user in the AtomicReference that
 * ContactNameCallback later reads. It publishes the user to both userInfoLiveData and
 * userLiveData, then appends the record's encrypted phone numbers to the caller's list, which
 * UserProfileViewModelGetUserInfoClosure checks before the contact lookup.
 */
package com.maverick.common.viewmodel

import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.proto.LobbyProto
import java.util.concurrent.atomic.AtomicReference

class UserInfoFetchCallback(
    private val localUser: AtomicReference<User?>,
    private val model: UserProfileViewModel,
    private val list: ArrayList<String>,
) : ((User, LobbyProto.UserPB) -> Unit) {
    override fun invoke(user: User, userPB: LobbyProto.UserPB) {
        localUser.set(user)
        model.userInfoLiveData.run {
            user.let { it ->
                if (isMainThread()) {
                    value = it
                } else {
                    postValue(it)
                }
            }
        }
        model.userLiveData.run {
            user.let {
                if (isMainThread()) {
                    value = it
                } else {
                    postValue(it)
                }
            }
        }

        // Reads indices 0 until encryptPhoneNumbersCount; a count of zero leaves the list empty,
        // so no contact lookup follows.
        repeat(userPB.encryptPhoneNumbersCount) {
            list.add(userPB.getEncryptPhoneNumbers(it))
        }
    }
}
