/*
 * Fetches the signed-in device list, or logs one device out, through the API service and returns a
 * new LiveData for each call. Each request runs inside the base class's launch block, so the
 * LiveData is returned empty and gets its value later.
 */
package com.maverick.setting.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.entity.SignedDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SignedInDeviceViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Copies five fields of each client-info entry into a SignedDevice. On a non-success result
     * nothing is posted.
     */
    fun userDeviceList(): LiveData<List<SignedDevice>> {
        val liveData = MutableLiveData<List<SignedDevice>>()
        launch({
            val apiResult = ApiServices.api.getDeviceList().processApiResponse()
            if (apiResult is ApiResult.Success) {
                // The LiveData value setter requires the main thread.
                withContext(Dispatchers.Main) {
                    liveData.value = apiResult.data.clientInfosList.map {
                        SignedDevice(
                            it.clientId,
                            it.deviceName,
                            it.lastSeen,
                            it.identifier,
                            it.online
                        )
                    }
                }
            }
        })
        return liveData
    }

    fun userDeviceLogout(identifier: String): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        launch({
            // Success posts true and Failure posts false. Any other result posts nothing.
            when (val apiResult = ApiServices.api.logoutDevice(identifier).processApiResponse()) {
                is ApiResult.Success -> liveData.value = true
                is ApiResult.Failure -> liveData.value = false
                else -> {
                }
            }
        })
        return liveData
    }
}
