package com.maverick.common.profile.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Forwards an error to the failure callback on the main thread.
internal class SettingViewModelUpdateUserPushSettingsClosure4(
    private val onFailed: (Throwable) -> Unit
) : suspend (Throwable) -> Unit {

    override suspend fun invoke(e: Throwable) {
        // The error is handed over unchanged, with no filtering or wrapping, and only the thread
        // changes.
        withContext(Dispatchers.Main) {
            onFailed(e)
        }
    }
}
