/*
 * Stateless singleton usable as a default failure handler; the failure passed in is simply
 * dropped.
 */
package com.maverick.medialist.manager

import com.maverick.base.component.ApiResult

/**
 * No-op failure callback
 */
internal object MediaListManagerAddToMediaListClosure2 : (ApiResult.Failure) -> Unit {
    override fun invoke(it: ApiResult.Failure) {
        // Default no-op
    }
}
