/*
 * Turns the repository's duo credits reply into a DuoState, saves it through DuoStateProvider and
 * publishes it to the shared LiveData; a failure result is logged and forwarded unchanged. The
 * class is itself a suspend function taking a CoroutineScope, so whoever runs it supplies the
 * scope, and the scope is not used inside.
 */
package com.maverick.duo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.common.chat.repository.DuoRepository
import com.maverick.duo.DuoState
import com.maverick.duo.DuoStateProvider
import kotlinx.coroutines.CoroutineScope
import com.maverick.base.util.Logger
import com.maverick.base.kotlin_ext.setValueIfMainOrPost

/**
 * Fetches the current duo credits, caches them and publishes the result to [liveData].
 */
class DuoMainViewModelGetDuoCreditsClosure(
    private val viewModel: DuoMainViewModel,
    private val liveData: MutableLiveData<ApiResult<DuoState>>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val r = DuoRepository().duoCredits()
        when (r) {
            is ApiResult.Success -> {
                val created = r.data.time
                // The message text is parsed as the credit count, so a non-numeric message makes
                // toInt throw NumberFormatException out of invoke.
                val credits = r.data.message.toInt()
                val bean = DuoState(credits, created)
                Logger.d(viewModel.TAG, "duoCredits -- update State as: $bean")
                DuoStateProvider.save(bean)
                liveData.setValueIfMainOrPost(ApiResult.Success(bean))
            }
            is ApiResult.Failure -> {
                Logger.e(viewModel.TAG, "duoCredits error: ${r.error}")
                liveData.setValueIfMainOrPost(r)
            }
        }
    }
}
