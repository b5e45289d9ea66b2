/*
 * Search item that wraps a User, with getters that read it on each access.
 */
package com.maverick.base.entity.search

import com.maverick.base.database.entity.User

class SearchLocalUserData(val user: User) : SearchItemData() {
    val userId: String
        get() = user.uid
    val relationship: Int
        get() = user.relationship
    /**
     * A null reservationC becomes an empty string.
     */
    val sessionFrom: String
        get() = user.reservationC ?: ""
}
