/*
 * A no-op callback that takes an API failure and discards it.
 */
package com.maverick.medialist.manager

import com.maverick.base.component.ApiResult

internal object MediaListManagerMoveSuggestToPlaylistClosure2 : (ApiResult.Failure) -> Unit {
    override fun invoke(failure: ApiResult.Failure) {
    }
}
