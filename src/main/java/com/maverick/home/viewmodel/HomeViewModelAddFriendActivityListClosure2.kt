package com.maverick.home.viewmodel

import com.maverick.base.util.LogUtil

internal class HomeViewModelAddFriendActivityListClosure2(
    private val model: HomeViewModel
) : suspend (Throwable) -> Unit {
    /**
     * Logs a fixed message only; the throwable itself is neither logged nor rethrown, so failures
     * are swallowed.
     */
    override suspend fun invoke(e: Throwable) {
        LogUtil.debugWithThread(
            model.TAG,
            "addFriendActivityList: "
        )
    }
}
