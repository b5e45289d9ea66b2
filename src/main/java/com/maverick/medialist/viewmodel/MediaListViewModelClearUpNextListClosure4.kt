/*
 * Reports a Throwable to onFailed by wrapping it in ApiResult.Failure, so callers only handle one
 * failure type.
 */
package com.maverick.medialist.viewmodel

import com.maverick.base.component.ApiResult

internal class MediaListViewModelClearUpNextListClosure4(
    private val onFailed: (result: ApiResult.Failure) -> Unit
) : suspend (Throwable) -> Unit {

    override suspend fun invoke(e: Throwable) {
        onFailed(ApiResult.Failure(e))
    }
}
