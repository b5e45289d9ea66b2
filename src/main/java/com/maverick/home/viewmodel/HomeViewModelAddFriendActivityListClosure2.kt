package com.maverick.home.viewmodel

import com.maverick.base.util.LogUtil

internal class HomeViewModelAddFriendActivityListClosure2(
    private val model: HomeViewModel
) : suspend (Throwable) -> Unit {
    /**
     * Logs the failure together with the throwable; the throwable is not rethrown.
     */
    override suspend fun invoke(e: Throwable) {
        LogUtil.debugWithThread(
            model.TAG,
            "addFriendActivityList: $e"
        )
    }
}
