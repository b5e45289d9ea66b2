/*
 * No-op failure callback for playback attempts; the failure is discarded without logging.
 */
package com.maverick.medialist.manager

import com.maverick.base.component.ApiResult

object MediaListManagerTryMediaPlaybackClosure2 : (ApiResult.Failure) -> Unit {
    override fun invoke(failure: ApiResult.Failure) {
        // The failure is ignored.
    }
}
