/*
 * Copies users from each emitted list into usersCache, and only while an API token is present.
 */
package com.maverick.base.manager.user

import androidx.lifecycle.Observer
import com.maverick.base.database.entity.User
import com.maverick.base.util.login.LoginUtil

// 将用户补充到内存缓存中, 已有的不覆盖
object UserListObserver : Observer<List<User>> {
    override fun onChanged(users: List<User>) {
        // With no API token the whole list is ignored and the cache is left untouched.
        if (LoginUtil.hasApiToken()) {
            users.forEach { userLocal ->
                if (AppUserManager.usersCache.get(userLocal.uid) == null) {
                    AppUserManager.usersCache.put(userLocal.uid, userLocal)
                }
            }
        }
    }
}
