/*
 * Failure step that only runs the caller's onFailure callback, with no toast or timestamp.
 */
package com.maverick.common.home

import kotlinx.coroutines.CoroutineScope

internal class CatchUpCallManagerAdd1on1CatchUpCallContactClosure8(
    val onFailure: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        onFailure.invoke()
    }
}
