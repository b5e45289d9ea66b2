/*
 * Suspend function object that, when run in a coroutine scope, calls the activity's animated
 * finish to close it.
 */
package com.maverick.custombg.activity

import kotlinx.coroutines.CoroutineScope

internal class SelectGroupHeadActivityOnResetToDefaultClickClosure1x2(
    val activity: SelectGroupHeadActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.finish()
    }
}
