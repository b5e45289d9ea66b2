/*
 * On a GooglePaySuccessEvent, rebinds the fragment's user info from UserManager.currentUser.
 * Binding errors are swallowed by runCatching, though the cast can still throw.
 */
package com.maverick.profile.extentions

import com.maverick.base.event.GooglePaySuccessEvent
import com.maverick.base.util.UserManager
import com.maverick.profile.fragment.UserProfileFragment
import io.reactivex.functions.Consumer

class GooglePaySuccessConsumer(private val fragment: UserProfileFragment) : Consumer<Any?> {
    override fun accept(`object`: Any?) {
        val value = `object` as GooglePaySuccessEvent
        runCatching {
            fragment.bindUserInfo(UserManager.currentUser)
        }
    }
}
