package app.jump

import android.content.Context
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.ProfileModule

/**
 * Opens the profile of [userId]; an uncached user is shown from its id while it is fetched.
 */
class ProfileTask(
    private val context: Context,
    private val userId: String?
) : Runnable {

    override fun run() {
        val uid = userId ?: return
        ProfileModule.service.toProfileAct(context, UserProfileIntent(AppUserManager.getUserById(uid)))
    }
}
