/*
 * Fetches the announcement with the given read flag and turns the response into an ApiResult; on
 * success the announcement is posted to the live data, then the preference writes run on the main
 * dispatcher.
 */
package com.maverick.room.viewmodel

import androidx.lifecycle.MutableLiveData
import api.ApiClient
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.ApiResultUtils
import com.maverick.base.component.ApiResult
import com.maverick.base.util.PreferenceUtils

class NewsViewModelGetAnnouncementClosure(
    private val read: Boolean,
    private val liveData: MutableLiveData<LobbyProto.AnnouncementPB>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = ApiClient.service.getAnnouncement(read)
        val results = ApiResultUtils.toResult(response)
        if (results is ApiResult.Success) {
            // A null payload posts nothing and also skips the preference writes below.
            results.data?.let { liveData.postValue(it) }
            withContext(Dispatchers.Main) {
                results.data?.apply {
                    PreferenceUtils.putBoolean("announce_show", true)
                    PreferenceUtils.setAnnouncementIdentifier(identifier)
                }
            }
        }
    }
}
