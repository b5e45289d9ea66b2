package com.maverick.common.profile.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.v_2
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil

class SearchSchoolViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Read by updateSchool at call time, not when the holder is created.
     */
    var schoolName: String = ""
    private val schoolResult = v_2<LobbyProto.EnumResponse>()

    fun searchSchool(keyword: String, offset: Int, limit: Int): LiveData<LobbyProto.SchoolList> =
        v_2<LobbyProto.SchoolList>().apply {
            LogUtil.debug("searchSchool=>$keyword---offset=$offset---$limit")
            launchIO(
                block = {

                    when (val result = processApiResponse(ApiServices.api.searchSchools(keyword, offset, limit))) {
                        is ApiResult.Success -> {
                            LogUtil.debugWithThread(tag, "searchSchool Success $this")
                            val schoolList = result.data
                            // Assigning value is only allowed on the main thread, so the result
                            // goes through postValue when launchIO runs the block elsewhere.
                            if (isMainThread()) {
                                value = schoolList
                            } else {
                                postValue(schoolList)
                            }
                        }
                        is ApiResult.Failure -> LogUtil.debugWithThread(tag, "searchSchool failed $this")
                    }
                },
                error = {
                    LogUtil.debugWithThread(tag, "searchSchool failed $it")
                }
            )
        }

    fun updateSchool(): LiveData<LobbyProto.EnumResponse> =
        v_2<LobbyProto.EnumResponse>().apply {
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
                        is ApiResult.Failure -> LogUtil.debugWithThread(tag, "updateSchool failed $this")
                    }
                },
                error = {
                    LogUtil.debugWithThread(tag, "updateSchool failed $it")
                }
            )
        }
}
