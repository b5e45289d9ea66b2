/*
 * Text-typed profile row that reads relationship and uid from its wrapped user.
 */
package com.maverick.profile.entity

import com.maverick.base.database.entity.User

class UserProfileItem(val user: User) : ProfileItem(TYPE_TEXT) {
    fun getRelationship() = user.relationship

    fun getUid() = user.uid
}
