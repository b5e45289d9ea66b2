/*
 * Takes a Throwable and only logs a fixed normal-activity-list message, ignoring the error itself.
 */
package com.maverick.home.viewmodel

import com.maverick.base.util.LogUtil

class HomeViewModelNormalActivityListClosure2(private val model: HomeViewModel) : suspend (Throwable) -> Unit {
    override suspend fun invoke(e: Throwable) {
        LogUtil.debugWithThread(model.TAG,"normalActivityList: ")
    }
}
