/*
 * Uploads the device phone book JSON, sorts the returned matches into ContactsManager's in-memory
 * collections, writes the list to the DB and returns it. It runs on Dispatchers.IO. The three
 * collections are cleared before the request, so they stay empty if the response has no body.
 */
package com.maverick.base.manager.contacts

import android.text.TextUtils
import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程上传联系人：
 * - 按需对返回的联系人进行筛选与缓存
 * - 上传手机电话本 JSON 字符串
 * - 保存上传结果
 */
internal suspend fun upContactsInThread(): List<UserPB> = withContext(Dispatchers.IO) {
    //是否过滤掉lobby用户
    val needFilterIsLobbyUser = true
    //是否过滤掉关系为 2、3 的用户
    val needFilterRelationship = true

    LogUtil.info("ContactsManager", "uploadContacts()---  come in")
    val json = ContactsManager.loadPhoneContactsJson()
    var userList: List<UserPB> = arrayListOf()
    // An empty phone book returns right away, leaving the previous collections and DB rows
    // untouched.
    if (TextUtils.isEmpty(json)) {
        LogUtil.info("ContactsManager", "uploadContacts()---  手机电话本为空")
        return@withContext userList
    }

    ContactsManager.onlineUsersList.clear()
    ContactsManager.matchedRecommendContacts.clear()
    ContactsManager.recommendUsersDict.clear()
    userList = arrayListOf()

    putUserFlag("ALREADY_UPLOAD_CONTACT", false)

    //上传手机电话本，返回匹配到的用户列表
    val usersList = ApiService.defaultApi.getSortedContacts(json)
        .body()
        ?.personsList //List userPB
    // A null body or persons list leaves userList empty, and that empty list is still passed to
    // updatePhoneBookUserInDB below.
    if (usersList != null) {
        AppPrefs.setContactsNeedShow(false)
        if (usersList.isNotEmpty()) {
            if (needFilterIsLobbyUser) {
                usersList.forEachIndexed { _, item ->
                    if (TextUtils.isEmpty(item.uid)) {
                        ContactsManager.onlineUsersList.add(item)
                    } else if (needFilterRelationship) {
                        if (item.relationship != 2L &&
                            item.relationship != 3L
                        ) {
                            ContactsManager.recommendUsersDict[item.uid] = item
                            ContactsManager.matchedRecommendContacts.add(item)
                        }
                    } else {
                        ContactsManager.recommendUsersDict[item.uid] = item
                        ContactsManager.matchedRecommendContacts.add(item)
                    }
                }
                // userList holds every returned match, including those left out of the
                // recommendation collections.
                userList = usersList
            } else {
                userList = usersList
            }
        }

    }

    ContactsManager.updatePhoneBookUserInDB(userList)
    LogUtil.info("ContactsManager", "uploadContacts()---  userList.size = ${userList.size}")

    return@withContext userList
}
