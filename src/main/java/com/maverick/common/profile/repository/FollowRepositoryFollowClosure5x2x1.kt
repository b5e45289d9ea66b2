/*
 * Passes the stored network error to the follow tip callback when run as a coroutine block, such
 * as a withContext body.
 */
package com.maverick.common.profile.repository

import com.maverick.base.http.Errors
import kotlinx.coroutines.CoroutineScope

internal class FollowRepositoryFollowClosure5x2x1(
    private val onShowFollowTipDialog: (Throwable) -> Unit,
    private val error: Errors.NetworkError
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        onShowFollowTipDialog(error)
    }
}
