/*
 * Handles the result of the phone-book name lookup. It logs the name, stores it in the view
 * model's lastUserId and republishes the user held in the shared AtomicReference to
 * userInfoLiveData, setting the value on the main thread and posting it otherwise.
 */
package com.maverick.common.viewmodel

import com.maverick.base.database.entity.User
import com.maverick.base.entity.ContactInfo
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.util.LogUtil
import java.util.concurrent.atomic.AtomicReference

class ContactNameCallback(
    private val model: UserProfileViewModel,
    private val localUser: AtomicReference<User?>,
) : (String) -> Unit {
    override fun invoke(contactName: String) {
        LogUtil.info(
            model.TAG,
            "encryptPhoneNumbers contactName = $contactName ",
        )
        model.lastUserId = contactName
        // If the fetch callback never stored a user, the reference is null and nothing is
        // republished.
        localUser.get()?.let { user ->
            model.userInfoLiveData.run {
                user.let {
                    if (isMainThread()) {
                        value = it
                    } else {
                        postValue(it)
                    }
                }
            }
        }
    }
}
