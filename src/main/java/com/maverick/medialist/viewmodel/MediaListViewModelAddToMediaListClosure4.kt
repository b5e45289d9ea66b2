/*
 * Wraps a Throwable in ApiResult.Failure and passes it to onFailed, the same callback used for
 * failed results.
 */
package com.maverick.medialist.viewmodel

import com.maverick.base.component.ApiResult

internal class MediaListViewModelAddToMediaListClosure4(
    private val onFailed: (result: ApiResult.Failure) -> Unit
) : suspend (Throwable) -> Unit {

    override suspend fun invoke(e: Throwable) {
        onFailed(ApiResult.Failure(e))
    }
}
