/*
 * Suspending handler that converts a caught Throwable into ApiResult.Failure and reports it
 * through onFailed.
 */
package com.maverick.medialist.viewmodel

import com.maverick.base.component.ApiResult

internal class MediaListViewModelRemoveFromUpNextListClosure4(
    private val onFailed: (ApiResult.Failure) -> Unit
) : suspend (Throwable) -> Unit {

    override suspend fun invoke(e: Throwable) = onFailed(ApiResult.Failure(e))
}
