/*
 * Resolves a contact from a list of encrypted phone numbers using ContactsManager's in-memory
 * dictionary. When that dictionary is empty, the device phone book is loaded before matching.
 * Exactly one of the two callbacks runs, on the calling thread.
 */
package com.maverick.base.manager.contacts

import com.maverick.base.entity.ContactInfo

/**
 * 根据加密后的手机号查本地电话簿中的联系人。
 * - 若本地字典尚未加载，则先从本地加载后再匹配并回调
 * - 命中用户回调 onSuccess，否则回调 onFailure
 */
internal fun lookupLocalPhoneBookName(
    encryptPhoneList: List<String>,
    onSuccess: (ContactInfo) -> Unit,
    onFailure: () -> Unit
) {
    if (ContactsManager.encryptPhoneDict.isEmpty()) {
        ContactsManager.loadPhoneContactsJson()
        val userPB = ContactsManager.matchEncryptPhone(encryptPhoneList)
        if (userPB != null) onSuccess(userPB) else onFailure()
        return
    }
    val userPB = ContactsManager.matchEncryptPhone(encryptPhoneList)
    if (userPB != null) onSuccess(userPB) else onFailure()
}
