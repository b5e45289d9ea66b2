/*
 * Logs the throwable under the view model's tag and changes no paging or list state.
 */
package com.maverick.common.group.viewmodel

import explore.ExploreGroupViewModel
import com.maverick.base.util.Logger

class ExploreGroupViewModelGroupSearchClosure2(
    private val viewModel: ExploreGroupViewModel
) : suspend (Throwable) -> Unit {

    override suspend fun invoke(e: Throwable) {
        Logger.d(viewModel.TAG, e.toString())
    }
}
