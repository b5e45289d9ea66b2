/*
 * Backs an invite screen with three jobs: listing the user's contacts, uploading the device
 * address book, and binding a Facebook token. Contacts are loaded into contactItems and reported
 * through a new LiveData per call. The uploads report success through connectType and RxBus
 * events. Work runs through BaseViewModel's launch or launchIO, where the second lambda passed to
 * launchIO logs errors.
 */
package com.maverick.invite.viewmodel

import language.LanguageSwitcher
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.entity.BaseNotification
import com.maverick.base.event.ConnectContactEvent
import com.maverick.base.event.ConnectFacebookEvent
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.ContactsLoader
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.permission.PermissionUtil
import com.maverick.common.room.data.HomeConnectType
import com.maverick.common.utils.manager.invite.InviteManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import app.roomitem.ContactUserInfo
import app.roomitem.LobbyItem
import app.roomitem.LobbyUserInfo
import toast.ToastUtils

class InviteViewModel(application: Application) : BaseViewModel(application) {
    /**
     * getContacts fills this list. On each successful load the whole content is replaced, and
     * never merged.
     */
    val contactItems = ArrayList<LobbyItem>()
    /**
     * Set after a contacts upload or a successful Facebook bind, so observers learn which
     * connection was made.
     */
    val connectType = MutableLiveData<HomeConnectType>()

    /**
     * While this is false, uploadFaceBookToken returns its LiveData without starting any request.
     */
    var facebookEnabled = false

    fun getContacts(): LiveData<Boolean> {
        // Each call returns a fresh LiveData. It receives true once contactItems is refreshed, or
        // false when ContactsManager reports failure through its second callback.
        val resultCall = MutableLiveData<Boolean>()
        this.launchIO({
            ContactsManager
                .getContacts({ list: List<LobbyProto.UserPB> ->
                    val needUpdateStatusList: MutableList<LobbyProto.UserPB> = ArrayList()
                    // Only entries whose uid is null or blank are kept. Entries that carry a uid
                    // are dropped here.
                    list.onEach {
                        if (it.uid == null || it.uid.isBlank()) {
                            needUpdateStatusList.add(it)
                        }
                    }
                    // Each kept user is also appended to InviteManager.userPbList. The list is
                    // cast to ArrayList so it can be added to.
                    val temp: MutableList<LobbyItem> = needUpdateStatusList.map { item ->
                        (InviteManager.userPbList as ArrayList).add(item)
                        if (item.uid == null || item.uid.isBlank()) {
                            ContactUserInfo(item)
                        } else {
                            LobbyUserInfo(item)
                        }
                    }.toMutableList()

                    contactItems.also {
                        // Clearing and then adding keeps the same list instance, so anyone holding
                        // contactItems sees the new contents.
                        it.clear()
                        it.addAll(temp)
                    }

                    if (isMainThread()) {
                        resultCall.value = true
                    } else {
                        resultCall.postValue(true)
                    }
                }, {
                    if (isMainThread()) {
                        resultCall.value = false
                    } else {
                        resultCall.postValue(false)
                    }
                })
        }, {
            LogUtil.debugWithTag(TAG, it.toString())
        })
        return resultCall
    }

    fun uploadContacts() {
        // Without contact permission nothing happens. Otherwise the contacts-needed flag is
        // cleared before loading, so it stays cleared even when nothing is uploaded.
        if (PermissionUtil.hasContactPermission()) {
            launch({
                AppPrefs.setContactsNeedShow(false)
                val list = withContext(Dispatchers.IO) {
                    ContactsLoader().loadContacts()
                }
                // Uploads only when 1 to 5000 contacts were loaded. For example, 0 or 5001
                // contacts skip the upload entirely.
                if (list.size > 0 && list.size <= 5000) {
                    val array = JSONArray()
                    list.forEach {
                        val jsonObject = JSONObject()
                        // 去掉用户号码里面的 - 号
                        val phone = it.phone!!.replace("-", "")
                        // Each contact becomes an object like {"n": name, "p": phone}. The array
                        // is then serialized into one string.
                        jsonObject.put("n", it.name)
                        jsonObject.put("p", phone)
                        array.put(jsonObject)
                    }
                    val contactDatas = array.toString()
                    uploadContact(contactDatas)
                }
            })
        }
    }

    private suspend fun uploadContact(contacts: String) {
        // After ContactsManager.uploadContacts returns, Contacts is marked as the connection type
        // and ConnectContactEvent is posted on RxBus.
        ContactsManager.uploadContacts()
        connectType.value = HomeConnectType.Contacts
        RxBus.getInstance().post(ConnectContactEvent())
    }

    fun uploadFaceBookToken(token: String): LiveData<List<BaseNotification>> {
        val resultCall = MutableLiveData<List<BaseNotification>>()
        if (facebookEnabled) {
            launch({
                // bindFacebook runs on the IO dispatcher, and processApiResponse turns its reply
                // into an ApiResult.
                val response = withContext(Dispatchers.IO) { ApiService.getDefaultApi().bindFacebook(token).processApiResponse() }
                when(response) {
                    is ApiResult.Success -> {
                        // On success the connection is recorded in analytics, UserManager and
                        // AppPrefs. The returned facebookName is passed to LanguageSwitcher. Then
                        // connectType is set and ConnectFacebookEvent(true) is posted.
                        UserPropertyAmp.reportFacebookConnection("True")
                        val data = response.data
                        UserManager.getInstance().isConnectFacebook = true
                        AppPrefs.setNeedShowFacebook(true)
                        val user = data.user
                        LanguageSwitcher.updateFacebookName(user.facebookName)
                        connectType.value = HomeConnectType.Facebook
                        RxBus.getInstance().post(ConnectFacebookEvent(true))
                    }
                    is ApiResult.Failure -> {
                        // On failure an error toast is shown and no connection state changes.
                        ToastUtils.showError(response)
                    }
                }
            })
        }
        return resultCall
    }
}
