/*
 * Turns a caught Throwable into ApiResult.Failure and passes it to the onFailed callback it was
 * built with.
 */
package com.maverick.medialist.viewmodel

import com.maverick.base.component.ApiResult

internal class MediaListViewModelClearSuggestedListClosure4(
    private val onFailed: (result: ApiResult.Failure) -> Unit
) : suspend (Throwable) -> Unit {

    override suspend fun invoke(e: Throwable) {
        onFailed(ApiResult.Failure(e))
    }
}
