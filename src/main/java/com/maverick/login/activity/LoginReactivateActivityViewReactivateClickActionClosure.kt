/*
 * Is the suspending click action for reactivation. When reactivateAccount returns true it opens
 * the main screen on its default home tab and closes the activity, and false leaves the screen
 * open.
 */
package com.maverick.login.activity

import com.maverick.base.modules.MainModule
import kotlinx.coroutines.CoroutineScope

class LoginReactivateActivityViewReactivateClickActionClosure(
    private val activity: LoginReactivateActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (activity.reactivateViewModel.reactivateAccount()) {
            MainModule.getService().launchMainWithDefaultHomeTab(activity)
            activity.finish()
        }
    }
}
