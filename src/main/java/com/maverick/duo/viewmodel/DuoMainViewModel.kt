package com.maverick.duo.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.maverick.base.component.ApiResult
import com.maverick.duo.DuoState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * State of the duo page: [duoState] is what the page shows; [getDuoCredits] asks the server for the
 * current credits (cached locally on success).
 */
class DuoMainViewModel : ViewModel() {

    val TAG = "DuoMainViewModel"

    val duoState = MutableLiveData<DuoState>()

    /** A new request each call; the returned data gets its one result, failure included. */
    fun getDuoCredits(): LiveData<ApiResult<DuoState>> {
        val liveData = MutableLiveData<ApiResult<DuoState>>()
        val request = DuoMainViewModelGetDuoCreditsClosure(this, liveData)
        val onError = DuoMainViewModelGetDuoCreditsClosure2(this, liveData)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                request(this)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                onError(e)
            }
        }
        return liveData
    }
}
