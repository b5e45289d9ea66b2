/*
 * A suspend lambda that calls the stored failure callback with the stored error and ignores its
 * scope argument.
 */
package com.maverick.common.profile.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class SettingViewModelMuteUserClosure4x1(
    private val onFailed: (Throwable) -> Unit,
    private val error: Throwable
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        onFailed(error)
    }
}
