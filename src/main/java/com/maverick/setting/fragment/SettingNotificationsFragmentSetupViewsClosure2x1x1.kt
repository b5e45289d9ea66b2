/*
 * Success callback that writes the new mask into the current user, saves it through UserManager,
 * then applies !! to cachedUser, which throws if it is null.
 */
package com.maverick.setting.fragment

import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager

internal class SettingNotificationsFragmentSetupViewsClosure2x1x1(val newPushSettings: Int) : (LobbyProto.EnumResponse) -> Unit {
    override fun invoke(it: LobbyProto.EnumResponse) {
        val user = UserManager.currentUser()
        user.pushSettings = newPushSettings
        UserManager.saveUser(user)
        // The cached user must be present after saving
        UserManager.cachedUser!!
    }
}
