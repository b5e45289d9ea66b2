/*
 * SearchItemData subtype wrapping a User list; it is structurally identical to the local variant
 * and differs only by class.
 */
package com.maverick.base.entity.search

import com.maverick.base.database.entity.User

class SearchOnlineUserSessionData(
    val userList: List<User>
) : SearchItemData()
