/*
 * Runs the onSuccess callback when invoked as a coroutine block, ignoring the scope it receives.
 */
package com.maverick.common.profile.repository

import kotlinx.coroutines.CoroutineScope

internal class FollowRepositoryFollowClosure5x1x2(
    private val onSuccess: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        onSuccess()
    }
}
