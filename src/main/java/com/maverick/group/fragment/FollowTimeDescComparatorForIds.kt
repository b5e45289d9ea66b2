/*
 * Orders users by followTimeStramp, largest first, so later follows sort ahead: 9 before 5.
 */
package com.maverick.group.fragment

import com.maverick.base.database.entity.User

class FollowTimeDescComparatorForIds : Comparator<User> {
    override fun compare(first: User, second: User): Int {
        return compareValues(second.followTimeStramp, first.followTimeStramp)
    }
}
