/*
 * Sentry scope callback that attaches the current user's id and nickname to the scope, with extra
 * data holding the voip id and the room fragment's room id.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.util.UserManager
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.protocol.User

class SentryScopeConfigurer(private val fragment: RoomFragment): ScopeCallback {
    override fun run(scope: Scope) {
        val user = User()
        user.id = UserManager.getUserId()
        // The nickname is null when there is no current user.
        user.username = UserManager.currentUser?.nickname
        // The voip id goes through a string template, so any value, null included, is stored as
        // its text form.
        user.data =
            hashMapOf(
                "voipId" to "${UserManager.getVoipId()}",
                "roomId" to fragment.roomManager.roomId
            )
        scope.user = user
    }
}
