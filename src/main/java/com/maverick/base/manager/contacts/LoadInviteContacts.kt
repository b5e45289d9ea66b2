/*
 * Delivers invite contacts through callbacks, reading either the local DB cache or the network
 * depending on a ContactsManager flag. Network results go to success first and are then written to
 * the DB through ContactsManager.
 */
package com.maverick.base.manager.contacts

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.base.util.LogUtil

/**
 * 加载“邀请用户联系人”列表。
 * - 若 shouldUpdatePhoneBook 为真，返回数据库中的缓存（getPhoneBookUsersInDB）
 * - 否则请求 API（getInviteContactsList），成功后保存结果
 * 成功/失败通过回调上报。
 */
internal suspend fun loadInviteContacts(
    success: (List<UserPB>) -> Unit,
    failed: () -> Unit
) {
    // On this path the network is never touched and failed is never called, even if the cache
    // holds nothing.
    if (ContactsManager.shouldUpdatePhoneBook) {
        val datas = ContactsManager.getPhoneBookUsersInDB()
        success(datas)
        LogUtil.info(
            "ContactsManager",
            "inviteContactsList()---   get caches size = ${datas.size}"
        )
    } else {
        val datas = arrayListOf<UserPB>()

        LogUtil.info(
            "ContactsManager",
            "inviteContactsList()---   get on line"
        )
        when (val result = processApiResponse(ApiServices.api.getInviteContactsList())) {
            is ApiResult.Success -> {
                // Copies personsList into the local mutable list, keeping the server's order.
                for (userPB in result.data.personsList) {
                    datas.add(userPB)
                }
                success(datas)
                // This runs after success, so the caller gets the data before the DB write. On
                // Failure nothing is saved and the existing cache is left as it was.
                ContactsManager.updatePhoneBookUserInDB(datas)
                LogUtil.info(
                    "ContactsManager",
                    "inviteContactsList()---   get on line Success size = ${datas.size}"
                )
            }
            is ApiResult.Failure -> failed()
        }
    }
}
