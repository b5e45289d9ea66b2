/*
 * Links a Facebook account and uploads contacts for friend suggestions, and reports each success
 * through the shared notifications LiveData and an RxBus event. Both network calls run on
 * Dispatchers.IO and return to the calling context before any state is touched. The Facebook path
 * runs only while facebookConnecting is true.
 */
package com.maverick.common.explore.data

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.BaseViewModel
import com.maverick.base.entity.BaseNotification
import com.maverick.base.entity.NotificationContact
import com.maverick.base.entity.NotificationFaceBook
import com.maverick.base.event.ConnectContactEvent
import com.maverick.base.event.ConnectFacebookEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.PreferenceUtils
import com.maverick.base.util.UserManager
import util.ApiResultUtils
import com.maverick.base.component.ApiResult
import language.LanguageSwitcher
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import toast.ToastHelper
import com.maverick.base.http.ChatApiProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SuggestFriendsViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Gate read by uploadFaceBookToken; nothing in this class sets it, so callers must turn it on
     * before uploading a token.
     */
    var facebookConnecting: Boolean = false
    /**
     * Receives a NotificationFaceBook or a NotificationContact when the matching upload succeeds.
     */
    val notifications = MutableLiveData<BaseNotification>()

    fun uploadFaceBookToken(token:String): LiveData<List<BaseNotification>>{
        // A fresh LiveData is created on each call; results reach observers through notifications
        // rather than through it.
        return MutableLiveData<List<BaseNotification>>().apply {
            if(facebookConnecting){
                launch({
                    when(val result = withContext(Dispatchers.IO) { ApiResultUtils.parse(ChatApiProvider.instance.bindFacebook(token)) }){
                        is ApiResult.Success->{
                            // A parsed success can still carry a non-SUCCESS code; then only the
                            // server's message is shown as a toast and no state changes.
                            if(result.data.code == LobbyProto.ResponseCode.SUCCESS) {
                                UserPropertyAmp.reportFacebookConnection("True")
                                UserManager.getInstance().isConnectFacebook = true
                                PreferenceUtils.setFacebookConnecting(true)
                                LanguageSwitcher.saveFacebookName(result.data.user.facebookName)
                                notifications.value = NotificationFaceBook()
                                RxBus.getInstance().subject.onNext(ConnectFacebookEvent(true))
                            }else{
                                ToastHelper.show(AppContextHolder.get(), result.data.message)
                            }
                        }
                        is ApiResult.Failure->{
                            ToastHelper.showError(result)
                        }
                    }
                })
            }
        }
    }

    internal suspend fun uploadContact(data: String) {
        val result = withContext(Dispatchers.IO) { ChatApiProvider.instance.uploadContacts(data) }
        // No body means no notification and no event.
        if (result.body() != null) {
            notifications.value = NotificationContact()
            RxBus.getInstance().subject.onNext(ConnectContactEvent())
        }
    }
}
