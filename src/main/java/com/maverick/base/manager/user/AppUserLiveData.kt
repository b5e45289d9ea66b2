package com.maverick.base.manager.user

import androidx.lifecycle.Observer
import com.maverick.base.database.entity.User

/**
 * Holds the observer that AppUserManager attaches to the stored users: it copies users from the
 * database into the in-memory cache (see UserListObserver).
 */
object AppUserLiveData {
    val users: Observer<List<User>>
        get() = UserListObserver
}
