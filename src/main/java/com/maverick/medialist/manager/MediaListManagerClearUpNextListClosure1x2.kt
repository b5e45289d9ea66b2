/*
 * Failure handler for clearing the up-next list. It logs the failure's error under the manager's
 * tag before passing the failure on to onFailed.
 */
package com.maverick.medialist.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.util.LogUtil

internal class MediaListManagerClearUpNextListClosure1x2(
    private val manager: MediaListManager,
    private val onFailed: (ApiResult.Failure) -> Unit
) : (ApiResult.Failure) -> Unit {
    override fun invoke(failure: ApiResult.Failure) {
        LogUtil.debugWithTag(manager.logTag, "clearUpNextList failed: ${failure.error}")
        onFailed(failure)
    }
}
