/*
 * Searches schools and saves the chosen school name through the API. Each method returns a new
 * LiveData that a background coroutine fills once on success. updateSchool sends the schoolName
 * field, so callers set it first. On failure or an exception the result is only logged, and the
 * returned LiveData gets no value.
 */
package com.maverick.common.profile.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil

class SearchSchoolViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Read inside updateSchool's coroutine when the request runs, not when updateSchool is called.
     */
    var schoolName: String = ""
    private val schoolResult = MutableLiveData<LobbyProto.EnumResponse>()

    /**
     * Each call gives a new LiveData, so observers must watch the one returned for this search;
     * keyword, offset and limit go to searchSchools unchanged.
     */
    fun searchSchool(keyword: String, offset: Int, limit: Int): LiveData<LobbyProto.SchoolList> =
        MutableLiveData<LobbyProto.SchoolList>().apply {
            LogUtil.debug("searchSchool=>$keyword---offset=$offset---$limit")
            launchIO(
                block = {

                    when (val result = processApiResponse(ApiServices.api.searchSchools(keyword, offset, limit))) {
                        is ApiResult.Success -> {
                            LogUtil.debugWithThread(TAG, "searchSchool Success $this")
                            val schoolList = result.data
                            // LiveData allows setting value only on the main thread, so other
                            // threads must use postValue, which hands the value to the main
                            // thread.
                            if (isMainThread()) {
                                value = schoolList
                            } else {
                                postValue(schoolList)
                            }
                        }
                        is ApiResult.Failure -> LogUtil.debugWithThread(TAG, "searchSchool failed $this")
                    }
                },
                error = {
                    LogUtil.debugWithThread(TAG, "searchSchool failed $it")
                }
            )
        }

    /**
     * Every call sends the current schoolName, even if it is still the empty default.
     */
    fun updateSchool(): LiveData<LobbyProto.EnumResponse> =
        MutableLiveData<LobbyProto.EnumResponse>().apply {
            launchIO(
                block = {
                    when (val result = processApiResponse(ApiServices.api.updateSchools(schoolName))) {
                        is ApiResult.Success -> {
                            val enumResponse = result.data
                            if (isMainThread()) {
                                value = enumResponse
                            } else {
                                postValue(enumResponse)
                            }
                        }
                        is ApiResult.Failure -> LogUtil.debugWithThread(TAG, "updateSchool failed $this")
                    }
                },
                error = {
                    LogUtil.debugWithThread(TAG, "updateSchool failed $it")
                }
            )
        }
}
