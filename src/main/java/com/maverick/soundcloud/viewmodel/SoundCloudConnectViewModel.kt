/*
 * Fetches a SoundCloud access token through the API, saves it with a guest flag and passes it to
 * caller callbacks. Both public methods start a coroutine with launchIO and run the same private
 * fetch, so they differ only in the log line they write.
 */
package com.maverick.soundcloud.viewmodel

import android.app.Application
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.contacts.putUserFlag
import com.maverick.base.util.ContactUtil
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SoundCloudConnectViewModel(application: Application) : BaseViewModel(application) {
	
	// Requests the token from the lobby, stores it and reports the result on the main thread.
	private suspend fun getSoundCloudTokenOnline(onSuccess: (String) -> Unit, onFailed: (Throwable) -> Unit) {
		when (val result = processApiResponse(ApiServices.api.getSoundcloudAccessToken())) {
			is ApiResult.Success -> {
				val soundCloudAccessToken = result.data.accessToken
				val isGuest = result.data.isGuest
				
				// The token and guest flag are saved before the success callback runs, so code
				// called from onSuccess can already read them.
				ContactUtil.setSoundCloudAccessToken(soundCloudAccessToken)
				putUserFlag("sound_cloud_is_guest_", isGuest)
				
				// Callbacks run on the main dispatcher, so they may update the UI; the debug log
				// is written only after onSuccess returns.
				withContext(Dispatchers.Main) {
					onSuccess(soundCloudAccessToken)
				}
				
				LogUtil.debugWithTag(
					"SoundCloudConnectViewModel",
					"SoundCloudToken---  getSoundCloudTokenOnline()  from lobby  isGuest = $isGuest"
				)
			}
			
			is ApiResult.Failure -> {
				// On failure nothing is stored here, so no saved value is changed.
				withContext(Dispatchers.Main) {
					LogUtil.info("SoundCloudConnectViewModel", "SoundCloudToken---  Failure")
					onFailed(result.error)
				}
			}
		}
	}
	
	fun fetchSoundCloudTokenOnline(onSuccess: (String) -> Unit, onFailed: (Throwable) -> Unit) {
		launchIO({
			LogUtil.info("SoundCloudConnectViewModel", "SoundCloudToken---  fetchSoundCloudTokenOnline() ")
			getSoundCloudTokenOnline(onSuccess, onFailed)
		}, null)
	}
	
	fun getSoundCloudToken(onSuccess: (String) -> Unit, onFailed: (Throwable) -> Unit) {
		launchIO({
			LogUtil.info("SoundCloudConnectViewModel", "SoundCloudToken---  getSoundCloudToken()")
			getSoundCloudTokenOnline(onSuccess, onFailed)
		}, null)
	}
}
