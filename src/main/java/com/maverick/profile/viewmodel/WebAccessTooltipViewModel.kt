/*
 * Fetches the web tooltip on an IO coroutine and passes the outcome to one of two callbacks on the
 * main thread. processApiResponse turns the Retrofit response into an ApiResult. A Success sends
 * its data to onSuccess, and a Failure sends its error to onFailed.
 */
package com.maverick.profile.viewmodel

import android.app.Application
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WebAccessTooltipViewModel(application: Application) : BaseViewModel(application) {
    fun getWebTooltip(onSuccess: (LobbyProto.EnumResponse) -> Unit,
        onFailed: (Throwable) -> Unit){
        launchIO({
            ApiServices.api.getLobbyWebTooltip().processApiResponse().apply {
                if (this is ApiResult.Success) {
                    // Callbacks switch to Main so they may touch views. Any other ApiResult case
                    // calls neither callback.
                    withContext(Dispatchers.Main) {
                       onSuccess(data)
                    }
                }else if (this is ApiResult.Failure){
                    withContext(Dispatchers.Main) {
                       onFailed(error)
                    }
                }
            }
        })
    }
}
