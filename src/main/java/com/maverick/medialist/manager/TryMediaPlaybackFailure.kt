/*
 * Wraps a playback failure callback so the error is logged under the manager's tag before the
 * caller's handler runs.
 */
package com.maverick.medialist.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.util.LogUtil

internal fun tryMediaPlaybackFailure(
    manager: MediaListManager,
    onFailed: (ApiResult.Failure) -> Unit
): (ApiResult.Failure) -> Unit = {
    LogUtil.debugWithTag(
        manager.logTag,
        "tryMediaPlayback failed: ${it.error}"
    )
    onFailed(it)
}
