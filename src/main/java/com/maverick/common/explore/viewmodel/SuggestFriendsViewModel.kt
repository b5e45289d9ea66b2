/*
 * Connects the user's phone contacts and Facebook account to the backend and tells observers when
 * each succeeds. uploadContacts checks the contacts permission, loads contacts off the main
 * thread, builds a JSON list and hands off to uploadContact. uploadContact starts the upload, then
 * announces it through notificationLiveData and an RxBus event. uploadFaceBookToken binds a token
 * through the API, updates the current user and stored flags on success, and shows a toast
 * otherwise. Both flows report through notificationLiveData, and the Facebook flow runs only once
 * isFacebookUploadEnabled is set to true.
 */
package com.maverick.common.explore.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.entity.BaseNotification
import com.maverick.base.entity.NotificationContact
import com.maverick.base.entity.NotificationFaceBook
import com.maverick.base.event.ConnectContactEvent
import com.maverick.base.event.ConnectFacebookEvent
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.ContactUtil
import com.maverick.base.util.ContactsLoader
import com.maverick.base.util.UserManager
import com.maverick.base.util.permission.PermissionUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import language.LanguageSwitcher
import toast.ToastUtils

class SuggestFriendsViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Emits NotificationContact after a contact upload or NotificationFaceBook after a successful
     * Facebook bind.
     */
    val notificationLiveData = MutableLiveData<BaseNotification>()

    /**
     * Defaults to false, so uploadFaceBookToken does nothing until a caller sets this.
     */
    var isFacebookUploadEnabled = false

    // The upload itself is done by ContactsManager; contactsInfo is not sent from here.
    private suspend fun uploadContact(contactsInfo: String) {

        // Runs before the notification and event, so listeners hear of the upload only after this
        // call returns.
        ContactsManager.uploadContacts()
        notificationLiveData.setValue(NotificationContact())
        RxBus.getInstance().post(ConnectContactEvent())
    }

    //upload contact numbers
    fun uploadContacts() {
        if (PermissionUtil.hasContactsPermission()) {
            launchIO({
                // Cleared before loading, so the flag stays cleared even when nothing is uploaded
                // because the list is empty or too large.
                ContactUtil.setContactsNeedShow(false)
                val localContacts = withContext(Dispatchers.IO) {
                    ContactsLoader().loadContacts()
                }
                val size = localContacts.size
                // Empty lists and lists over 5000 entries are skipped with no upload, notification
                // or event; 5001 contacts sends nothing.
                if (size in 1..5000) {
                    val jsonArray = JSONArray()
                    localContacts.forEach {
                        val jsonObj = JSONObject()
                        // Dashes are stripped, so "12-34" is sent as "1234"; key "n" holds the
                        // name and "p" the phone.
                        val phone = it.phone!!.replace("-", "")
                        jsonObj.put("n", it.name)
                        jsonObj.put("p", phone)
                        jsonArray.put(jsonObj)
                    }
                    uploadContact(jsonArray.toString())
                }
            })

        }
    }

    fun uploadFaceBookToken(token: String): LiveData<List<BaseNotification>> {
        val liveData = MutableLiveData<List<BaseNotification>>()
        if (isFacebookUploadEnabled) {
            launchIO({

                when (val results =
                    withContext(Dispatchers.IO) { processApiResponse(ApiService.defaultApi.bindFacebook(token)) }) {
                    is ApiResult.Success -> {

                        var resultResponse = results.data
                        // A Success result can still carry a non-SUCCESS code, which goes to the
                        // toast branch with the server's message.
                        if (resultResponse.code == LobbyProto.ResponseCode.SUCCESS) {


                            // The connection is recorded in analytics, the current user, the
                            // show-Facebook flag and the saved name before observers and RxBus
                            // listeners are told.
                            UserPropertyAmp.reportFacebookConnection("True")
                            UserManager.getCurrentUser().isConnectFacebook = true
                            ContactUtil.setNeedShowFacebook(true)
                            LanguageSwitcher.saveFacebookName(resultResponse.user.facebookName)
                            notificationLiveData.postValue(NotificationFaceBook())
                            RxBus.getInstance().post(ConnectFacebookEvent(true))
                        } else {
                            ToastUtils.showToast(
                                AppContextHolder.getContext(),
                                resultResponse.message
                            )
                        }
                    }
                    is ApiResult.Failure -> {
                        // Failure results are passed whole to ToastUtils.showFailure.
                        ToastUtils.showFailure(results)
                    }
                }
            })
        }
        // Returned at once, before the launched request finishes.
        return liveData
    }
}
