/*
 * Backs the more-party screen: it searches groups, friends and phone contacts for people to set up
 * a catch-up call with, and forwards enable, add and disable requests to the catch-up call and
 * group services. Each action method creates a fresh MutableLiveData, starts background work
 * through launchIO, and returns that LiveData at once, before any result arrives. The service
 * callbacks publish into it with setValue on the main thread and postValue elsewhere. Failure
 * callbacks publish LobbyProto.UserPB.getDefaultInstance(), so observers always receive a value
 * and must treat the default instance as failure.
 */
package com.maverick.home.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.entity.Group
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.common.home.CatchUpCallManager
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.GroupModule
import com.maverick.home.entity.MorePartySourceType
import app.chat.isFriend
import app.home.item.MorePartyListItem
import app.mapper.ProtoMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MorePartyViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Finds who a catch-up call can be set up with: my groups by name, my friends by name, and
     * phone contacts by name or number. A blank query finds nothing. The result arrives on the
     * main thread, groups first, then friends, then contacts, each entry once.
     */
    fun searchUsers(content: String, onResult: (List<MorePartyListItem>) -> Unit) {
        // Trimming first means a query of only spaces counts as empty, and " ann " searches for
        // "ann".
        val query = content.trim()
        launch({
            val results = withContext(Dispatchers.IO) {
                // An empty query returns before any cache or database read.
                if (query.isEmpty()) return@withContext emptyList<MorePartyListItem>()
                val groups = GroupModule.service.getAllCacheGroup()
                    .filter { it.name.contains(query, ignoreCase = true) }
                    .map { MorePartyListItem(MorePartySourceType.GROUP, group = it) }
                // Only cached users who are friends match, and each one is mapped to a UserPB so
                // it has the same item shape as a contact.
                val friends = AppUserManager.getCachedUsers()
                    .filter { it.isFriend() && it.nickname.contains(query, ignoreCase = true) }
                    .map { MorePartyListItem(MorePartySourceType.USER, user = ProtoMapper.toUserPB(it)) }
                // Contacts match by name ignoring case, or by number as a plain substring, so
                // "555" finds any number containing those digits.
                val contacts = ContactsManager.getPhoneBookUsersInDB()
                    .filter { it.contactName.contains(query, ignoreCase = true) || it.phoneNumber.contains(query) }
                    .map { MorePartyListItem(MorePartySourceType.CONTACT, user = it) }
                (groups + friends + contacts).distinct()
            }
            // Runs after withContext returns, back in the context launch started in.
            onResult(results)
        })
    }

    /**
     * The LiveData is passed to the closure, which fills it in once the work finishes.
     */
    fun enablePopUpPartyGroup(group: Group, enable: Boolean): LiveData<LobbyProto.GroupPB> =
        MutableLiveData<LobbyProto.GroupPB>().apply {
            launchIO(MorePartyViewModelEnablePopUpPartyGroupClosure(group, enable, this))
        }

    /**
     * Calls that leave out venue are logged with the venue "homepage".
     */
    fun add1on1CatchUpCallUser(userId: String, venue: String = "homepage"): LiveData<LobbyProto.UserPB> =
        MutableLiveData<LobbyProto.UserPB>().apply {
            launchIO({
                CatchUpCallManager.add1on1CatchUpCallUser(userId, venue, {
                    // LiveData.setValue may only run on the main thread, and postValue hands the
                    // value to the main thread later, so the callback picks one by checking its
                    // current thread.
                    if (isMainThread()) {
                        this@apply.setValue(it)
                    } else {
                        this@apply.postValue(it)
                    }
                }, {
                    // A failed add still emits a value: the empty default UserPB.
                    val userPB = LobbyProto.UserPB.getDefaultInstance()
                    if (isMainThread()) {
                        this@apply.setValue(userPB)
                    } else {
                        this@apply.postValue(userPB)
                    }
                })
            }, null)
        }

    fun add1on1CatchUpCallContact(phoneNumber: String?, contactName: String, venue: String?): LiveData<LobbyProto.UserPB> =
        MutableLiveData<LobbyProto.UserPB>().apply {
            launchIO({
                // This call takes three callbacks, and the second and third both publish the
                // default UserPB, so observers cannot tell those two outcomes apart.
                CatchUpCallManager.add1on1CatchUpCallContact2(phoneNumber, contactName, venue, {
                    if (isMainThread()) {
                        this@apply.setValue(it)
                    } else {
                        this@apply.postValue(it)
                    }
                }, {
                    val userPB = LobbyProto.UserPB.getDefaultInstance()
                    if (isMainThread()) {
                        this@apply.setValue(userPB)
                    } else {
                        this@apply.postValue(userPB)
                    }
                },{
                    val userPB = LobbyProto.UserPB.getDefaultInstance()
                    if (isMainThread()) {
                        this@apply.setValue(userPB)
                    } else {
                        this@apply.postValue(userPB)
                    }
                })
            }, null)
        }

    fun disable1on1CatchUpCall(userId: String?, phoneNumber: String?): LiveData<LobbyProto.UserPB> =
        MutableLiveData<LobbyProto.UserPB>().apply {
            LogUtil.info(TAG, "disable1on1CatchUpCall:  phoneNumber = $phoneNumber")
            launchIO({
                // Null ids and numbers are passed to the manager as empty strings.
                CatchUpCallManager.disable1on1CatchUpCall(userId.orEmpty(), phoneNumber.orEmpty(), {
                    if (isMainThread()) {
                        this@apply.setValue(it)
                    } else {
                        this@apply.postValue(it)
                    }
                }, {
                    val userPB = LobbyProto.UserPB.getDefaultInstance()
                    if (isMainThread()) {
                        this@apply.setValue(userPB)
                    } else {
                        this@apply.postValue(userPB)
                    }
                })
            }, null)
        }
}
