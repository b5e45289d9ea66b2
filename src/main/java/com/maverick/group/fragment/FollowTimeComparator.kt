/*
 * Orders objects cast to User by followTimeStramp, largest first, because the arguments to
 * compareValues are swapped.
 */
package com.maverick.group.fragment

import com.maverick.base.database.entity.User

class FollowTimeComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as User).followTimeStramp, (o1 as User).followTimeStramp)
    }
}
