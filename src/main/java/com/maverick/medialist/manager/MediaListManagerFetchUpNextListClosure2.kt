/*
 * A failure callback that discards the given failure without logging or forwarding it.
 */
package com.maverick.medialist.manager

import com.maverick.base.component.ApiResult

internal object MediaListManagerFetchUpNextListClosure2 : (ApiResult.Failure) -> Unit {
    override fun invoke(failure: ApiResult.Failure) {
        // nothing
    }
}
