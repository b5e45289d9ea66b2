/*
 * Error handler that passes an exception and the failure callback to a block run on the main
 * dispatcher.
 */
package com.maverick.common.profile.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SettingViewModelMuteUserClosure4(
    private val onFailed: (Throwable) -> Unit
) : suspend (Throwable) -> Unit {

    // Hands the error to the main thread.
    override suspend fun invoke(e: Throwable) {
        // withContext suspends the caller until that block finishes on Main, then resumes on the
        // caller's original context.
        withContext(Dispatchers.Main, SettingViewModelMuteUserClosure4x1(onFailed, e))
    }
}
