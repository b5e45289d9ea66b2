/*
 * Fetches the current announcement, saves its identifier in app preferences and hands the
 * announcement to the caller through a LiveData.
 */
package com.maverick.home.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil

class NewsViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Each call creates a new LiveData and starts a new request on launchIO. Only the Success
     * branch sets a value, so on any other result the returned LiveData never emits.
     */
    fun getAnnouncement(read: Boolean): LiveData<LobbyProto.AnnouncementPB> {
        return MutableLiveData<LobbyProto.AnnouncementPB>().apply {
            launchIO({
                val result = ApiServices.api.getAnnouncement(read)
                val apiResult = processApiResponse(result)
                if (apiResult is ApiResult.Success) {
                    LogUtil.debug("getAnnouncement=====>read=$read---${apiResult.data}")
                    val announcement = apiResult.data
                    // The identifier is saved before the announcement is published, so it is
                    // stored whether or not anything observes the result.
                    AppPrefs.setAnnouncementIdentifier(announcement.identifier)
                    // setValue is only allowed on the main thread; post from anywhere else
                    if (isMainThread()) {
                        this@apply.value = announcement
                    } else {
                        this@apply.postValue(announcement)
                    }
                }
            })
        }
    }

}
