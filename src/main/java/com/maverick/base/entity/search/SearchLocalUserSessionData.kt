/*
 * SearchItemData subtype that wraps a list of User entities, distinguished only by its type.
 */
package com.maverick.base.entity.search

import com.maverick.base.database.entity.User

class SearchLocalUserSessionData(
    val userList: List<User>
) : SearchItemData()
