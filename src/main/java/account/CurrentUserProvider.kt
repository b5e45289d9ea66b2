package account

import com.maverick.base.AppConfig
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil

/*
 * Facts about the signed-in user reached through the class name; each forwards to UserManager
 * (or LoginUtil), so they agree with the rest of the app.
 */
object CurrentUserProvider {

    /** The signed-in user's id ("" when nobody is signed in). */
    @JvmStatic
    val currentUserId: String
        get() = UserManager.getCurrentUid()

    /** Signed in: the current user has an API token. */
    @JvmStatic
    fun isLoggedIn(): Boolean = UserManager.isLoggedIn()

    @JvmStatic
    fun isLogin(): Boolean = UserManager.isLoggedIn()

    @JvmStatic
    fun hasCurrentUser(): Boolean = UserManager.isLoggedIn()

    /** Whether [uid] is the signed-in user (false for a blank id). */
    @JvmStatic
    fun isCurrentUser(uid: String?): Boolean = UserManager.isCurrentUser(uid)

    @JvmStatic
    fun isCurrent(uid: String?): Boolean = UserManager.isCurrentUser(uid)

    @JvmStatic
    fun updateUserId(uid: String): Boolean = LoginUtil.isCurrentUser(uid)

    @JvmStatic
    fun setUserId(uid: String): Boolean = LoginUtil.isCurrentUser(uid)

    /** Whether the signed-in user follows [uid] (a friend counts as followed). */
    @JvmStatic
    fun isFollowed(uid: String?): Boolean = UserManager.isFollowing(uid)

    /**
     * Runs the after-sign-in work (see LoginUtil.doSthSuccessLogin) for the given login type,
     * e.g. 2 when the app was opened with a stored login.
     */
    @JvmStatic
    fun updateState(loginType: Int) = LoginUtil.doSthSuccessLogin(loginType)

    /** Debug build: lets screens skip one-time bookkeeping while testing. */
    @JvmStatic
    val debugMode: Boolean
        get() = AppConfig.isDebug

    /**
     * Set while the account was just created in this session; cleared the first time the new
     * user leaves a room, when that moment is reported.
     */
    @JvmStatic
    var isNewAccount: Boolean = false
}
