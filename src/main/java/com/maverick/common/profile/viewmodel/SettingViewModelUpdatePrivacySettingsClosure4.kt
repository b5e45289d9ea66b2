/*
 * Error handler that forwards an exception to the given failure callback, suspending until the
 * callback has run on the main dispatcher.
 */
package com.maverick.common.profile.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SettingViewModelUpdatePrivacySettingsClosure4(
    private val onFailed: (Throwable) -> Unit
) : suspend (Throwable) -> Unit {

    // Hands the error to the main thread.
    override suspend fun invoke(e: Throwable) {
        // Anything thrown by onFailed propagates out of invoke to its caller.
        withContext(Dispatchers.Main) {
            onFailed.invoke(e)
        }
    }
}
