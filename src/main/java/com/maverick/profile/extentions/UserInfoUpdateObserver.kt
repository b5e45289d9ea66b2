/*
 * Copies edited fields from the logged-in user into the shown profile, then rebinds the profile
 * from the logged-in user.
 */
package com.maverick.profile.extentions

import com.maverick.base.util.UserManager
import com.maverick.profile.fragment.BaseUserProfileFragment
import app.event.UpdateProfileEvent
import io.reactivex.functions.Consumer

class UserInfoUpdateObserver(val fragment: BaseUserProfileFragment) :
    Consumer<UpdateProfileEvent> {
    override fun accept(t: UpdateProfileEvent?) {
        // Type 1 copies the photo, 2 the nickname and 3 the birthday. Null or other types copy
        // nothing, but the rebind below still runs.
        when (t?.type) {
            1 -> fragment.user.profilePhoto = UserManager.getLoginUser().profilePhoto
            2 -> fragment.user.nickname = UserManager.getLoginUser().nickname
            3 -> fragment.user.birthday = UserManager.getLoginUser().birthday
        }
        fragment.bindUserInfo(UserManager.getLoginUser())
    }
}
