/*
 * A stateless no-op object implementing the ApiResult.Failure callback type.
 */
package com.maverick.base.modules.medialist

import com.maverick.base.component.ApiResult

internal object IMediaListProviderDefaultImplsClosure9 : (ApiResult.Failure) -> Unit {
    override fun invoke(failure: ApiResult.Failure) = Unit
}
