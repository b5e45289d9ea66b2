/*
 * Failure callback for up-next fetches. It logs the error at debug level under the manager's tag,
 * then passes the same failure to onFailed unchanged.
 */
package com.maverick.medialist.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.util.LogUtil

internal class MediaListManagerFetchUpNextListClosure3x2(
    private val manager: MediaListManager,
    private val onFailed: (failure: ApiResult.Failure) -> Unit
) : (ApiResult.Failure) -> Unit {
    override fun invoke(failure: ApiResult.Failure) {
        LogUtil.debugWithTag(manager.logTag, "fetchUpNextList failed: ${failure.error}")
        onFailed(failure)
    }
}
