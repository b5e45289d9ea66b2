/*
 * Failure callback for removing from the up-next list: it logs the failure's error under the
 * manager's tag, then forwards the failure unchanged to onFailed.
 */
package com.maverick.medialist.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.util.LogUtil

internal class MediaListManagerRemoveFromUpNextListClosure1x2(
    private val manager: MediaListManager,
    private val onFailed: (ApiResult.Failure) -> Unit
) : (ApiResult.Failure) -> Unit {
    override fun invoke(failure: ApiResult.Failure) {
        LogUtil.debugWithTag(manager.logTag, "removeFromUpNextList failed: ${failure.error}")
        onFailed.invoke(failure)
    }
}
