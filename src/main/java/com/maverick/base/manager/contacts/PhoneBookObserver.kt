/*
 * Copies phone-book DB rows into ContactsManager.phoneBookUserDict, keyed by phone number, each
 * time the observed list changes, but only while an API token exists. Rows with a repeated number
 * overwrite earlier ones, and keys are never removed here.
 */
package com.maverick.base.manager.contacts

import androidx.lifecycle.Observer
import com.maverick.base.database.entity.PhoneBookUser
import com.maverick.base.util.login.LoginUtil

/**
 * 电话簿数据库变更的观察者。
 * - 当用户已登录时，遍历列表更新内存映射 `phoneBookUserDict`
 * 说明：实际的“清空+插入”由外部写入方法完成，这里只负责内存映射刷新。
 */
object PhoneBookObserver : Observer<List<PhoneBookUser>> {
    override fun onChanged(list: List<PhoneBookUser>) {
        if (LoginUtil.hasApiToken()) {
            list.forEach {
                ContactsManager.phoneBookUserDict[it.phoneNumber] = it
            }
        }
    }
}
