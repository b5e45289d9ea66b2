/*
 * Lets a RemoveUserEvent through only while the fragment shows the follower tab, whatever the
 * event holds.
 */
package com.maverick.profile.fragment

import com.maverick.base.event.RemoveUserEvent
import io.reactivex.functions.Predicate

class FollowerTabFilter(val fragment: FollowFragment) : Predicate<RemoveUserEvent> {
    override fun test(t: RemoveUserEvent): Boolean {
        return fragment.getType() == "type_follower"
    }
}
