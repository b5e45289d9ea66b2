/*
 * Stateless default for a bump failure handler; the failure is ignored.
 */
package com.maverick.medialist.manager

import com.maverick.base.component.ApiResult

internal object MediaListManagerBumpMediaClosure2 : (ApiResult.Failure) -> Unit {
    override fun invoke(it: ApiResult.Failure) {
        // Default no-op
    }
}
