/*
 * Adapts a failure callback into a suspend function that switches to Dispatchers.Main and then
 * passes the received Throwable to it unchanged.
 */
package com.maverick.common.profile.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SettingViewModelGetMutedUserListClosure4(
    private val onFailed: (Throwable) -> Unit
) : suspend (Throwable) -> Unit {

    override suspend fun invoke(error: Throwable) {
        withContext(Dispatchers.Main) {
            onFailed(error)
        }
    }
}
