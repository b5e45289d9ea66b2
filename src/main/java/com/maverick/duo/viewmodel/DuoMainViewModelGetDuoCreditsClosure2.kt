package com.maverick.duo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.duo.DuoState
import com.maverick.base.util.Logger
import com.maverick.base.kotlin_ext.setValueIfMainOrPost

/**
 * Publishes an exception thrown while loading the duo credits as a failure to [liveData].
 */
class DuoMainViewModelGetDuoCreditsClosure2(
    private val viewModel: DuoMainViewModel,
    private val liveData: MutableLiveData<ApiResult<DuoState>>
) : suspend (Throwable) -> Unit {

    /**
     * Only the exception's message is logged; the full throwable goes to observers inside the
     * failure result.
     */
    override suspend fun invoke(t: Throwable) {
        Logger.e(viewModel.TAG, "duoCredits exception: ${t.message}")
        // Observers receive the same failure type as a repository error, so they need only one
        // failure path.
        liveData.setValueIfMainOrPost(ApiResult.Failure(t))
    }
}
