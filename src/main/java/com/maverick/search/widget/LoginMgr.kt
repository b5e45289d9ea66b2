package com.maverick.search.widget

import com.maverick.base.component.BaseActivity
import com.maverick.base.util.UserManager

/**
 * Sign-in checks of the YouTube search page's actions. The app has no guest mode, so there is no
 * guest status to report and the signed-in check ([friendlyTrackingLogin]) decides.
 */
internal object LoginMgr {

    /** Whether the user browses as a guest; null, as this build has no guest mode. */
    fun getGuestStatusAndTrack(): Boolean? = null
}

/**
 * True when a user is signed in on this device; the page then goes on with the action, otherwise
 * it takes its not-signed-in way back. [source] names the entry point (none is given here).
 */
internal fun BaseActivity.friendlyTrackingLogin(source: String?): Boolean = UserManager.isLoggedIn()
