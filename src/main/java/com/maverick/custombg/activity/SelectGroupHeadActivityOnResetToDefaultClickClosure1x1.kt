/*
 * Suspend function object that, when launched in a coroutine, closes the given activity through
 * its animated finish.
 */
package com.maverick.custombg.activity

import kotlinx.coroutines.CoroutineScope

internal class SelectGroupHeadActivityOnResetToDefaultClickClosure1x1(
    val activity: SelectGroupHeadActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.finish()
    }
}
