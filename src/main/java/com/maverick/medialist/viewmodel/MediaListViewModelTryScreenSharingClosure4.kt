package com.maverick.medialist.viewmodel

import com.maverick.base.component.ApiResult

internal class MediaListViewModelTryScreenSharingClosure4(
    private val onFailed: (ApiResult.Failure) -> Unit
) {

    /**
     * Wraps any thrown error as ApiResult.Failure and passes it to onFailed.
     */
    suspend operator fun invoke(e: Throwable) = onFailed(ApiResult.Failure(e))
}
