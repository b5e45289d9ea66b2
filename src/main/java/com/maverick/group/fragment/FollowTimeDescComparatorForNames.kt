/*
 * Orders users by followTimeStramp, largest first, so 9 comes before 5, matching the ids order.
 */
package com.maverick.group.fragment

import com.maverick.base.database.entity.User

class FollowTimeDescComparatorForNames : Comparator<User> {
    override fun compare(first: User, second: User): Int {
        return compareValues(second.followTimeStramp, first.followTimeStramp)
    }
}
