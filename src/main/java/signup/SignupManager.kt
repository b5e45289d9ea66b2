package signup

import android.net.Uri
import com.maverick.base.manager.contacts.userKeyHash
import com.maverick.base.manager.contacts.getUserFlag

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
}
