package signup

import android.net.Uri
import com.maverick.base.manager.contacts.userKeyHash
import com.maverick.base.manager.contacts.getUserFlag
import com.maverick.base.manager.contacts.putUserFlag
import com.maverick.base.util.login.LoginPreferences

object SignupManager {

    const val TAG = "SignupManager"

    /**
     * Null until a signup link is stored.
     */
    var signupUri: Uri? = null

    /**
     * Mutable and unsynchronized; callers set it after reporting.
     */
    var signupReported = false
    /**
     * Read from user storage on each access, never cached here.
     */
    val signupTime: Long
        get() = userKeyHash("key_pref_SIGNUP_TIME")
    /**
     * Defaults to true when the flag is absent.
     */
    val isLoginNewUserAmpReportEnabled: Boolean
        get() = getUserFlag("LOGIN_NEW_USER_AMP_REPORT", true)

    /**
     * Whether this user signed up here and has not yet been reported entering the home screen as
     * a new user; stored per user and cleared after that report. Until set, a user who registered
     * on this device counts as new.
     */
    var activeUserNewUser: Boolean
        get() = getUserFlag("ACTIVE_USER_NEW_USER", LoginPreferences.isUserRegister())
        set(value) = putUserFlag("ACTIVE_USER_NEW_USER", value)

    /** The home screen entry is reported as a new user's while activeUserNewUser holds. */
    fun needLoginEnterHomeScreenAsNewUserReport(): Boolean = activeUserNewUser
}
