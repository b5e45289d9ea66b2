package com.maverick.login.activity

import com.maverick.base.database.entity.Group
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the contacts on the IO dispatcher before handing them to the catch-up call page.
internal class LoginShareGroupWithSmsActivityTryToAddToCatchUpCallPageClosure(
    private val activity: LoginShareGroupWithSmsActivity,
    private val group: Group
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused. Returns only after contacts are loaded and the main-thread
     * step has finished.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Keeps the phone-contact read off the main thread.
        withContext(Dispatchers.IO) {
            loadContactsForCatchUpCallPage(activity, group)
        }
    }
}
