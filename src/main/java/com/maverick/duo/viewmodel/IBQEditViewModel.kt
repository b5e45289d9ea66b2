/*
 * Sends an edited ice-breaker question to the repository and reports on two LiveData values:
 * viewState for loading and error, iceBreakResult for the outcome. sendUpdateIceBreak marks
 * loading first, then every later path clears it. On success the response user's updated ice
 * breaker is also broadcast on RxBus as an IceBreakerEvent.
 */
package com.maverick.duo.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.maverick.base.component.ApiResult
import com.maverick.base.event.ViewStateEvent
import com.maverick.base.kotlin_ext.launchRequest
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.chat.repository.DuoRepository
import events.IceBreakerEvent
import com.maverick.base.kotlin_ext.setValueIfMainOrPost

class IBQEditViewModel : ViewModel() {

    companion object{
        /**
         * Inside the companion, this is the companion object, so TAG holds the companion class's
         * canonical name.
         */
        val TAG  by lazy { this::class.java.canonicalName }
    }

    val repository = DuoRepository()
    val viewState = MutableLiveData(ViewStateEvent.initial())
    val iceBreakResult = MutableLiveData<ApiResult<LobbyProto.EnumResponse>>()

    fun sendUpdateIceBreak(question: String) {
        viewState.setValueIfMainOrPost(ViewStateEvent(true, null))
        launchRequest({
            repository.updateIceBreaker(question).apply {
                when (this) {
                    is ApiResult.Success -> {
                        viewState.setValueIfMainOrPost(ViewStateEvent(false, null))
                        iceBreakResult.setValueIfMainOrPost(this)
                        RxBus.getInstance().post(IceBreakerEvent(this.data.user.iceBreaker))
                    }
                    is ApiResult.Failure -> {
                        viewState.setValueIfMainOrPost(ViewStateEvent(false, error))
                        iceBreakResult.setValueIfMainOrPost(this)
                    }
                }
            }
        }, {
            // The second block wraps its argument both as the view-state error and as a Failure,
            // so iceBreakResult receives a result on this path too.
            viewState.setValueIfMainOrPost(ViewStateEvent(false, it))
            iceBreakResult.setValueIfMainOrPost(ApiResult.Failure(it))
        })
    }
}
