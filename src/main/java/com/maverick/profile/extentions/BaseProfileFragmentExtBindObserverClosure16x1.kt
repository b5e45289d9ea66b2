/*
 * Callback that, on a true Boolean, marks the current user as Instagram-connected and has the
 * fragment's view model reload the profile owner's info; false does nothing.
 */
package com.maverick.profile.extentions

import com.maverick.base.util.UserManager
import com.maverick.profile.fragment.BaseUserProfileFragment

internal class BaseProfileFragmentExtBindObserverClosure16x1(private val fragment: BaseUserProfileFragment) : (Any?) -> Unit {
    override fun invoke(connected: Any?) {
        if (connected as Boolean) {
            UserManager.getCurrentUser().isInstagramConnected = true
            fragment.userProfileViewModel.getUserInfo(fragment.userId)
        }
    }
}
