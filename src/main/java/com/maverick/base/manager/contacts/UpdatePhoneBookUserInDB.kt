/*
 * Replaces the stored phone-book table with the given users: all rows are cleared once, then one
 * PhoneBookUser is built and inserted per UserPB.
 */
package com.maverick.base.manager.contacts

import android.text.TextUtils
import com.maverick.base.database.entity.PhoneBookUser
import com.maverick.base.proto.LobbyProto.UserPB

/**
 * 清空旧数据并全量写入手机电话本数据。
 * uid 与 phoneNumber 拼接为空的条目不写入。
 */
internal suspend fun updatePhoneBookUserInDB(userList: MutableList<UserPB>) {
    // Both repository calls use a safe call, so when getRepository() returns null nothing is
    // cleared or written.
    ContactsManager.getRepository()?.cleanAllPhoneBookData()
    userList.forEach {
        val item = PhoneBookUser().apply {
            val uid = if (TextUtils.isEmpty(it.uid)) "" else it.uid

            // The key is the uid joined to the phone number. For example, a missing uid with
            // number "123" gives "123".
            uidPhoneNumber = uid + it.phoneNumber
            this.uid = uid
            username = it.username
            nickname = it.nickname
            profilePhoto = it.profilePhoto
            phoneNumber = it.phoneNumber
            relationship = it.relationship.toInt()
            originalPhoneNumber = it.originalPhoneNumber
            contactName = it.contactName
            recommendReason = it.recommendReason
            recommendReasonType = it.recommendReasonType
        }
        if((item.uid + item.phoneNumber).isNotEmpty())
            ContactsManager.getRepository()?.insertOrUpdate(item)
    }
}
