/*
 * Suspend callback that ignores its coroutine scope and asks CatchUpCallManager's shared instance
 * to run catchUpCallList.
 */
package com.maverick.home.viewmodel

import com.maverick.common.home.CatchUpCallManager
import kotlinx.coroutines.CoroutineScope

internal class HomeViewModelCatchUpCallListClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CatchUpCallManager.instance.catchUpCallList()
    }
}
